/*
 * Sets up shared behaviour for the app's screens. onCreate darkens the status bar, registers the
 * screen with ActivityCollector, and forwards each keyboard-closed height to the ProgressListener
 * stored by onLoaded. Rx subscriptions collect in one CompositeSubscription that onDestroy clears.
 * The class also offers a loading dialog, a car-animation overlay, loading/retry/content switching
 * through retryManager, handling of JMessage login-state events, and a permission request whose
 * outcome arrives through the onPermissionsGranted or onPermissionsDenied hooks.
 */
package com.ixsara.educationfuture.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.ToastUtil;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.BaseFragmentActivity;
import com.galtalin.baselib.loadingretrymanager.LoadingRetryController;
import com.galtalin.baselib.utils.StatusBarUtils;
import com.galtalin.baselib.views.LoadingDialog;

import java.io.File;

import jiguang.chat.entity.NotifyRefreshEevent;
import jiguang.chat.listener.KeyboardHeightObserver;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.DeviceUtils;
import jiguang.chat.utils.DialogUtils;
import jiguang.chat.utils.IMUserUtils;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends BaseFragmentActivity {

    /**
     * Receives the keyboard height each time the soft keyboard closes. It is set through onLoaded;
     * while it is null the height is dropped.
     */
    private ProgressListener progressListener;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Holds the login-elsewhere confirmation dialog; onEventMainThread replaces it each time a
     * user_logout event arrives.
     */
    private Dialog confirmDialog;

    /**
     * the loading / retry state view manager
     */
    protected LoadingRetryController retryManager;

    private String activityName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarDarkMode(this, true);
        ActivityCollector.getInstance().addActivity(this);

        // The observer reports both openings and closings, but only closings are passed on to
        // progressListener.
        KeyboardHeightObserver.observe(this, new KeyboardHeightObserver.KeyboardStateListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeight) {

            }

            @Override
            public void onKeyboardClosed(int keyboardHeight) {
                if (progressListener != null)
                    progressListener.onProgress(keyboardHeight);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every subscription added through addSubscription, so none of them calls
        // back into a destroyed screen.
        clearSubscriptions();
    }

    public void showToast(String text) {
        ToastUtil.showToast(currentActivity, text);
    }

    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void clearSubscriptions() {
        subscriptions.clear();
    }


    public void hideKeyboard(Activity mActivity) {
        // Any exception is swallowed. For example, when no view has focus, getCurrentFocus returns
        // null and the resulting NullPointerException ends the call quietly.
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    private LoadingDialog loadingDialog;

    @Override
    public Dialog showLoadingDialog() {
        // A dialog that is already on screen is returned as it is, so repeated calls don't stack
        // dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return loadingDialog;
        }
        loadingDialog = new LoadingDialog(currentActivity, "", true);
        // If the new dialog has no owner activity, it is replaced by another fresh one and
        // returned without being shown. Otherwise it is made cancelable by back and by outside
        // touches, then shown.
        if (loadingDialog.getOwnerActivity() == null) {
            loadingDialog = new LoadingDialog(currentActivity, "", true);
            return loadingDialog;
        }

        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Dismisses the dialog from showLoadingDialog; dismissLoadingDialog stops the car animation
     * instead.
     */
    public void dismissLoadingDialog2() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Needs the current layout to hold a car_loading ImageView whose background is an
     * AnimationDrawable. Without it, the lookup or the cast fails.
     */
    public void showCarLoading(boolean needShowAnim) {
        ImageView loadingImgView = (ImageView) findViewById(R.id.car_loading);
        loadingImgView.setVisibility(View.VISIBLE);
        AnimationDrawable normalAnimationDrawable = (AnimationDrawable) loadingImgView.getBackground();
        normalAnimationDrawable.start();
    }

    @Override
    public void dismissLoadingDialog() {
        ImageView loadingImgView = (ImageView) findViewById(R.id.car_loading);
        AnimationDrawable normalAnimationDrawable = (AnimationDrawable) loadingImgView.getBackground();
        normalAnimationDrawable.stop();
        loadingImgView.setVisibility(View.GONE);
    }

    /**
     * Only stores the listener that the keyboard observer in onCreate reports closings to; a later
     * call replaces the earlier one.
     */
    public void onLoaded(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * When the event carries user info, the user name and an avatar path are cached first, and the
     * IM session is logged out before the reason decides what follows. The path is the avatar file
     * when it exists, otherwise the path ImageUtils derives from the user name.
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        if (null != myInfo) {
            String path = "";
            File file = myInfo.getAvatarFile();
            if (null != file && file.exists()) {
                path = file.getAbsolutePath();
            } else {
                path = ImageUtils.getAvatarPath(myInfo.getUserName());
            }
            DeviceUtils.setCachedUserName(myInfo.getUserName());
            DeviceUtils.setCachedAvatarPath(path);
            JMessageClient.logout();
        }
        switch (reason) {
            case user_logout:
                // The dialog tells the user the account signed in elsewhere. Cancel opens
                // LoginStateChangeActivity with actionType 0 and commit opens it with actionType
                // 1; every click, on any view id, finishes this screen.
                confirmDialog = DialogUtils.createConfirmDialog(BaseActivity.this, "您的账号在其他地方登录，请您确认账号安全后重新登录。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i == R.id.jmui_cancel_btn) {
                            Intent intent = new Intent();
                            // The target is named by a string, so renaming or moving
                            // LoginStateChangeActivity breaks this only at runtime.
                            intent.setClassName(getPackageName(), "com.ixsara.educationfuture.activity.LoginStateChangeActivity");
                            intent.putExtra("actionType", 0);
                            startActivity(intent);

                        } else if (i == R.id.jmui_commit_btn) {
                            Intent intent = new Intent();
                            intent.setClassName(getPackageName(), "com.ixsara.educationfuture.activity.LoginStateChangeActivity");
                            intent.putExtra("actionType", 1);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
                // The width is 80% of the screen, e.g. 864 px on a 1080 px screen. Outside taps
                // don't close it, so a button must answer it.
                Window window = confirmDialog.getWindow();
                ScreenUtils.init(this);
                window.setLayout((int) (0.8 * ScreenUtils.getScreenWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
                break;
            // Logs back in with the stored user's IM id and name, then posts a sticky refresh
            // event so subscribers that register later still get it. Nothing happens when no user
            // is stored.
            case user_login_status_unexpected:
                UserInfoBean user = UserInfoHelper.getInstance(this).getUserInfo();
                if (null != user) {
                    IMUserUtils.login(user.getImUserId(), user.getUserName(), null);
                    EventBus.getDefault().postSticky(new NotifyRefreshEevent(true));
                }
                break;
        }
    }

    /**
     * 显示加载状态
     */
    public void showLoadingState() {
        // retryManager stays null unless a subclass assigns it, and then these three state methods
        // do nothing.
        if (null != retryManager) {
            retryManager.showLoading();
        }
    }

    /**
     * 显示错误状态
     */
    public void showErrorState() {
        if (null != retryManager) {
            retryManager.showRetry();
        }
    }

    /**
     * 显示内容状态
     */
    public void showContentState() {
        if (null != retryManager) {
            retryManager.showContent();
        }
    }

    /**
     * set the textView's text and status.
     *
     * @param value    for display
     * @param isLocked whether the view is activated; a locked view can't be clicked
     */
    protected void setTextAndState(TextView textView, String value, boolean isLocked) {
        textView.setText(value);
        textView.setActivated(isLocked);
        textView.setClickable(!isLocked);
    }

    private PermissionChecker permissionHelper;

    protected void requestPermissions(String[] permissions) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionChecker(this);
        }

        // Runtime permissions exist only from Android M, so earlier versions count as granted at
        // once. On M and above, the prompt appears only when a permission is missing, using
        // request code 10, which onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 10);
            } else {
                onPermissionsGranted();
            }
        } else {
            onPermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A fragment's own request is handed on to that fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 10 with results that PermissionUtils.allGranted accepts counts as granted. Any
        // other code, or any refusal, reaches onPermissionsDenied.
        if ((requestCode == 10) && PermissionUtils.allGranted(grantResults)) {
            onPermissionsGranted();
        } else {
            onPermissionsDenied();
        }
    }

    /**
     * Empty hooks for subclasses to override. Either one may run straight from requestPermissions
     * or later from the system's result.
     */
    protected void onPermissionsGranted() {
    }

    protected void onPermissionsDenied() {
    }


}

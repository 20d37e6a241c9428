/*
 * Base fragment that records screen metrics when created and reacts to IM login-state events.
 * onCreate registers the fragment as a JMessageClient event receiver, and onDestroy unregisters it
 * and dismisses any logout dialog. On a login-state event that carries user info, it saves the
 * user name and an avatar path through DeviceUtils and then logs out of IM. If the reason is
 * user_logout, it also shows a dialog that cannot be cancelled, whose buttons open
 * LoginStateChangeActivity with actionType 0 or 1.
 */
package jiguang.chat.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;

import jiguang.chat.R;
import jiguang.chat.utils.DialogUtils;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.DeviceUtils;

public class BaseFragment extends Fragment {

    protected float density;
    protected int densityDpi;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * The smaller of the width and height ratios to a 720x1280 reference. A 1080x1920 screen gives
     * min(1.5, 1.5) = 1.5, and 1080x2340 gives min(1.5, 1.83) = 1.5.
     */
    protected float scaleFactor;
    /**
     * 50 dp in pixels, truncated. Density 1.5 gives 75.
     */
    protected int dp50;


    private Dialog logoutDialog;
    /**
     * Set in onAttach(Activity).
     */
    public Activity activity;
    /**
     * Taken from getActivity in onCreate and used as the dialog's context.
     */
    private Context context;

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Registration is what lets onEventMainThread receive LoginStateChangeEvent on the main
        // thread.
        JMessageClient.registerEventReceiver(this);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        density = metric.density;               // 屏幕密度（0.75 / 1.0 / 1.5）
        densityDpi = metric.densityDpi;         // 屏幕密度DPI（120 / 160 / 240）
        screenWidth = metric.widthPixels;       // 屏幕宽（像素，如：480px）
        screenHeight = metric.heightPixels;     // 屏幕高（像素，如：800px）
        scaleFactor = Math.min(screenWidth / (720 * 1f), screenHeight / (1280 * 1f));
        dp50 = (int) (50 * density);
    }


    public void onEventMainThread(LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        // Name and avatar are saved before logout. The avatar path falls back to the default for
        // the user name when there is no avatar file or it does not exist.
        if (myInfo != null) {
            File avatarFile = myInfo.getAvatarFile();
            String avatarPath;
            if (avatarFile != null && avatarFile.exists()) {
                avatarPath = avatarFile.getAbsolutePath();
            } else {
                avatarPath = ImageUtils.getDefaultAvatarPath(myInfo.getUserName());
            }
            DeviceUtils.saveUserName(myInfo.getUserName());
            DeviceUtils.saveAvatarPath(avatarPath);
            JMessageClient.logout();
        }
        // Only user_logout shows a dialog. Any other reason stops after the save and logout above.
        switch (reason) {
            case user_logout:
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // Both buttons open LoginStateChangeActivity; actionType is 0 for cancel and
                        // 1 for confirm.
                        if (id == R.id.jmui_cancel_btn) {
                            Intent intent = new Intent();
                            intent.setClassName(getContext().getPackageName(), "com.ixsara.educationfuture.activity.LoginStateChangeActivity");
                            intent.putExtra("actionType", 0);
                            startActivity(intent);
                        } else if (id == R.id.jmui_commit_btn) {
                            Intent intent = new Intent();
                            intent.setClassName(getContext().getPackageName(), "com.ixsara.educationfuture.activity.LoginStateChangeActivity");
                            intent.putExtra("actionType", 1);
                            startActivity(intent);
                        }
                    }
                };

                // The message tells the user the account was logged in elsewhere and asks them to
                // check it before logging in again.
                logoutDialog = DialogUtils.createDialog(context,
                        "您的账号在其他地方登录，请您确认账号安全后重新登录。", listener);
                // Width is 80% of the screen: a 1080 px screen gives 864 px.
                logoutDialog.getWindow().setLayout((int) (0.8 * screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
                logoutDialog.setCanceledOnTouchOutside(false);
                // Neither a touch outside nor the back key closes the dialog, so the user has to
                // choose a button.
                logoutDialog.setCancelable(false);
                logoutDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before the dialog is dismissed stops further events from reaching a
        // fragment that is being destroyed.
        JMessageClient.unRegisterEventReceiver(this);
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}

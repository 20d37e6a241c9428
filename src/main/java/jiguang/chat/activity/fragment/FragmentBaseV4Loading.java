package jiguang.chat.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.galtalin.baselib.callback.EmptyCallback2;
import com.galtalin.baselib.callback.ErrorCallback2;
import com.galtalin.baselib.callback.LoadingCallback;
import com.vondear.rxtool.g;

import java.io.File;

import jiguang.chat.R;
import jiguang.chat.presenter.MvpView;
import jiguang.chat.utils.DeviceUtils;
import jiguang.chat.utils.DialogUtils;
import jiguang.chat.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * v4 Fragment基类，带加载、空内容和错误状态
 */
public abstract class FragmentBaseV4Loading<T> extends Fragment {

    /**
     * Tag for the lifecycle log lines; subclasses can reassign it to filter their own output.
     */
    protected String logTag = "currentfragment";
    /**
     * When true, onActivityCreated skips initData. Only setLazyLoaded changes it.
     */
    protected boolean lazyLoaded;
    /**
     * Kept across onCreateView calls, so the layout and its LoadSir wrapper are built only once
     * per fragment instance.
     */
    protected View rootView;
    /**
     * Released in onDestroy, but only when it implements MvpView.
     */
    protected T presenter;
    protected View loadingView;
    /**
     * 异地登录提示框
     **/
    private Dialog logoutDialog;

    protected abstract int getLayoutId();

    /**
     * Called from setUserVisibleHint every time the fragment becomes visible, so implementations
     * must guard against loading twice (the subclasses check isDataLoaded).
     */
    protected abstract void lazyLoad();


    /**
     * Null until the first onCreateView, which is why every show method checks it first.
     */
    private LoadService loadService;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // The first handler runs for each status page: the empty page gets its text and
            // height, and any other page gets only the height. Retry clicks go to onRetry.
            loadService = LoadSir.getDefault().register(rootView, callback -> {
                if (callback instanceof EmptyCallback2) {
                    applyEmptyState(callback.getRootView());
                } else {
                    applyRootHeight(callback.getRootView());
                }
            }, v -> onRetry());
        }
        Log.i(logTag, " ==>onCreateView:" + getClass().getSimpleName());
        // Binding runs on every onCreateView, even when rootView was reused; unbinder holds only
        // the latest binding. initViews uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // Return the LoadSir layout rather than rootView, because register placed rootView inside
        // it.
        return loadService.getLoadLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every onStart but removal only in onDestroy; the isRegistered
        // check stops a second onStart from registering twice, which EventBus rejects.
        registerEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(logTag, " ==>onResume:" + getClass().getSimpleName());
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 是否需要固定高度
     **/
    private boolean fixedHeight;
    /**
     * Height in pixels given to R.id.ll_root while fixedHeight is set; it stays 0 until
     * setFixedHeight is called.
     */
    private int rootHeight;

    /**
     * Only pages that contain R.id.ll_root are resized, and their width is always forced to
     * MATCH_PARENT.
     */
    private void applyRootHeight(View view) {
        if (fixedHeight) {
            View root = view.findViewById(R.id.ll_root);
            if (root != null) {
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                if (lp == null) {//如果没有直接根据高度设置
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = rootHeight;
                }
                root.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置状态页是否使用固定高度
     *
     * @param fixedHeight 是否固定高度
     * @param height      固定的高度
     */
    protected void setFixedHeight(boolean fixedHeight, int height) {
        // These values are read only when a status page goes through the handler registered in
        // onCreateView, so set them before calling a show method.
        this.fixedHeight = fixedHeight;
        rootHeight = height;
    }

    private String emptyText = "暂无内容";

    /**
     * 设置空状态提示信息
     *
     * @param text 提示text
     */
    protected void setEmptyText(String text) {
        emptyText = text;
    }

    /**
     * 空状态的UI处理
     *
     * @param view
     */
    private void applyEmptyState(View view) {
        TextView noContentTv = (TextView) view.findViewById(R.id.no_content);
        noContentTv.setText(emptyText);
        applyRootHeight(view);
    }

    /**
     * 初始化view解析
     */
    protected void initViews() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(logTag, " ==>onActivityCreated:");
        // Runs each time onActivityCreated is called, until a subclass sets lazyLoaded after its
        // data arrives.
        if (!lazyLoaded) {
            initData();
        }
    }

    protected void setLazyLoaded(boolean lazyLoaded) {
        this.lazyLoaded = lazyLoaded;
    }

    protected void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on every switch to visible, including the direct calls subclasses make from
        // initData.
        if (isVisibleToUser) {
            Log.i(logTag, "==>setUserVisibleHint: ");
            lazyLoad();
        }
    }

    /**
     * Set only by subclasses; this class never reads it.
     */
    private boolean dataLoaded;

    public void setDataLoaded(boolean isDataLoaded) {
        this.dataLoaded = isDataLoaded;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    protected void showContent() {
        // Show calls made before the first onCreateView are silently dropped.
        if (loadService == null) {
            return;
        }
        loadService.showSuccess();
    }

    protected void showEmpty() {
        if (loadService == null) {
            return;
        }
        loadService.showCallback(EmptyCallback2.class);
    }

    protected void showLoading3() {
        if (loadService == null) {
            return;
        }
        loadService.showCallback(LoadingCallback.class);
    }

    protected void showError() {
        if (loadService == null) {
            return;
        }
        loadService.showCallback(ErrorCallback2.class);
    }


    protected void setTextState(TextView textView, String title, boolean isActivated) {
        if (textView == null) return;
        textView.setText(title);
        // setActivated exists only from API 11; older devices get just the text and clickability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            textView.setActivated(isActivated);
        }
        // An activated view is made non-clickable, so tapping the current state does nothing.
        textView.setClickable(!isActivated);
    }

    protected void onRetry() {

    }

    /**
     * Needs a FrameLayout with id root in the layout and otherwise does nothing. loadingView is
     * inflated once and reused.
     */
    public void addLoadingView() {
        if (rootView == null) {
            return;
        }
        FrameLayout parentView = (FrameLayout) rootView.findViewById(R.id.root);
        if (parentView == null) {
            return;
        }

        if (loadingView == null) {
            loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_layout, null);
            loadingView.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        if (lp == null || !(lp instanceof FrameLayout.LayoutParams)) {
            lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = Gravity.CENTER;

        parentView.addView(loadingView, lp);
    }

    public void removeLoadingView() {
        if (rootView == null) {
            return;
        }
        FrameLayout parentView = (FrameLayout) rootView.findViewById(R.id.root);
        if (parentView == null) {
            return;
        }
        parentView.removeView(loadingView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateChangeEvent event) {
        LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        // Any login-state event that carries user info caches the name and avatar path and then
        // logs out of IM. Only user_logout shows a dialog.
        if (null != myInfo) {
            String path = "";
            File avatarFile = myInfo.getAvatarFile();
            // Prefer the downloaded avatar file; otherwise fall back to the path ImageUtils builds
            // from the user name.
            if (avatarFile != null && avatarFile.exists()) {
                path = avatarFile.getAbsolutePath();
            } else {
                path = ImageUtils.getAvatarPath(myInfo.getUserName());
            }
            DeviceUtils.setCachedUsername(myInfo.getUserName());
            DeviceUtils.setCachedAvatarPath(path);

            //注销当前用户
            JMessageClient.logout();
        }

        Log.e(getClass().getSimpleName(), reason.toString());
        switch (reason) {
            case user_logout:
                // Both buttons open LoginStateChangeActivity; actionType 0 marks cancel and 1 marks
                // commit.
                View.OnClickListener listener = v -> {
                    int id = v.getId();
                    if (id == R.id.jmui_cancel_btn) {
                        Intent intent = new Intent();
                        intent.setClassName(getContext().getPackageName(),
                                "com.ixsara.educationfuture.activity.LoginStateChangeActivity");
                        intent.putExtra("actionType", 0);
                        startActivity(intent);
                    } else if (id == R.id.jmui_commit_btn) {
                        Intent intent1 = new Intent();
                        intent1.setClassName(getContext().getPackageName(),
                                "com.ixsara.educationfuture.activity.LoginStateChangeActivity");
                        intent1.putExtra("actionType", 1);
                        startActivity(intent1);
                    }
                };
                // The dialog is created once per fragment and reused, so repeated events show one
                // dialog instead of stacking new ones.
                if (logoutDialog == null) {
                    logoutDialog = DialogUtils.createConfirmDialog(getActivity(), "您的账号在其他地方登录，请您确认账号安全后重新登录。", listener);
                    // Width is 0.8 of g.b's result, for example 1080 gives 864.
                    logoutDialog.getWindow().setLayout(
                            (int) (g.b(getActivity())
                                    * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // With both flags set, the dialog can only be closed through its buttons.
                    logoutDialog.setCanceledOnTouchOutside(false);
                    logoutDialog.setCancelable(false);
                }
                logoutDialog.show();
                break;
        }
    }

    /**
     * 只在好友关系相关的事件发生时，受到通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactNotifyEvent event) {
        String reason = event.getReason();
        String fromUser = event.getFromUsername();
        String appkey = event.getfromUserAppKey();

        // Only logs the contact event; other event types are ignored.
        switch (event.getType()) {
            case invite_received:
                Log.e(getClass().getSimpleName(), "收到好友邀请");
                break;
            case invite_accepted:
                Log.e(getClass().getSimpleName(), "对方接收了你的好友邀请");
                break;
            case invite_declined:
                Log.e(getClass().getSimpleName(), "对方拒绝了你的好友邀请");
                break;
            case contact_deleted:
                Log.e(getClass().getSimpleName(), "对方将你从好友中删除");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onStop means events still arrive while the fragment is
        // stopped.
        super.onDestroy();
        unbinder.unbind();
        if (presenter != null) {
            if (presenter instanceof MvpView) {
                ((MvpView) presenter).onDestroy();
            }
        }
        // Dismissed here so the dialog does not outlive the fragment.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }
}

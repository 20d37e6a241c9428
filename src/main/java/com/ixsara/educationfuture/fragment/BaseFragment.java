/*
 * Lazy-loading base for support-library fragments that inflates the subclass layout, registers
 * with EventBus in onStart and unregisters in onDestroy. Pager visibility hints and show/hide
 * changes both go to onUserVisible, which calls loadData, or to onInvisible, and each keeps
 * userVisible in step. Loading overlays go either into a FrameLayout with id root inside rootView,
 * or onto the activity's decor view under the tag "LOADING". A LoginStateChangeEvent caches the
 * user's name and avatar path, logs out of JMessageClient, and for user_logout shows a
 * non-cancellable dialog whose buttons open LoginStateChangeActivity.
 */
package com.ixsara.educationfuture.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.ixsara.educationfuture.R;

import jiguang.chat.utils.DeviceUtils;
import jiguang.chat.utils.DialogUtils;
import jiguang.chat.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 懒加载Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Never bound in this class; onDestroy unbinds it only if a subclass assigned it.
     */
    protected Unbinder unbinder;
    /**
     * Set by onCreateView; showLoading and hideLoading do nothing while it is null.
     */
    protected View rootView;
    /**
     * Mirrors the latest visibility callback: true after onUserVisible, false after onInvisible.
     */
    protected boolean userVisible;

    protected boolean loaded;//是否加载完成
    /**
     * Used as the log tag in onHiddenChanged.
     */
    private String tag = getClass().getSimpleName();

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop, while unregistering only happens in onDestroy, so
        // the isRegistered check keeps EventBus from being asked to register the same subscriber
        // twice.
        registerEventBus();
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every change, so loadData fires each time the page becomes visible, not just the
        // first time, and may run before onCreateView when a pager sets the hint early.
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    //fragment显示与隐藏的回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(tag, "onHiddenChanged: " + hidden);
        if (hidden) {
            userVisible = false;
            onInvisible();
        } else {
            userVisible = true;
            onUserVisible();
        }
    }

    //用户可见时执行的操作
    protected void onUserVisible() {
        // A fragment that is hidden and shown again reloads its data.
        loadData();
    }

    protected abstract void loadData();

    //用户不可见执行的操作
    protected void onInvisible() {
    }


    public void showLoading() {
        if (rootView != null) {
            // Only layouts with a FrameLayout whose id is root get the spinner; other layouts show
            // nothing.
            FrameLayout frameLayout = rootView.findViewById(R.id.root);
            if (frameLayout != null) {
                // Detaching before re-adding lets repeated showLoading calls reuse one view, since
                // addView rejects a child that already has a parent.
                frameLayout.removeView(loadingView);
                if (loadingView == null) {
                    // Inflated once with no parent, so it has no layout params until its first
                    // addView.
                    loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_layout, null);
                    loadingView.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
                FrameLayout.LayoutParams params;
                // On the first call the params are null and new wrap-content params are made;
                // later calls reuse the FrameLayout params that addView attached.
                if (layoutParams == null || !(layoutParams instanceof FrameLayout.LayoutParams)) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = (FrameLayout.LayoutParams) layoutParams;
                }
                params.gravity = Gravity.CENTER;
                frameLayout.addView(loadingView, params);
            }
        }
    }

    public void hideLoading() {
        if (rootView != null) {
            FrameLayout frameLayout = rootView.findViewById(R.id.root);
            if (frameLayout != null) {
                // The view is only detached, so the next showLoading reuses it.
                frameLayout.removeView(loadingView);
            }
        }
    }

    /**
     * Built on the first user_logout event and shown again on later ones.
     */
    private Dialog logoutDialog;//对话框提示账号被顶下线

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();
        final UserInfo myInfo = event.getMyInfo();
        // The avatar file's absolute path is used only when that file exists; otherwise ImageUtils
        // builds a path from the user name. Both values are cached before the logout.
        if (null != myInfo) {
            String path = myInfo.getAvatarFile() != null ? myInfo.getAvatarFile().getAbsolutePath() : null;
            if (path == null || !myInfo.getAvatarFile().exists()) {
                path = ImageUtils.getAvatarPath(myInfo.getUserName());
            }
            DeviceUtils.setCachedUserName(myInfo.getUserName());
            DeviceUtils.setCachedAvatarPath(path);
            // Runs for any reason that comes with user info, not only user_logout.
            JMessageClient.logout();
        }
        Log.e(getClass().getSimpleName(), reason.toString());
        // Only user_logout shows the dialog; every other reason has only the logout above.
        switch (reason) {
            case user_logout:
                // Both buttons open LoginStateChangeActivity by class name. actionType is 0 for
                // cancel and 1 for confirm.
                View.OnClickListener listener = v -> {
                    int i = v.getId();
                    //取消按钮
                    if (i == R.id.jmui_cancel_btn) {
                        Intent intent = new Intent();
                        intent.setClassName(getContext().getPackageName(),
                                "com.ixsara.educationfuture.activity.LoginStateChangeActivity");
                        intent.putExtra("actionType", 0);
                        startActivity(intent);
                        //确认按钮
                    } else if (i == R.id.jmui_commit_btn) {
                        Intent intent = new Intent();
                        intent.setClassName(getContext().getPackageName(),
                                "com.ixsara.educationfuture.activity.LoginStateChangeActivity");
                        intent.putExtra("actionType", 1);
                        startActivity(intent);
                    }
                };
                // The listener from the first event stays with the dialog; later events only call
                // show again.
                if(logoutDialog == null) {
                    logoutDialog = DialogUtils.createLogoutStatusDialog(getActivity(), "您的账号在其他地方登录，请您确认账号安全后重新登录。", listener);
                    // Width is 0.8 times the value g.b returns for the activity, and the height
                    // wraps its content.
                    logoutDialog.getWindow().setLayout((int) (com.vondear.rxtool.g.b(getActivity()) * 0.8),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Neither touching outside nor the back key closes the dialog, so its two
                    // buttons are the only way out.
                    logoutDialog.setCanceledOnTouchOutside(false);
                    logoutDialog.setCancelable(false);
                }
                logoutDialog.show();
                break;
            default:
                break;
        }
    }
    private View loadingView;

    /**
     * Each call inflates a new overlay as the top child of the window decor view. Two calls stack
     * two overlays, and removeLoadingView removes only the topmost.
     */
    public void showLoadingWithTips(String tips) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        View loadingTipsView = LayoutInflater.from(activity).inflate(R.layout.loading_layout_3, null);
        // 拦截点击事件
        loadingTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView tipsView = loadingTipsView.findViewById(R.id.tips);
        // TextUtils.isEmpty also treats null as empty and hides the tip line.
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        tipsView.setText(tips);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // removeLoadingView finds the overlay by this tag.
        loadingTipsView.setTag("LOADING");
        decorView.addView(loadingTipsView);
    }

    public void removeLoadingView() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // Only the topmost decor child is checked, so an overlay with views added above it stays.
        View childAt = decorView.getChildAt(decorView.getChildCount() - 1);
        // Overlays from showLoadingWithTips carry a String tag, which fits this cast.
        CharSequence label = (CharSequence) childAt.getTag();
        if (TextUtils.equals(label, "LOADING")) {
            decorView.removeView(childAt);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

}

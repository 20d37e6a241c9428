/*
 * Platform Fragment base that turns visibility hints into calls to loadData or onInvisible, and
 * adds helpers for finishing the host activity and for setting a TextView's text together with its
 * selected state. A permission result reaches onPermissionGranted only when it belongs to request
 * code 10 and every permission was granted.
 */
package com.ixsara.educationfuture.fragment;

import android.app.Fragment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;

import jiguang.chat.utils.PermissionUtils;

/**
 * 非V4包下的懒加载Fragment基类
 */
public abstract class BaseFragmentNotV42 extends Fragment {
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    protected void onUserVisible() {
        loadData();
    }

    protected abstract void loadData();

    protected void onInvisible() {
    }

    //退出Activity
    protected void finishActivity() {
        // getActivity is null once the fragment is detached; then nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A subclass must request with code 10 to receive onPermissionGranted; any other code, or
        // any denied entry, only logs onDenied.
        if (requestCode == 10 && PermissionUtils.isAllGranted(grantResults)) {
            onPermissionGranted();
        } else {
            Log.e("TAG", "onRequestPermissionsResult: onDenied");
        }
    }

    protected void onPermissionGranted() {

    }
    //设置文字和选中状态
    protected void setTextAndState(TextView textView, String text, boolean state) {
        textView.setText(text);
        textView.setActivated(state);//是否选中
        textView.setClickable(!state);//选中时不可点击
    }
}

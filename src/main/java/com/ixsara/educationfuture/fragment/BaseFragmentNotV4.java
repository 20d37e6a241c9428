/*
 * Platform-Fragment counterpart of the lazy-loading base: visibility hints route to onUserVisible,
 * and from there to loadData, or to onInvisible. The view is inflated only once and kept for later
 * onCreateView calls, and ButterKnife binds it again on each call. afterActivityCreated is a hook
 * that runs after the host activity is created, and onDestroy unbinds the last binding.
 */
package com.ixsara.educationfuture.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 非V4包下的懒加载Fragment基类
 */
public abstract class BaseFragmentNotV4 extends Fragment {
    private Unbinder unbinder;
    private View rootView;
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

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later onCreateView calls return the same view instance instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Each call replaces the previous Unbinder, so onDestroy releases only the last binding.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after super, so subclasses see a fully created activity.
        afterActivityCreated();
    }
    protected void afterActivityCreated() {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having run, because that is where unbinder is assigned.
        unbinder.unbind();
    }


}

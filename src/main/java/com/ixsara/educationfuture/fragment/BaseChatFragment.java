/*
 * Base for chat screens. The layout comes from the subclass's getLayoutId3, the JMessage event
 * receiver is registered in initData and EventBus in onStart, and both are unregistered in
 * onDestroy.
 */
package com.ixsara.educationfuture.fragment;

import cn.jpush.im.android.api.JMessageClient;

import jiguang.chat.activity.fragment.FragmentBaseV4Loading;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseChatFragment<T> extends FragmentBaseV4Loading<T> {
    @Override
    protected int getLayoutId() {
        return getLayoutId3();
    }

    protected T content;

    protected abstract int getLayoutId3();

    @Override
    protected void initData() {
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus();
    }

    @Override
    protected void registerEventBus() {
        // onStart can run many times, and EventBus rejects registering the same subscriber twice,
        // so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Receives the push SDK's results for tag, tag-check, alias and mobile-number operations and
 * forwards each to the shared PushEventDispatcher singleton. Every override logs the callback
 * name, forwards first and only then calls the superclass handler, so dispatcher listeners are
 * called before the base class sees the result.
 */
package com.ixsara.educationfuture.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 功能描述：极光监听类
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * The log tag is the runtime class's simple name, so a subclass logs under its own name.
     */
    private String logTag = getClass().getSimpleName();

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(logTag, "onTagOperatorResult: ");
        PushEventDispatcher.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(logTag, "onCheckTagOperatorResult: ");
        PushEventDispatcher.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(logTag, "onAliasOperatorResult: ");
        PushEventDispatcher.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(logTag, "onMobileNumberOperatorResult: ");
        PushEventDispatcher.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}

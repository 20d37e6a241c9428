package com.ixsara.educationfuture.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of the push service's tag, alias and mobile-number operations. No screen
 * waits on them, so each result is only logged.
 */
public class PushEventDispatcher {
    private static final String TAG = "PushEventDispatcher";
    private static final PushEventDispatcher INSTANCE = new PushEventDispatcher();

    public static PushEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "tag operation: " + message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "tag check: " + message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "alias operation: " + message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "mobile number operation: " + message);
    }
}

/*
 * Sends the device's phone id to the server through a PhoneIdPresenter once a push registration id
 * exists. The call is skipped for a null activity or an empty registration id, and it stops with a
 * toast when no phone id can be read; the registration id itself is only checked, never sent.
 */
package com.ixsara.educationfuture.push;

import android.app.Activity;
import android.text.TextUtils;

import com.ixsara.educationfuture.presenter.PhoneIdPresenter;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.g;

import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.presenter.LoadCallback;

/**
 * 功能描述：绑定极光设备
 */
public class PushBinder {
    /**
     * A presenter is created for each call with that call's activity and is not kept after the
     * call. Its callback does nothing with any result.
     */
    private static PhoneIdPresenter binder;

    public static void bindPushDevice(Activity activity, String registrationId) {
        if (activity == null || TextUtils.isEmpty(registrationId)) return;
        //如果获取不到手机的IMEI号
        String imei = g.c(activity);
        if (TextUtils.isEmpty(imei)) {
            ToastUtils.showToast("当前手机IMEI为空");
            return;
        }
        if (binder == null) {
            binder = new PhoneIdPresenter(activity);
            binder.setCallback(new LoadCallback<CommonStringRespones>() {
                @Override
                public void onSuccess(CommonStringRespones commonString) {

                }

                @Override
                public void onFailed(boolean b, String info) {

                }

                @Override
                public void onStartLoad() {

                }
            });
        }
        // The phone id must be set before onStart2 starts the request.
        binder.setPhoneId(imei);
        binder.onStart2();
        binder = null;
    }
}

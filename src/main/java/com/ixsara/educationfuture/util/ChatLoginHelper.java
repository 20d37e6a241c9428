package com.ixsara.educationfuture.util;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Logs in to the chat server after the app login. The chat account is the user's IM id
 * (areaCode_userId, see UserInfoBean.getImUserId).
 */
public class ChatLoginHelper {

    /**
     * @param imUserId chat account
     * @param identify credential sent with it
     * @param callback may be null
     */
    public static void login(String imUserId, String identify, final ImLoginCallback callback) {
        JMessageClient.login(imUserId, identify, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (callback == null) {
                    return;
                }
                if (responseCode == 0) {
                    callback.onLoginSuccess(JMessageClient.getMyInfo());
                } else {
                    callback.onLoginFailed(responseCode, responseMessage);
                }
            }
        });
    }

    public interface ImLoginCallback {
        void onLoginSuccess(UserInfo myInfo);

        void onLoginFailed(int code, String message);
    }
}

package jiguang.chat.utils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Logs the app user into the chat service (the chat user is areaCode_userId).
 */
public class IMUserUtils {

    public interface LoginCallback {
        void onSuccess(UserInfo info);

        void onError(int code, String message);
    }

    /**
     * A LoginCallback whose failure method is onFailed.
     */
    public abstract static class X5LoginCallback implements LoginCallback {
        public abstract void onFailed(int code, String message);

        @Override
        public void onError(int code, String message) {
            onFailed(code, message);
        }
    }

    /**
     * @param callback may be null when the caller only wants the session back
     */
    public static void login(String imUserId, String password, LoginCallback callback) {
        JMessageClient.login(imUserId, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (callback == null) {
                    return;
                }
                if (responseCode == 0) {
                    callback.onSuccess(JMessageClient.getMyInfo());
                } else {
                    callback.onError(responseCode, responseMessage);
                }
            }
        });
    }
}

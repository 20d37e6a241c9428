// Stands in for the JMessage chat SDK and its server (not served): a chat user, known to the
// server by its user name (the app's areaCode_userId).
package cn.jpush.im.android.api.model;

import java.io.File;

import cn.jpush.im.api.BasicCallback;

public class UserInfo {

    private final String userName;
    private final String appKey;
    /** Set by the school backend through ChatStore.setNickname; empty until then. */
    String nickname = "";

    UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    /** The nickname, or the user name while there is none. */
    public String getDisplayName() {
        return nickname.isEmpty() ? userName : nickname;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The stand-in server holds no avatar images, so none is ever downloaded. */
    public File getAvatarFile() {
        return null;
    }

    /** No-disturb for this user, as set by the logged-in user: 1 on, 0 off. */
    public void setNoDisturb(int noDisturb, BasicCallback callback) {
        ChatStore.setNoDisturb("user:" + userName, noDisturb);
        ChatStore.answer(callback, 0);
    }
}

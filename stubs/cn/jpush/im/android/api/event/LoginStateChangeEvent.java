// Stands in for the JMessage chat SDK and its server (not served): the server ended this
// client's session. user_logout is the account logging in elsewhere (the app's handlers show
// "logged in elsewhere" for it); user_login_status_unexpected asks the app to log in again.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {

    public enum Reason {
        user_logout, user_login_status_unexpected
    }

    private final Reason reason;
    private final UserInfo myInfo;

    public LoginStateChangeEvent(Reason reason, UserInfo myInfo) {
        this.reason = reason;
        this.myInfo = myInfo;
    }

    public Reason getReason() {
        return reason;
    }

    /** The user whose session ended. */
    public UserInfo getMyInfo() {
        return myInfo;
    }
}

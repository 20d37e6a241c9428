// Stands in for the JMessage chat SDK and its server (not served): answers a group lookup. This
// stand-in answers every callback on the main looper, so the flag of the second constructor
// changes nothing.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback {

    public GetGroupInfoCallback() {
    }

    public GetGroupInfoCallback(boolean isRunInUIThread) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}

// Stands in for the JMessage chat SDK and its server (not served): a user as a member of a group.
package cn.jpush.im.android.api.model;

public class GroupMemberInfo {

    private final GroupInfo group;
    private final UserInfo userInfo;

    GroupMemberInfo(GroupInfo group, UserInfo userInfo) {
        this.group = group;
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** Whether the member is muted in the group right now. */
    public boolean isKeepSilence() {
        return group.isSilenced(userInfo.getUserName());
    }
}

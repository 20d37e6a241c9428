// Stands in for the JMessage chat SDK and its server (not served): a chat group, held by its id.
// The school backend creates work groups and gives their ids (ChatStore.createGroup and
// addGroupMembers); name, owner and members come from there.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.api.BasicCallback;

public class GroupInfo {

    private final long groupID;
    String groupName = "";
    String groupOwner = "";
    /** Member user names, in the order they joined. */
    final List<String> members = new ArrayList<>();
    /** Muted member user names, with the time (ms) their silence ends. */
    private final Map<String, Long> silencedUntil = new HashMap<>();

    GroupInfo(long groupID) {
        this.groupID = groupID;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The owner's user name. */
    public String getGroupOwner() {
        return groupOwner;
    }

    public List<UserInfo> getGroupMembers() {
        synchronized (ChatStore.class) {
            List<UserInfo> list = new ArrayList<>();
            for (String name : members) {
                list.add(ChatStore.user(name, null));
            }
            return list;
        }
    }

    /** The member with this user name, or null when the user is not in the group. */
    public GroupMemberInfo getGroupMember(String username, String appKey) {
        synchronized (ChatStore.class) {
            return members.contains(username) ? new GroupMemberInfo(this, ChatStore.user(username, appKey)) : null;
        }
    }

    /** The group's admins besides its owner: the stand-in server appoints none. */
    public List<GroupMemberInfo> getGroupKeeperMemberInfos() {
        return new ArrayList<>();
    }

    /** No-disturb for this group, as set by the logged-in user: 1 on, 0 off. */
    public int getNoDisturb() {
        return ChatStore.getNoDisturb("group:" + groupID);
    }

    public void setNoDisturb(int noDisturb, BasicCallback callback) {
        ChatStore.setNoDisturb("group:" + groupID, noDisturb);
        ChatStore.answer(callback, 0);
    }

    /** Mutes these users for durationMs from now. */
    public void addGroupSilenceWithTime(List<UserInfo> users, long durationMs, BasicCallback callback) {
        synchronized (ChatStore.class) {
            long until = System.currentTimeMillis() + durationMs;
            for (UserInfo user : users) {
                silencedUntil.put(user.getUserName(), until);
            }
        }
        ChatStore.answer(callback, 0);
    }

    public void delGroupSilence(List<UserInfo> users, BasicCallback callback) {
        synchronized (ChatStore.class) {
            for (UserInfo user : users) {
                silencedUntil.remove(user.getUserName());
            }
        }
        ChatStore.answer(callback, 0);
    }

    boolean isSilenced(String username) {
        synchronized (ChatStore.class) {
            Long until = silencedUntil.get(username);
            return until != null && until > System.currentTimeMillis();
        }
    }
}

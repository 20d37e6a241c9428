// Stands in for the JMessage chat SDK and its server (not served): the SDK's entry point, over
// the in-memory ChatStore. Callbacks and events are answered on the main looper.
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.ChatStore;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    /** Starts the client; messages are kept in memory whatever msgRoaming says. */
    public static void init(Context context, boolean msgRoaming) {
        ChatStore.startClient();
    }

    /** With debug on, each event delivery is logged. */
    public static void setDebugMode(boolean enable) {
        ChatStore.setDebug(enable);
    }

    /** The receiver's public onEvent(X) / onEventMainThread(X) methods get the events of type X. */
    public static void registerEventReceiver(Object receiver) {
        ChatStore.addReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ChatStore.removeReceiver(receiver);
    }

    public static void register(String username, String password, BasicCallback callback) {
        ChatStore.answer(callback, ChatStore.register(username, password));
    }

    public static void login(String username, String password, BasicCallback callback) {
        int code = ChatStore.login(username, password);
        ChatStore.answer(callback, code);
        if (code == 0) {
            ChatStore.announceOfflineMessages();
        }
    }

    public static void logout() {
        ChatStore.logout();
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        return ChatStore.me();
    }

    /**
     * The server ends this client's session: receivers get a LoginStateChangeEvent with the reason
     * and the user that was logged in. The app's handlers read user_logout as the account having
     * logged in on another device. Nothing in the app makes the server do this; tests call it.
     */
    public static void forceLogout(LoginStateChangeEvent.Reason reason) {
        ChatStore.post(new LoginStateChangeEvent(reason, ChatStore.logout()));
    }

    public static void getUserInfo(String username, GetUserInfoCallback callback) {
        UserInfo user = ChatStore.user(username, null);
        ChatStore.onMain(() -> callback.gotResult(0, ChatStore.describe(0), user));
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        GroupInfo group = ChatStore.group(groupId, false);
        int code = group == null ? ChatStore.GROUP_NOT_FOUND : 0;
        ChatStore.onMain(() -> callback.gotResult(code, ChatStore.describe(code), group));
    }

    public static void getGroupMembers(long groupId, RequestCallback<List<GroupMemberInfo>> callback) {
        GroupInfo group = ChatStore.group(groupId, false);
        List<GroupMemberInfo> members = null;
        if (group != null) {
            members = new ArrayList<>();
            for (UserInfo user : group.getGroupMembers()) {
                members.add(group.getGroupMember(user.getUserName(), user.getAppKey()));
            }
        }
        int code = group == null ? ChatStore.GROUP_NOT_FOUND : 0;
        List<GroupMemberInfo> result = members;
        ChatStore.onMain(() -> callback.gotResult(code, ChatStore.describe(code), result));
    }

    /** The logged-in user's conversations, most recently used first (a new list), or null while nobody is logged in. */
    public static List<Conversation> getConversationList() {
        return ChatStore.myConversations();
    }

    public static Conversation getSingleConversation(String username, String appKey) {
        return ChatStore.conversation(ConversationType.single, username, appKey, false);
    }

    public static Conversation getGroupConversation(long groupId) {
        return ChatStore.conversation(ConversationType.group, String.valueOf(groupId), null, false);
    }

    public static boolean deleteSingleConversation(String username) {
        return ChatStore.deleteConversation(ConversationType.single, username);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return ChatStore.deleteConversation(ConversationType.group, String.valueOf(groupId));
    }

    public static int getAllUnReadMsgCount() {
        return ChatStore.unreadCount();
    }

    /** Sends a message made with Conversation.createSendMessage. */
    public static void sendMessage(Message message) {
        ChatStore.send(message);
    }
}

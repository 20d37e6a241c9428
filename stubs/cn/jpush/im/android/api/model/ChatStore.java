// Stands in for the JMessage chat SDK and its server (not served): the in-memory state of both.
// Server side: users (the school backend's users, by their IM name areaCode_userId, with the names
// it gives, see setNickname), passwords, groups (created and dissolved by the school backend, see
// createGroup), every user's conversations and
// messages. Client side: the logged-in user, no-disturb settings and the event receivers.
// Callbacks and events are answered on the main looper.
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.api.BasicCallback;

public final class ChatStore {

    public static final int USER_EXISTS = 898001;
    public static final int WRONG_PASSWORD = 801004;
    public static final int GROUP_NOT_FOUND = 898002;

    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<Long, GroupInfo> groups = new HashMap<>();
    /** Each user's conversations, most recently used first. */
    private static final Map<String, List<Conversation>> conversations = new HashMap<>();
    /** No-disturb flags by user name and target. */
    private static final Map<String, Integer> noDisturb = new HashMap<>();
    private static final List<Object> receivers = new ArrayList<>();
    private static UserInfo me;
    private static int lastMessageId;
    private static boolean debug;

    private ChatStore() {
    }

    // ---- the school backend's side of the chat server ----

    /** The backend made a work group with this chat group id; its owner is its first member. */
    public static synchronized void createGroup(long groupId, String name, String ownerUsername, List<String> memberUsernames) {
        renameGroup(groupId, name);
        group(groupId, true).groupOwner = ownerUsername;
        addGroupMembers(groupId, Collections.singletonList(ownerUsername));
        addGroupMembers(groupId, memberUsernames);
    }

    public static synchronized void renameGroup(long groupId, String name) {
        group(groupId, true).groupName = name == null ? "" : name;
    }

    public static synchronized void addGroupMembers(long groupId, List<String> memberUsernames) {
        List<String> members = group(groupId, true).members;
        for (String name : memberUsernames) {
            if (!members.contains(name)) {
                members.add(name);
            }
        }
    }

    public static synchronized void removeGroupMembers(long groupId, List<String> memberUsernames) {
        group(groupId, true).members.removeAll(memberUsernames);
    }

    /** The backend dissolved the group: it is gone, and so are its members' conversations of it. */
    public static synchronized void dissolveGroup(long groupId) {
        groups.remove(groupId);
        for (List<Conversation> list : conversations.values()) {
            list.removeIf(c -> c.getType() == ConversationType.group && c.getTargetId().equals(String.valueOf(groupId)));
        }
    }

    /** The backend tells the user's name (a log-in, a renaming), which the SDK's callers read as the nickname. */
    public static synchronized void setNickname(String username, String nickname) {
        user(username, null).nickname = nickname == null ? "" : nickname;
    }

    // ---- users and session ----

    /** The user with this name; the server knows every user of the school backend. */
    public static synchronized UserInfo user(String username, String appKey) {
        UserInfo user = users.get(username);
        if (user == null) {
            user = new UserInfo(username, appKey);
            users.put(username, user);
        }
        return user;
    }

    public static synchronized int register(String username, String password) {
        if (passwords.containsKey(username)) {
            return USER_EXISTS;
        }
        passwords.put(username, password);
        user(username, null);
        return 0;
    }

    /**
     * Logs the user in. A user that never registered is registered with this password, as the
     * backend's users are the server's users; later logins must give the same password.
     */
    public static synchronized int login(String username, String password) {
        String known = passwords.get(username);
        if (known == null) {
            passwords.put(username, password);
        } else if (!known.equals(password)) {
            return WRONG_PASSWORD;
        }
        me = user(username, null);
        return 0;
    }

    /** Announces, with OfflineMessageEvents, the messages that arrived while the user was away. */
    public static synchronized void announceOfflineMessages() {
        for (Conversation conversation : mine()) {
            if (conversation.offline > 0) {
                conversation.offline = 0;
                post(new OfflineMessageEvent(conversation));
            }
        }
    }

    public static synchronized UserInfo me() {
        return me;
    }

    /** Ends the session; returns the user that was logged in. */
    public static synchronized UserInfo logout() {
        UserInfo was = me;
        me = null;
        return was;
    }

    static synchronized int getNoDisturb(String target) {
        Integer value = noDisturb.get(myName() + "|" + target);
        return value == null ? 0 : value;
    }

    static synchronized void setNoDisturb(String target, int value) {
        noDisturb.put(myName() + "|" + target, value);
    }

    private static String myName() {
        return me == null ? "" : me.getUserName();
    }

    // ---- groups, conversations, messages ----

    /** The group with this id; with make, the server learns an id it did not know yet. */
    public static synchronized GroupInfo group(long groupId, boolean make) {
        GroupInfo group = groups.get(groupId);
        if (group == null && make) {
            group = new GroupInfo(groupId);
            groups.put(groupId, group);
        }
        return group;
    }

    /** The logged-in user's conversations, or null while nobody is logged in. */
    public static synchronized List<Conversation> myConversations() {
        return me == null ? null : new ArrayList<>(mine());
    }

    private static List<Conversation> mine() {
        return conversationsOf(me.getUserName());
    }

    private static List<Conversation> conversationsOf(String username) {
        List<Conversation> list = conversations.get(username);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(username, list);
        }
        return list;
    }

    /** The logged-in user's conversation with this target (made if asked), or null. */
    public static synchronized Conversation conversation(ConversationType type, String targetId, String appKey, boolean make) {
        return me == null ? null : conversationOf(me.getUserName(), type, targetId, appKey, make);
    }

    private static Conversation conversationOf(String owner, ConversationType type, String targetId, String appKey, boolean make) {
        List<Conversation> list = conversationsOf(owner);
        // One app on this server: conversations are matched by target alone, whatever app key a caller names.
        for (Conversation conversation : list) {
            if (conversation.getType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        if (!make) {
            return null;
        }
        if (type == ConversationType.group) {
            group(Long.parseLong(targetId), true);
        }
        Conversation conversation = new Conversation(owner, type, targetId, appKey);
        list.add(0, conversation);
        return conversation;
    }

    public static synchronized boolean deleteConversation(ConversationType type, String targetId) {
        if (me == null) {
            return false;
        }
        Iterator<Conversation> iterator = mine().iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation.getType() == type && conversation.getTargetId().equals(targetId)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public static synchronized int unreadCount() {
        int count = 0;
        if (me != null) {
            for (Conversation conversation : mine()) {
                count += conversation.unread;
            }
        }
        return count;
    }

    static synchronized int nextMessageId() {
        return ++lastMessageId;
    }

    static synchronized void moveToFront(Conversation conversation) {
        List<Conversation> list = conversationsOf(conversation.owner);
        list.remove(conversation);
        list.add(0, conversation);
    }

    /**
     * Sends a message kept in its sender's conversation: each receiver (the other user, or the
     * group's other members) gets a copy in their own conversation, counted unread; the logged-in
     * user hears of it with a MessageEvent, a logged-out one at the next login. The message counts
     * as unread by each receiver until they read their conversation.
     */
    public static synchronized void send(Message message) {
        Conversation from = message.conversation;
        moveToFront(from);
        boolean group = from.getType() == ConversationType.group;
        List<String> receivers = group ? group(Long.parseLong(from.getTargetId()), true).members
                : Collections.singletonList(from.getTargetId());
        for (String receiver : new ArrayList<>(receivers)) {
            if (receiver.equals(from.owner)) {
                continue;
            }
            Conversation to = conversationOf(receiver, from.getType(), group ? from.getTargetId() : from.owner,
                    from.getTargetAppKey(), true);
            Message copy = new Message(nextMessageId(), to, message.content, from.owner);
            copy.sent = message;
            message.unreadBy.add(receiver);
            to.messages.add(copy);
            to.unread++;
            moveToFront(to);
            if (me != null && receiver.equals(me.getUserName())) {
                post(new MessageEvent(copy));
            } else {
                to.offline++;
            }
        }
    }

    /** The school backend sends a text from one user to another (its system messages reach users so). */
    public static synchronized void sendText(String fromUsername, String toUsername, String text) {
        Conversation from = conversationOf(fromUsername, ConversationType.single, toUsername, null, true);
        Message message = new Message(nextMessageId(), from, new TextContent(text), fromUsername);
        from.messages.add(message);
        send(message);
    }

    // ---- client: callbacks and events ----

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    /** A client start: receivers of an earlier start are gone. */
    public static synchronized void startClient() {
        receivers.clear();
    }

    public static synchronized void addReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static synchronized void removeReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * Delivers an event to every registered receiver's public onEvent(X) and onEventMainThread(X)
     * methods that take it. Both are called from the main looper here.
     */
    public static synchronized void post(Object event) {
        for (Object receiver : receivers) {
            for (Method method : receiver.getClass().getMethods()) {
                String name = method.getName();
                if ((name.equals("onEvent") || name.equals("onEventMainThread"))
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    if (debug) {
                        Log.d("JMessageClient", event.getClass().getSimpleName() + " -> " + receiver.getClass().getName() + "." + name);
                    }
                    onMain(() -> invoke(method, receiver, event));
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    public static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void answer(BasicCallback callback, int code) {
        if (callback != null) {
            onMain(() -> callback.gotResult(code, describe(code)));
        }
    }

    public static String describe(int code) {
        switch (code) {
            case 0:
                return "Success";
            case USER_EXISTS:
                return "user exists";
            case WRONG_PASSWORD:
                return "invalid password";
            case GROUP_NOT_FOUND:
                return "group not found";
            default:
                return "error " + code;
        }
    }
}

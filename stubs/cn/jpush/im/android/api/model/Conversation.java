// Stands in for the JMessage chat SDK and its server (not served): one user's conversation with
// another user (single, target = user name) or a group (group, target = the group id as text),
// holding its messages and unread count.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {

    /** User name of the user the conversation belongs to. */
    final String owner;
    private final ConversationType type;
    private final String targetId;
    private final String targetAppKey;
    final List<Message> messages = new ArrayList<>();
    int unread;
    /** Messages that arrived while the owner was logged out; announced at the owner's next login. */
    int offline;
    private String extra = "";

    Conversation(String owner, ConversationType type, String targetId, String targetAppKey) {
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
    }

    /** The logged-in user's conversation with this user, made if there is none; null while nobody is logged in. */
    public static Conversation createSingleConversation(String username, String appKey) {
        return ChatStore.conversation(ConversationType.single, username, appKey, true);
    }

    /** The logged-in user's conversation of this group, made if there is none; null while nobody is logged in. */
    public static Conversation createGroupConversation(long groupId) {
        return ChatStore.conversation(ConversationType.group, String.valueOf(groupId), null, true);
    }

    public String getId() {
        return type + "_" + owner + "_" + targetId;
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    /** A UserInfo for a single chat, a GroupInfo for a group. */
    public Object getTargetInfo() {
        synchronized (ChatStore.class) {
            return type == ConversationType.group ? ChatStore.group(Long.parseLong(targetId), true)
                    : ChatStore.user(targetId, targetAppKey);
        }
    }

    /** The other user's display name, or the group name (the group id while it has none). */
    public String getTitle() {
        Object target = getTargetInfo();
        if (target instanceof GroupInfo) {
            String name = ((GroupInfo) target).getGroupName();
            return name.isEmpty() ? targetId : name;
        }
        return ((UserInfo) target).getDisplayName();
    }

    public String getExtra() {
        return extra;
    }

    public boolean updateConversationExtra(String extra) {
        this.extra = extra;
        return true;
    }

    /** Makes a message from the owner and keeps it here; JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        synchronized (ChatStore.class) {
            Message message = new Message(ChatStore.nextMessageId(), this, content, owner);
            messages.add(message);
            ChatStore.moveToFront(this);
            return message;
        }
    }

    /** The message of this conversation with this id, or null. */
    public Message getMessage(int id) {
        synchronized (ChatStore.class) {
            for (Message message : messages) {
                if (message.getId() == id) {
                    return message;
                }
            }
            return null;
        }
    }

    /** The messages, oldest first (a new list). */
    public List<Message> getAllMessage() {
        synchronized (ChatStore.class) {
            return new ArrayList<>(messages);
        }
    }

    /** The messages have been read: their senders learn that the owner read them. */
    public void resetUnreadCount() {
        synchronized (ChatStore.class) {
            unread = 0;
            for (Message message : messages) {
                message.sent.unreadBy.remove(owner);
            }
        }
    }

    public boolean deleteAllMessage() {
        synchronized (ChatStore.class) {
            messages.clear();
            unread = 0;
            offline = 0;
            return true;
        }
    }
}

// Stands in for the JMessage chat SDK and its server (not served): a message kept in one user's
// conversation. A sent message knows which of its receivers have not read their copy yet.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;

public class Message {

    private final int id;
    final Conversation conversation;
    final MessageContent content;
    /** User name of the sender. */
    private final String from;
    /** The message as its sender sent it: itself, or the original of a receiver's copy. */
    Message sent = this;
    /** User names of the receivers who have not read their copy of this sent message. */
    final List<String> unreadBy = new ArrayList<>();

    Message(int id, Conversation conversation, MessageContent content, String from) {
        this.id = id;
        this.conversation = conversation;
        this.content = content;
        this.from = from;
    }

    public int getId() {
        return id;
    }

    /** The server's id of the message, the same for the sender's message and every copy of it. */
    public long getServerMessageId() {
        return sent.id;
    }

    /** The receivers who have not read the message yet (a receiver reads it by opening the conversation). */
    public List<UserInfo> getUnreadMembers() {
        synchronized (ChatStore.class) {
            List<UserInfo> users = new ArrayList<>();
            for (String name : sent.unreadBy) {
                users.add(ChatStore.user(name, null));
            }
            return users;
        }
    }

    /** The conversation's other side: a UserInfo in a single chat, a GroupInfo in a group. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public MessageContent getContent() {
        return content;
    }

    public UserInfo getFromUser() {
        return ChatStore.user(from, null);
    }
}

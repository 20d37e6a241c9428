// Stands in for the JMessage chat SDK and its server (not served): a message kept in one user's
// conversation.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;

public class Message {

    private final int id;
    final Conversation conversation;
    final MessageContent content;
    /** User name of the sender. */
    private final String from;

    Message(int id, Conversation conversation, MessageContent content, String from) {
        this.id = id;
        this.conversation = conversation;
        this.content = content;
        this.from = from;
    }

    public int getId() {
        return id;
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

package jiguang.chat.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Posted (sticky) when a group conversation is pinned or unpinned.
 */
public class TopGroupConversationMsg {

    public Conversation conversation;
    public boolean isTop;

    public TopGroupConversationMsg(Conversation conversation, boolean isTop) {
        this.conversation = conversation;
        this.isTop = isTop;
    }
}

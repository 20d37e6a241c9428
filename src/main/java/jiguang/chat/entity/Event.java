/*
 * Carries a conversation change as an event object, built through Builder so type and conversation
 * are set before it is posted. Nothing checks that a type was set, so an unset field reads as
 * null.
 */
package jiguang.chat.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Posted when a conversation is created or deleted, so the conversation list follows.
 */
public class Event {

    private EventType type;
    private Conversation conversation;

    public EventType getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * Each Builder wraps a single Event, and build returns that same instance rather than a copy;
     * a setter called after build still changes the built event.
     */
    public static class Builder {

        private final Event event = new Event();

        public Builder setType(EventType type) {
            event.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            event.conversation = conversation;
            return this;
        }

        public Event build() {
            return event;
        }
    }
}

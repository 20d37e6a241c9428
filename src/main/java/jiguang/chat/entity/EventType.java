/*
 * Lists the conversation changes an Event can report.
 */
package jiguang.chat.entity;

public enum EventType {
    createConversation,
    deleteConversation,
    createGroupConversation
}

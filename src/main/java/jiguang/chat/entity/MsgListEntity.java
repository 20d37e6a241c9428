package jiguang.chat.entity;

/**
 * The chat message list reply.
 */
public class MsgListEntity {
}

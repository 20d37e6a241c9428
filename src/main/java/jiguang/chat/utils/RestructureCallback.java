package jiguang.chat.utils;

/**
 * Taken by GroupChatBean.restructureData, which splits a class list into the normal and the pinned
 * classes; it declares nothing the split calls.
 */
public interface RestructureCallback {
}

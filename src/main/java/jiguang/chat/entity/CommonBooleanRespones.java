package jiguang.chat.entity;

/**
 * A status envelope read only for its status.
 */
public class CommonBooleanRespones extends ResponseBase {
}

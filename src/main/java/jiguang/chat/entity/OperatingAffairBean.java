package jiguang.chat.entity;

/**
 * The affair page's current operation, shared with its child pages: operateType -1 idle,
 * 0 selecting, 1 delete, 2 cancel; type is the tab and msgType the message kind.
 */
public class OperatingAffairBean {

    public int operateType = -1;
    public int type;
    public int msgType;
}

package jiguang.chat.entity;

/**
 * The clock-in task to end.
 */
public class EndPunchBean {

    public String punchId;
}

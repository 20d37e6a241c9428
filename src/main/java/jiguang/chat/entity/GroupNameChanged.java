package jiguang.chat.entity;

/**
 * Posted when a group is renamed.
 */
public class GroupNameChanged {

    public String groupName;

    public GroupNameChanged(String groupName) {
        this.groupName = groupName;
    }
}

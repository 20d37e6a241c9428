package jiguang.chat.entity;

/**
 * The class file a delete dialog removes, and the role of the user removing it.
 */
public class DeleteFileBean {

    public String fileId;
    public String userType;
}

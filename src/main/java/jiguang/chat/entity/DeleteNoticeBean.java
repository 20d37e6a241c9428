package jiguang.chat.entity;

/**
 * What a delete dialog removes: type 1 notice, 2 clock-in, 3 class dynamic.
 */
public class DeleteNoticeBean {

    public int type;
    public String noticeId;
    public String userId;
    public String groupId;
    public String userType;

    public DeleteNoticeBean(int type, String noticeId, String userId, String groupId, String userType) {
        this.type = type;
        this.noticeId = noticeId;
        this.userId = userId;
        this.groupId = groupId;
        this.userType = userType;
    }
}

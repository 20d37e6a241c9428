package jiguang.chat.entity;

import com.ixsara.educationfuture.bean.GroupNoticeBean;

/**
 * Posted when a push brings a class group notice.
 */
public class DynamicNotice {

    public String groupId;
    public String message;
    public GroupNoticeBean.DataBean noticeInthreeDays;

    public DynamicNotice(String groupId, String message) {
        this.groupId = groupId;
        this.message = message;
    }
}

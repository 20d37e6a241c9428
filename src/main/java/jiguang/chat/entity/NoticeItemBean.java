package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope listing class notices or dynamics.
 */
public class NoticeItemBean extends ResponseBase {

    @SerializedName("result")
    public List<SendedNoticeInfo> result;

    /**
     * One notice or dynamic. isReadNot is 1 when the user has liked it, userCount counts the likes,
     * and resId is the notice's resource id.
     */
    public static class SendedNoticeInfo {
        @SerializedName("id")
        public String id;
        @SerializedName("resId")
        public String resId;
        @SerializedName("userId")
        public String userId;
        @SerializedName("userName")
        public String userName;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("files")
        public List<FileInfo> files;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("userCount")
        public int userCount;
        @SerializedName("isReadNot")
        public int isReadNot;
        @SerializedName("fabulousList")
        public List<Fabulous> fabulousList;

        /**
         * One like.
         */
        public static class Fabulous {
            @SerializedName("userId")
            public String userId;
            @SerializedName("userName")
            public String userName;
            @SerializedName("header")
            public String header;
        }
    }
}

/*
 * Maps the details of one sent notice from JSON. The body under "result" holds the notice text,
 * read and unread counts, sender fields and a list of attached files.
 */
package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeDetailsItemBean extends ResponseBase {

    public class SendedNoticeInfo {
        @SerializedName("id")
        public String id;
        @SerializedName("content")
        public String content;
        @SerializedName("title")
        public String title;
        @SerializedName("userCount")
        public int userCount;
        @SerializedName("createTime")
        public String createTime;
        /**
         * JSON "userId" lands in sendUser and "userName" in REALNAME, so here the field names
         * differ from their keys.
         */
        @SerializedName("userId")
        public String sendUser;
        @SerializedName("status")
        public String status;
        @SerializedName("readCount")
        public int readCount;
        @SerializedName("unreadCount")
        public int unreadCount;
        @SerializedName("UC_ID")
        public String UCID;
        @SerializedName("userName")
        public String REALNAME;
        @SerializedName("file")
        public List<FileInfo> files;

        /**
         * Inside SendedNoticeInfo this nested FileInfo shadows jiguang.chat.entity.FileInfo. It
         * uses the key "id" rather than "Id", has no duration and is not Parcelable.
         */
        public class FileInfo {

            @SerializedName("fileUrl")
            public String fileUrl;
            @SerializedName("fileName")
            public String fileName;
            @SerializedName("fileType")
            public String fileType;
            @SerializedName("id")
            public String id;
            @SerializedName("fileRemark")
            public String fileRemark;

            @Override
            public String toString() {
                return "FileInfo{" +
                        "fileUrl='" + fileUrl + '\'' +
                        ", fileName='" + fileName + '\'' +
                        ", fileType='" + fileType + '\'' +
                        ", id='" + id + '\'' +
                        ", fileRemark='" + fileRemark + '\'' +
                        '}';
            }
        }
    }

    @SerializedName("result")
    public SendedNoticeInfo result;
}

package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope listing who has (or has not) read a notice.
 */
public class ReadNoticeBean extends ResponseBase {

    @SerializedName("result")
    public List<ReadNoticeUser> result;

    public static class ReadNoticeUser {
        @SerializedName("userId")
        public String userId;
        @SerializedName("userName")
        public String userName;
        @SerializedName("userPhone")
        public String userPhone;
    }
}

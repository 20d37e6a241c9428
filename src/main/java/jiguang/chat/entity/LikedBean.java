package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope listing who liked an item.
 */
public class LikedBean extends ResponseBase {

    @SerializedName("result")
    public List<LikedUser> result;

    /**
     * zanTime is "date time".
     */
    public static class LikedUser {
        @SerializedName("userName")
        public String userName;
        @SerializedName("zanTime")
        public String zanTime;
    }
}

/*
 * Holds a status-envelope reply with the user's sign-in count and organisation name, filled by
 * Gson.
 */
package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A status envelope carrying the user's sign-in summary.
 */
public class SignBean extends ResponseBase {

    @SerializedName("result")
    public UserSignInfo result;

    public static class UserSignInfo {
        @SerializedName("hasCheckInCount")
        public int hasCheckInCount;
        @SerializedName("orgName")
        public String orgName;
    }
}

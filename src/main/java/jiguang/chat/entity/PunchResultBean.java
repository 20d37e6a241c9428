package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope listing who has clocked in.
 */
public class PunchResultBean extends ResponseBase {

    @SerializedName("result")
    public List<UserPunchBean.UserListBean> result;

    public static class UserPunchBean {

        /**
         * isPunch is 1 when the user has clocked in.
         */
        public static class UserListBean {
            @SerializedName("userId")
            public String userId;
            @SerializedName("userName")
            public String userName;
            @SerializedName("isPunch")
            public int isPunch;
        }
    }
}

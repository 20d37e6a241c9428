package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A status envelope carrying one user's profile.
 */
public class PersonInfoBean extends ResponseBase {

    @SerializedName("result")
    public FriendsBean result;
}

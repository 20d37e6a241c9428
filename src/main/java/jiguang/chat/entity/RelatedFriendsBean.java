package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope carrying a list of users (friends, requests, search hits).
 */
public class RelatedFriendsBean extends ResponseBase {

    @SerializedName("result")
    public List<FriendsBean> result;
}

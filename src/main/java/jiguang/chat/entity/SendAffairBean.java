package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A reminder sent to users as an affair message (JSON body).
 */
public class SendAffairBean {

    @SerializedName("fromUser")
    public String fromUser;

    @SerializedName("toUsers")
    public String toUsers;

    @SerializedName("title")
    public String title;

    @SerializedName("msg")
    public String msg;

    @SerializedName("url1")
    public String url1;
}

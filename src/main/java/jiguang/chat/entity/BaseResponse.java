package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The sign envelope: sign tells whether the request succeeded, msg says why not.
 */
public class BaseResponse {

    @SerializedName("sign")
    public boolean sign;

    @SerializedName("msg")
    public String msg;
}

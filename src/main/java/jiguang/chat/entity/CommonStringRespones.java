package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A status envelope whose result is a text, such as a token or a file address.
 */
public class CommonStringRespones extends ResponseBase {

    @SerializedName("result")
    public String result;
}

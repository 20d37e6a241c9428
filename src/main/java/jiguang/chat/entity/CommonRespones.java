package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A status envelope whose result is a number, such as a count.
 */
public class CommonRespones extends ResponseBase {

    @SerializedName("result")
    public int result;
}

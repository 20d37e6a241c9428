/*
 * Gson fills a success flag from the sign key and a message from the msg key.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {

    @SerializedName("sign")
    public boolean sign;

    @SerializedName("msg")
    public String msg;

}

/*
 * Gson fills a success flag from sign and a message from msg.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

public class SimpleResponse {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;

}

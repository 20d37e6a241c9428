/*
 * Gson target for an account-and-password login response: a string status code, a success flag, a
 * message and a list of UserInfoBean records.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public  class ResultByAccountAndPsdLogin implements Serializable {

    @SerializedName("code")
    public String code;
    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<UserInfoBean> data;
}

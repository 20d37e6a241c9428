/*
 * Shared status fields for Gson responses. isSuccess and isRedirect compare status exactly to
 * "SUCCESS" or "REDIRECT", and a null status gives false.
 */
package jiguang.chat.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ResponseBase {
    public boolean isSuccess(){
        return TextUtils.equals(status, "SUCCESS");
    }
    public boolean isRedirect(){
        return TextUtils.equals(status, "REDIRECT");
    }
    @SerializedName("status")
    public String status;
    @SerializedName("errorMessage")
    public String errorMessage;
}

package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The sign envelope of the administrator lookup, with the found user's name and school.
 */
public class AdministratorInfoBean extends BaseResponse {

    @SerializedName("REALNAME")
    public String REALNAME;

    @SerializedName("SCHOOLNAME")
    public String SCHOOLNAME;
}

package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * isMaster is 0 when the user is no class master; isCreatCg is 0 while a class group can still
 * be created.
 */
public class CheckUserIdBean extends BaseResponse {

    @SerializedName("isMaster")
    public int isMaster;

    @SerializedName("isCreatCg")
    public int isCreatCg;
}

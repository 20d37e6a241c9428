package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user is a class master (isMaster) and may create a class group (isCreatCg);
 * 0 means no.
 */
public class CheckUserIdBean extends BaseResponse {

    @SerializedName("isMaster")
    public int isMaster;

    @SerializedName("isCreatCg")
    public int isCreatCg;
}

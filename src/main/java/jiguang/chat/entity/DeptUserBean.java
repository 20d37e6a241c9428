package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The sign envelope listing the users of a department.
 */
public class DeptUserBean extends BaseResponse {

    @SerializedName("data")
    public List<InvitingUserBeanDataBean> data;
}

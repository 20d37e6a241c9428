package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The sign envelope listing the user's class groups.
 */
public class GroupListBean extends BaseResponse {

    @SerializedName("data")
    public List<DataBean> data;

    /**
     * remark2 is the avatar; isLocalPath says it is a local file just picked.
     */
    public static class DataBean implements Serializable {
        public String id;
        public String classid;
        public String classname;
        public String gradename;
        public String schoolname;
        public String remark2;
        public int userCount;
        public boolean isLocalPath;
    }
}

/*
 * Gson-mapped banner list response with a success flag, a message and DataBean entries. Each entry
 * links a class group and a work group with their head images, plus a state, a publish time and a
 * remark. toJsonString serializes the whole object back to JSON through JsonUtils.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;
import com.galtalin.baselib.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class GroupBannerListBean implements Serializable {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<DataBean> data;

    public String toJsonString() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return "GroupBannerListBean{" +
                "sign=" + sign +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so each entry belongs to an enclosing GroupBannerListBean.
     */
    public class DataBean implements Serializable {

        @SerializedName("id")
        public String id;
        @SerializedName("classgroupid")
        public String classgroupid;
        @SerializedName("chassgrouphead")
        public String chassgrouphead;
        @SerializedName("workgrouphead")
        public String workgrouphead;
        @SerializedName("workgroupid")
        public String workgroupid;
        @SerializedName("state")
        public int state;
        @SerializedName("pubtime")
        public String pubtime;
        @SerializedName("remark1")
        public String remark1;

        /**
         * Prints id, classgroupid, chassgrouphead, state, pubtime and remark1; the work group
         * fields are left out.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", classgroupid='" + classgroupid + '\'' +
                    ", chassgrouphead='" + chassgrouphead + '\'' +
                    ", state=" + state +
                    ", pubtime='" + pubtime + '\'' +
                    ", remark1='" + remark1 + '\'' +
                    '}';
        }
    }
}

/*
 * Gson target for a student list response. sign and msg describe the result, and each data entry
 * holds a student's ucId, user id, login name and real name.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StudentInfoBean implements Serializable {

    @SerializedName("sign")
    public boolean sign;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public List<DataBean> data;

    /**
     * An inner class. isChecked is false unless the JSON sends it or code sets it.
     */
    public class DataBean implements Serializable{

        @SerializedName("studentUcId")
        public String studentUcId;

        @SerializedName("studentUserId")
        public String studentUserId;

        @SerializedName("studentLoginName")
        public String studentLoginName;

        @SerializedName("studentRealName")
        public String studentRealName;

        // 用于判断是否当前选中
        @SerializedName("isChecked")
        public boolean isChecked;

    }

}

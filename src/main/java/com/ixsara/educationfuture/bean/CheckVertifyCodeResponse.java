/*
 * Gson-mapped response of a verification-code check: a success flag, a message, a code string and
 * a list of accounts. Each DataBean holds ids, login and real names, mobile, a type with its
 * display name and a selection flag. Both toString methods print every field, and the outer one
 * prints the nested list through each DataBean's own toString.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckVertifyCodeResponse implements Serializable {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public List<DataBean> data;

    @Override
    public String toString() {
        return "CheckVertifyCodeResponse{" +
                "sign=" + sign +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so each instance belongs to an outer response; Gson fills one for
     * each element of the data array.
     */
    public class DataBean implements Serializable{

        @SerializedName("userId")
        public String userId;
        @SerializedName("ucId")
        public String ucId;
        @SerializedName("loginName")
        public String loginName;
        @SerializedName("realName")
        public String realName;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("type")
        public String type;
        @SerializedName("typeName")
        public String typeName;
        /**
         * Read from JSON like the other fields, so it holds whatever the response carries and is
         * false when the key is absent.
         */
        @SerializedName("isSelected")
        public boolean isSelected;

        @Override
        public String toString() {
            return "DataBean{" +
                    "userId='" + userId + '\'' +
                    ", ucId='" + ucId + '\'' +
                    ", loginName='" + loginName + '\'' +
                    ", realName='" + realName + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", type='" + type + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}

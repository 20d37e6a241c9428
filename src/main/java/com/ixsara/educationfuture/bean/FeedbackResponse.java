/*
 * Carries a feedback list response: Gson fills sign, msg and a data list of per-user entries. When
 * the object is built through its constructor, data starts as an empty ArrayList. A separate count
 * is kept through adjustCount. roleCodeOf turns a role code into the same 1, 2, 3 numbering that
 * an entry's type uses.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedbackResponse {

    @Override
    public String toString() {
        return "FeedbackResponse{" +
                "sign=" + sign +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public int count;

    @SerializedName("sign")
    public boolean sign;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public List<FeedbackDataBean> data = new ArrayList<>();

    /**
     * Adds one when inc is true; otherwise it removes one only while count is positive, so count
     * never goes below zero. From 0 a decrement returns 0, and from 2 it returns 1.
     */
    public int adjustCount(boolean inc) {
        if (inc) ++count;
        else if (count > 0) --count;
        return count;
    }

    public class FeedbackDataBean {

        @SerializedName("head")
        public String head;
        @SerializedName("header")
        public String header;
        @SerializedName("remark")
        public String remark;
        @SerializedName("userid")
        public String userId;
        @SerializedName("realname")
        public String realName;
        @SerializedName("username")
        public String userName;
        // 学生身份 1老师 2学生 3家长
        @SerializedName("type")
        public String type;

        @SerializedName("stuid")
        public String stuId;
        @SerializedName("isSelected")
        public boolean isSelected;

        @SerializedName("hasin")
        public int hasIn;

        /**
         * Prints only head, remark, userId and realName, under the label DataBean.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "head='" + head + '\'' +
                    ", remark='" + remark + '\'' +
                    ", userid='" + userId + '\'' +
                    ", realname='" + realName + '\'' +
                    '}';
        }
    }

    /**
     * Maps Teacher, Student and Guardian to 1, 2 and 3, matching type, and any other code to -1; a
     * null code throws NullPointerException from the String switch.
     */
    public static int roleCodeOf(String regentId) {
        switch (regentId) {
            case "Teacher":
                return 1;
            case "Student":
                return 2;
            case "Guardian":
                return 3;
            default:
                return -1;
        }
    }
}

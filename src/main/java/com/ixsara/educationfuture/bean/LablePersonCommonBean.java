/*
 * Gson target for a labelled person list. sign and msg report the outcome, and data holds the
 * people, each with org, type, name, header and role text plus a selection flag.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LablePersonCommonBean implements Serializable {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<DataBean> data;

    /**
     * Has no SerializedName, so Gson maps it from a JSON key named userList if one is present.
     * Otherwise it stays null.
     */
    public List<DataBean> userList;

    public class DataBean implements Serializable {

        @SerializedName("orgName")
        public String orgName;

        @SerializedName("childGud")
        public String childGud;

        @SerializedName("userId")
        public String userId;

        @SerializedName("typeName")
        public String typeName;

        @SerializedName("header")
        public String header;

        @SerializedName("userName")
        public String userName;

        @SerializedName("subName")
        public String subName;

        @SerializedName("type")
        public String type;

        @SerializedName("roleList")
        public String roleList;

        /**
         * Read from JSON when the key is sent and false otherwise. As a public field, it can also
         * be toggled directly.
         */
        @SerializedName("isSelected")
        public boolean isSelected;


        @Override
        public String toString() {
            // Prints a subset of the fields: childGud, subName and roleList are left out.
            return "DataBean{" +
                    "typeName='" + typeName + '\'' +
                    ", header='" + header + '\'' +
                    ", userName='" + userName + '\'' +
                    ", type='" + type + '\'' +
                    ", userId='" + userId + '\'' +
                    ", orgName='" + orgName + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}

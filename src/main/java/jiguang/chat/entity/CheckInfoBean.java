/*
 * Holds a status-envelope reply carrying one user's sign-in records, filled by Gson. SignInInfo
 * holds the summary fields, the user in userInfo, and one DataBean per sign-in in datas.
 */
package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope carrying a user's sign-in records.
 */
public class CheckInfoBean extends ResponseBase {

    @SerializedName("result")
    public SignInInfo result;

    public static class SignInInfo {
        /**
         * Read as sent; nothing here ties it to the size of datas.
         */
        @SerializedName("checkInCount")
        public int checkInCount;
        @SerializedName("orgId")
        public String orgId;
        @SerializedName("orgName")
        public String orgName;
        @SerializedName("userInfo")
        public SignInUser userInfo;
        /**
         * Stays null when the key is absent, so check for null before iterating.
         */
        @SerializedName("datas")
        public List<DataBean> datas;

        public static class SignInUser {
            @SerializedName("userName")
            public String userName;
            @SerializedName("userHeadImage")
            public String userHeadImage;
        }

        /**
         * One sign-in: when, where, the remark and the attached pictures.
         */
        public static class DataBean {
            /**
             * Kept as raw text; no date parsing happens here.
             */
            @SerializedName("checkintime")
            public String checkintime;
            @SerializedName("checkinpointdesc")
            public String checkinpointdesc;
            @SerializedName("checkinremark")
            public String checkinremark;
            /**
             * Stays null when a sign-in has no attachments in the reply; check for null before
             * use.
             */
            @SerializedName("fileList")
            public List<FileInfo> fileList;
        }
    }
}

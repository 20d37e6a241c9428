/*
 * Holds the fields of a registration request and binds each one by Gson annotation to a JSON key
 * of the same spelling. The fields run from the school and unit ids, through the registrant's
 * login name, real name, sex, password and mobile, to a student's login name, password, id and
 * relation. School name, region code and phoneId complete the set. toString prints every field
 * except phoneId, in declaration order.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

public class RegisterIdentifyInfoBean {

        @SerializedName("schoolId")
        public String schoolId;
        @SerializedName("unitId")
        public String unitId;

        @SerializedName("loginName")
        public String loginName;
        @SerializedName("realName")
        public String realName;
        @SerializedName("sex")
        public String sex;
        @SerializedName("password")
        public String password;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("studentLoginName")
        public String studentLoginName;
        @SerializedName("studentPassword")
        public String studentPassword;
        @SerializedName("studentId")
        public String studentId;
        @SerializedName("relation") // 学生关系
        public String relation;
        @SerializedName("schoolName")
        public String schoolName;

        @SerializedName("regionCode")
        public String regionCode;

    @SerializedName("phoneId")
    public String phoneId;


    /**
     * Each value is quoted, and an unset value prints as the text null, under the label
     * RegisterIndentifyInfoBean.
     */
    @Override
    public String toString() {
        return "RegisterIndentifyInfoBean{" +
                "schoolId='" + schoolId + '\'' +
                ", unitId='" + unitId + '\'' +
                ", loginName='" + loginName + '\'' +
                ", realName='" + realName + '\'' +
                ", sex='" + sex + '\'' +
                ", password='" + password + '\'' +
                ", mobile='" + mobile + '\'' +
                ", studentLoginName='" + studentLoginName + '\'' +
                ", studentPassword='" + studentPassword + '\'' +
                ", studentId='" + studentId + '\'' +
                ", relation='" + relation + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", regionCode='" + regionCode + '\'' +
                '}';
    }
}

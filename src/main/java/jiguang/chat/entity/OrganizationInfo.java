package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope carrying one class group's details.
 */
public class OrganizationInfo extends ResponseBase {

    @SerializedName("result")
    public ResultBean result;

    /**
     * gName is the grade name and sName the school name.
     */
    public static class ResultBean {
        @SerializedName("classId")
        public String classId;
        @SerializedName("className")
        public String className;
        @SerializedName("gName")
        public String gName;
        @SerializedName("sName")
        public String sName;
        @SerializedName("news")
        public ClassInfoBean.ClassInfoDetails.NewNotice news;
        @SerializedName("Student")
        public List<ClassInfoBean.ClassInfoDetails.StudentInfo> Student;
    }
}

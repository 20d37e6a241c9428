/*
 * Carries a user's profile-completion data mapped by Gson: school, department, section and grade
 * ids, manager and teacher-course flags kept as strings, and a list of grade/class/subject
 * triples.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImproveInfoBean implements Serializable {

    @SerializedName("schoolId")
    public String schoolId;

    @SerializedName("deptId")
    public String deptId;

    @SerializedName("userId")
    public String userId;

    /**
     * Kept as a String here, while SaveMangerClassesBean declares the same key as an int, so
     * values need conversion when passed between them.
     */
    @SerializedName("isClassManger")
    public String isClassManger;

    @SerializedName("sectionId")
    public String sectionId;

    @SerializedName("isTeacherCourse")
    public String isTeacherCourse;

    @SerializedName("sectionName")
    public String sectionName;

    @SerializedName("intoSchoolYear")
    public String intoSchoolYear;

    @SerializedName("gradeId")
    public String gradeId;

    @SerializedName("mangerClassName")
    public String mangerClassName;

    @SerializedName("mangerClassId")
    public String mangerClassId;

    @SerializedName("dataList")
    public List<DataListBean> dataList;

    /**
     * One grade, class and subject combination. As an inner class, each instance references its
     * ImproveInfoBean.
     */
    public class DataListBean implements Serializable {

        @SerializedName("gradeId")
        public String gradeId;

        @SerializedName("classId")
        public String classId;

        @SerializedName("subjectId")
        public String subjectId;

    }
}

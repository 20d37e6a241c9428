/*
 * Request payload for committing a teacher's teaching assignments: a token, user, school and
 * department ids, and a list of subject-grade-class entries, all serialized by Gson under the
 * names shown. Entries compare equal by subject, grade and class id, so List.contains and
 * List.remove on dataList match an assignment whatever its display names are.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommitTeacherInfoBean implements Serializable {

    @SerializedName("token")
    public String token;
    @SerializedName("userId")
    public String userId;
    @SerializedName("ucId")
    public String ucId;
    @SerializedName("isTeacherCourse")
    public int isTeacherCourse;
    @SerializedName("schoolId")
    public String schoolId;
    @SerializedName("deptId")
    public String deptId;
    /**
     * Starts as an empty list, so entries can be added right after construction without a null
     * check.
     */
    @SerializedName("dataList")
    public List<DataListBean> dataList = new ArrayList<>();

    public static class DataListBean implements Serializable{
        /**
         * Only subjectId, gradeId and classId decide equality; names, section and intoSchoolYear
         * are ignored, so two entries that differ only in className are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof DataListBean){
                DataListBean temp = (DataListBean) obj;
                return (temp.subjectId.equals(this.subjectId) && temp.gradeId.equals(this.gradeId)
                    && temp.classId.equals(this.classId));
            }
            return false;
        }

        @SerializedName("subjectId")
        public String subjectId;
        @SerializedName("subjectName")
        public String subjectName;
        @SerializedName("gradeName")
        public String gradeName;
        @SerializedName("gradeId")
        public String gradeId;
        @SerializedName("classId")
        public String classId;
        @SerializedName("className")
        public String className;
        @SerializedName("sectionId")
        public String sectionId;
        @SerializedName("sectionName")
        public String sectionName;
        @SerializedName("intoSchoolYear")
        public String intoSchoolYear;
    }
}

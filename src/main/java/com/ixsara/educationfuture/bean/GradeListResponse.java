/*
 * Gson fills data with grades, each having an id, a name and a section id; selected carries no
 * annotation.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 返回我管理的年级列表
 */
public class GradeListResponse {

    public boolean selected;

    /**
     * GradeBean is a static nested class, so GradeClassBean can hold one without an outer
     * GradeListResponse.
     */
    public static class GradeBean {

        @SerializedName("gradeId")
        public String gradeId;
        @SerializedName("gradeName")
        public String gradeName;
        @SerializedName("sectionId")
        public String sectionId;
    }

    @SerializedName("data")
    public List<GradeBean> data;

}

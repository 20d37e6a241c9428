/*
 * Pairs one GradeListResponse grade with the class-year entries read from the classesData key.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GradeClassBean {

    @SerializedName("gradeData")
    public GradeListResponse.GradeBean gradeData;
    @SerializedName("classesData")
    public List<ClassYearListResponse.ClassYearBean> classesData;

}

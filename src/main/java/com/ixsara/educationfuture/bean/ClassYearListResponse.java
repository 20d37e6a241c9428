/*
 * Gson fills a success flag and a list of classes, each with a name, an id and an entry year kept
 * as a string; GradeClassBean reuses these entries.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 取班级年级信息返回的数据
 */
public class ClassYearListResponse {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("data")
    public List<ClassYearBean> data;

    public class ClassYearBean {

        @SerializedName("className")
        public String className;
        @SerializedName("classId")
        public String classId;

        @SerializedName("intoSchoolYear")
        public String intoSchoolYear;
    }

}

/*
 * Gson reads the data array into items, where each class has a name, an id, a grade name and a
 * creation time taken from the ct key.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 取班级列表的返回数据
 */
public class ClassListResponse {

    @SerializedName("data")
    public List<ClassItemBean> items;

    public class ClassItemBean {
        @SerializedName("classname")
        public String className;
        @SerializedName("classid")
        public String classId;
        @SerializedName("ct")
        public String createTime;
        @SerializedName("gradename")
        public String gradeName;
    }

}

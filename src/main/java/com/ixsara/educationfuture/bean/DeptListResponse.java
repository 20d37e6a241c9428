/*
 * Gson fills a success flag and a list of departments, each holding a name and an id read from the
 * deptName and deptId keys.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 取部门列表（选择部门的）
 */
public class DeptListResponse {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("data")
    public List<DeptBean> data;

    public class DeptBean {
        @SerializedName("deptName")
        public String deptName;
        @SerializedName("deptId")
        public String deptId;
    }

}

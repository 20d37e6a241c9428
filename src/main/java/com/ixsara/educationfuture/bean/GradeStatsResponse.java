/*
 * Carries per-grade student counts that Gson reads from the data array, and turns them into
 * contact entries. genCommonContactDataBean copies each grade's id, name and student count into a
 * new CommonContactDataBean.DataBean and gives all of them the same isDepartment flag.
 * selectedCount is a separate per-grade tally changed only through adjustSelected.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;

/*
 * 返回一组年级名及相应的学生数
 */
public class GradeStatsResponse {

    @SerializedName("data")
    public List<GradeStatBean> data;

    /**
     * One contact entry per grade with its id, name and student count. A null data gives an
     * empty list.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment) {
        List<CommonContactDataBean.DataBean> temp = new ArrayList<>();
        if (data != null) {
            for (GradeStatBean grade : data) {
                CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                dataBean.setId(grade.gradeId);
                dataBean.setName(grade.gradeName);
                // The count copies studentNum, not selectedCount, so local selections never reach
                // the contact entries.
                dataBean.setCount(grade.studentNum);
                dataBean.setDepartment(isDepartment);
                temp.add(dataBean);
            }
        }
        return temp;
    }

    public class GradeStatBean {

        @SerializedName("num")
        public int studentNum;
        @SerializedName("gradeId")
        public String gradeId;
        @SerializedName("gradeName")
        public String gradeName;

        public int selectedCount;

        /**
         * Increments when inc is true and decrements only from 1 or more, so selectedCount stays
         * at zero or above: 0 stays 0, and 3 becomes 2.
         */
        public void adjustSelected(boolean inc) {
            if (inc) {
                selectedCount += 1;
            } else if (selectedCount >= 1) {
                selectedCount -= 1;
            }
        }
    }

}

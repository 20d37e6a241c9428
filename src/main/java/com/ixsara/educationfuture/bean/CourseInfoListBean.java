/*
 * Course list response that converts each course into one contact row. It holds two lists:
 * courseList, reached through its accessors and used by genCommonContactDataBean, and the
 * Gson-annotated data field. The conversion reads only courseList. Each CourseItem also keeps
 * client-side selected and selectedCount values.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;

public class CourseInfoListBean implements Serializable {

    /**
     * courseId : 5rh
     * gradeId : 3
     * courseName : 语文
     * gradeName : 高二
     * memberNum : 0
     * num : 0
     */

    private List<CourseItem> courseList;
    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<CourseItem> data;

    public List<CourseItem> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseItem> courseList) {
        this.courseList = courseList;
    }

    /**
     * Each row takes the course id, uses the course name as both name and subName, and the member
     * number as count; a null or empty courseList gives an empty list.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment){
        List<CommonContactDataBean.DataBean> temp = new ArrayList<>();
        if(courseList != null && courseList.size() > 0){
            for(CourseItem item : courseList){
                CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                dataBean.setId(item.getCourseId());
                dataBean.setName(item.getCourseName());
                dataBean.setCount(item.getMemberNum());
                dataBean.setSubName(item.getCourseName());
                dataBean.setDepartment(isDepartment);
                temp.add(dataBean);
            }
        }
        return temp;
    }

    /**
     * Non-static inner class, so every instance belongs to an enclosing CourseInfoListBean.
     */
    public class CourseItem implements Serializable {
        private String courseId;
        private String gradeId;
        private String courseName;
        private String gradeName;
        private int memberNum;
        private int num;
        public boolean selected;
        public int selectedCount;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getMemberNum() {
            return memberNum;
        }

        /**
         * Floor-at-zero counter: add raises selectedCount by one; otherwise it drops by one unless
         * it is already 0.
         */
        public void updateSelected(boolean add) {
            if (add) {
                selectedCount += 1;
            } else {
                if (selectedCount < 1) return;
                selectedCount -= 1;
            }
        }

        /**
         * Labels itself CourseListBean and prints selected but not selectedCount.
         */
        @Override
        public String toString() {
            return "CourseListBean{" +
                    "courseId='" + courseId + '\'' +
                    ", gradeId='" + gradeId + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", gradeName='" + gradeName + '\'' +
                    ", memberNum=" + memberNum +
                    ", num=" + num +
                    ", selected=" + selected +
                    '}';
        }
    }
}

/*
 * Department node response holding sub-departments and users, which buildContactList merges into
 * one list of shared contact rows. Departments come first and are marked as departments, with
 * their member count and header image. Users follow and are marked as non-departments, with role,
 * student name, subject name and a zero count. Each LowDepartmentListBean also keeps client-side
 * selected and selectedNum values.
 */
package com.ixsara.educationfuture.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;

public class DepartmentInfoBean {

    private List<LowDepartmentListBean> departments;
    private List<DepartmentUserItem> users;

    /**
     * Each list may be null or empty and is skipped on its own, so the result can hold only
     * departments, only users, or nothing. Example: 2 departments and 3 users give 5 rows, with
     * the departments at indexes 0 and 1.
     */
    public List<CommonContactDataBean.DataBean> buildContactList() {
        List<CommonContactDataBean.DataBean> contactsTemp = new ArrayList<>();
        if (departments != null && departments.size() > 0) {
            for (LowDepartmentListBean department : departments) {
                CommonContactDataBean.DataBean contact = new CommonContactDataBean.DataBean();
                contact.setId(department.getDepartmentId());
                // Reads the field directly; it is the same value getDepartmentName returns.
                contact.setName(department.departmentName);
                contact.setCount(department.getMemberNum());
                contact.setHeadIcon(department.getHeader());
                // The true flag is what separates these rows from the user rows added below, which
                // get false.
                contact.setDepartment(true);
                contact.type = department.type;
                contactsTemp.add(contact);
            }
        }
        if (users != null && users.size() > 0) {
            for (DepartmentUserItem userItem : users) {
                CommonContactDataBean.DataBean contact = new CommonContactDataBean.DataBean();
                contact.setId(userItem.getId());
                contact.setName(userItem.getName());
                // Users have no members of their own, so their count is fixed at zero.
                contact.setCount(0);
                contact.setHeadIcon(userItem.getHeadIcon());
                contact.setDepartment(false);
                contact.setRole(userItem.getRole());
                contact.setStuName(userItem.getStuName());
                contact.setSubName(userItem.getSubName());
                contact.type = userItem.type;
                contactsTemp.add(contact);
            }
        }
        return contactsTemp;
    }

    public static class LowDepartmentListBean implements Serializable {
        /**
         * departmentId : 2580
         * departmentName : 科目A
         * memberNum : 0
         */

        private String departmentId;
        private String departmentName;
        private int memberNum;
        private String header;
        public boolean selected;
        public int selectedNum;
        public String type;

        /**
         * add raises selectedNum by one; otherwise it falls by one unless it is already 0, e.g. 1
         * becomes 0 and 0 stays 0.
         */
        public void countSelectedNum(boolean add) {
            if (add)
                selectedNum++;
            else {
                if (selectedNum < 1)
                    return;
                selectedNum--;
            }
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(int memberNum) {
            this.memberNum = memberNum;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }

    public static class DepartmentUserItem {
        private String id;
        private String name;
        private String headIcon;
        private String role;
        private String subName;
        private String stuName;
        public String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getRole() {
            return role;
        }

        public String getSubName() {
            return subName;
        }

        public String getStuName() {
            return stuName;
        }
    }
}

/*
 * Holds one level of an organisation tree, its sub-departments and its direct users, and flattens
 * them into one list of CommonContactDataBean.DataBean rows. genCommonContactDataBean only reads
 * the two lists and builds new row objects, so the beans are not changed by it. The nested
 * LowDepartmentListBean also keeps a per-department selection tally in selected and selectedNum,
 * which callers update through countSelectedNum.
 */
package jiguang.chat.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartmentInfoBean {

    private boolean sign;
    private boolean isDept;
    private List<LowDepartmentListBean> lowDepartmentList;
    private List<UserListBean> userList;

    /**
     * Department rows always come before user rows, each group in its own list order. A null or
     * empty list adds nothing, so with both lists null the result is an empty list, not null.
     * Example: 2 departments and 3 users give 5 rows, where indices 0-1 are departments with their
     * member counts and indices 2-4 are users.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean() {
        List<CommonContactDataBean.DataBean> commonContactDataBeenList = new ArrayList<>();
        if (lowDepartmentList != null && lowDepartmentList.size() > 0) {
            for (LowDepartmentListBean lowDepartmentListBean : lowDepartmentList) {
                CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                dataBean.setId(lowDepartmentListBean.getDepartmentId());
                dataBean.setName(lowDepartmentListBean.departmentName);
                dataBean.setCount(lowDepartmentListBean.getMemberNum());
                dataBean.setHeadIcon(lowDepartmentListBean.getHeader());
                dataBean.setDepartment(true);
                dataBean.type = lowDepartmentListBean.type;
                commonContactDataBeenList.add(dataBean);
            }
        }
        if (userList != null && userList.size() > 0) {
            for (UserListBean userListBean : userList) {
                CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                dataBean.setId(userListBean.getUserId());
                dataBean.setName(userListBean.getUserName());
                // Users carry no member count, so their count is fixed at 0, and only user rows
                // get role, stuName and subName.
                dataBean.setCount(0);
                dataBean.setHeadIcon(userListBean.getHeader());
                dataBean.setDepartment(false);
                // roleList is a single String and is passed to setRole unchanged.
                dataBean.setRole(userListBean.getRoleList());
                dataBean.setStuName(userListBean.getStuName());
                dataBean.setSubName(userListBean.getSubName());
                dataBean.type = userListBean.type;
                commonContactDataBeenList.add(dataBean);
            }
        }
        return commonContactDataBeenList;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean isIsDept() {
        return isDept;
    }

    public void setIsDept(boolean isDept) {
        this.isDept = isDept;
    }

    public List<LowDepartmentListBean> getLowDepartmentList() {
        return lowDepartmentList;
    }

    public void setLowDepartmentList(List<LowDepartmentListBean> lowDepartmentList) {
        this.lowDepartmentList = lowDepartmentList;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    /**
     * Implements Serializable, unlike UserListBean, so a department entry can go through Java
     * serialization, and its public selection fields are written along with the data.
     */
    public static class LowDepartmentListBean implements Serializable {

        private String departmentId;
        private String departmentName;
        private int memberNum;
        private String header;
        public boolean selected;
        public int selectedNum;
        public String type;
        /**
         * Adds one when isAdd is true. Otherwise it subtracts one but never goes below zero: at 0
         * a remove leaves 0, and at 2 it gives 1. Adding has no upper bound.
         */
        public void countSelectedNum(boolean isAdd){
            if (isAdd){
                selectedNum = selectedNum + 1;
            }else {
                if(selectedNum<1){
                    return;
                }
                selectedNum = selectedNum - 1;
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

    public static class UserListBean {

        private String userId;
        private String userName;
        private String header;
        private String roleList;
        private String subName;
        private String stuName;
        public String type;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getRoleList() {
            return roleList;
        }

        public void setRoleList(String roleList) {
            this.roleList = roleList;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }
    }
}

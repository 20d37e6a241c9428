/*
 * Grade contact response whose userList is converted into the shared contact rows for the chat
 * contact screens. The conversion copies each item's id, name, head icon, role and type. It stamps
 * the caller's isDepartment flag and subject name on every row and sets each row's count to zero.
 */
package com.ixsara.educationfuture.bean;

import com.ixsara.educationfuture.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;

public class CourseGradeContactBean implements Serializable {

    private boolean sign;
    private String msg;
    private List<GradeContactItem> userList;

    /**
     * Builds rows in userList order, and a null or empty userList returns an empty list. Any
     * exception inside the loop is printed, and the rows built so far are returned, so the result
     * can be shorter than userList.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment,String subName){
        List<CommonContactDataBean.DataBean> temp = new ArrayList<>();
        if(userList != null && userList.size() > 0){
            try {
                for(GradeContactItem item : userList){
                    CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                    dataBean.setId(item.getId());
                    // An empty name becomes the placeholder 空值 instead of staying blank.
                    dataBean.setName(StringUtils.isEmpty(item.getName()) ? "空值" : item.getName());
                    dataBean.setHeadIcon(item.getHeadIcon());
                    dataBean.setRole(item.getRole());
                    dataBean.setDepartment(isDepartment);
                    dataBean.setSubName(subName);
                    dataBean.setCount(0);
                    // type is a public field on both sides and is copied directly, with no
                    // accessor.
                    dataBean.type = item.type;
                    temp.add(dataBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GradeContactItem> getUserList() {
        return userList;
    }

    public void setUserList(List<GradeContactItem> userList) {
        this.userList = userList;
    }

    /**
     * Items are read-only from outside; their fields are filled only by deserialization.
     */
    public static class GradeContactItem implements Serializable {
        private String id;
        private String name;
        public String type;
        private String headIcon;
        private String role;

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
    }
}

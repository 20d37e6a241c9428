/*
 * Department member response converted into the shared contact rows. Each DepartmentMemberItem
 * contributes its id, name, head icon and role. Every row gets the caller's isDepartment flag and
 * a count of zero.
 */
package com.ixsara.educationfuture.bean;

import com.ixsara.educationfuture.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;

public class DepartmentContactData implements Serializable{

    private boolean sign;
    private String msg;
    private List<DepartmentMemberItem> data;

    /**
     * Walks data in order, and null or empty data gives an empty list. An exception inside the
     * loop is printed and ends the walk, and the rows built up to that point are returned.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment){
        List<CommonContactDataBean.DataBean> temp = new ArrayList<>();
        if(data != null && data.size() > 0){
            try {
                for(DepartmentMemberItem item : data){
                    CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                    dataBean.setId(item.getId());
                    // Falls back to the placeholder 空值 when StringUtils.isEmpty reports the name
                    // as empty.
                    dataBean.setName(StringUtils.isEmpty(item.getName()) ? "空值" : item.getName());
                    dataBean.setHeadIcon(item.getHeadIcon());
                    dataBean.setRole(item.getRole());
                    dataBean.setDepartment(isDepartment);
                    // Members carry no child count, so count is always zero for these rows.
                    dataBean.setCount(0);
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

    public List<DepartmentMemberItem> getData() {
        return data;
    }

    public void setData(List<DepartmentMemberItem> data) {
        this.data = data;
    }

    /**
     * Read-only from outside; deserialization alone sets these fields.
     */
    public static class DepartmentMemberItem implements Serializable {
        private String id;
        private String name;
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

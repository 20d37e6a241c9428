/*
 * Holds a member list response and converts it into CommonContactDataBean.DataBean items for
 * contact lists. genCommonContactDataBean walks data once. It copies id, head icon, role and type,
 * substitutes a placeholder for empty names, and stamps each result with the caller's department
 * flag and a zero count.
 */
package com.ixsara.educationfuture.bean;

import com.ixsara.educationfuture.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;

public class MemberListBean implements Serializable {

    private boolean sign;
    private String msg;

    private List<MemberEntry> data;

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

    public List<MemberEntry> getData() {
        return data;
    }

    public void setData(List<MemberEntry> data) {
        this.data = data;
    }

    /**
     * Only type is public. The other fields have getters but no setters in this class.
     */
    public static class MemberEntry implements Serializable {
        public String type;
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


    /**
     * Returns a non-null list, which is empty when data is null or empty. Example: two entries,
     * the second with a null name, give two beans, and the second is named with the placeholder
     * label.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment) {
        List<CommonContactDataBean.DataBean> dataBeanList = new ArrayList<>();

        if (data != null && data.size() > 0) {
            // An exception partway through stops the loop but keeps the beans already added, so
            // the result can be shorter than data.
            try {
                for (MemberEntry entity : data) {
                    CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                    dataBean.setId(entity.getId());
                    // Names that StringUtils reports as empty are replaced with a fixed
                    // placeholder label.
                    dataBean.setName(StringUtils.isEmpty(entity.getName())?"空值":entity.getName());
                    dataBean.setHeadIcon(entity.getHeadIcon());
                    dataBean.setRole(entity.getRole());
                    dataBean.setDepartment(isDepartment);
                    // Count is reset to 0 for every converted member.
                    dataBean.setCount(0);
                    dataBean.type = entity.type;
                    dataBeanList.add(dataBean);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return dataBeanList;
    }
}

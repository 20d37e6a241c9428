/*
 * Holds the reply of a contact-label member request: a sign flag, a message and the member list.
 * genCommonContactDataBean turns the members into the chat module's CommonContactDataBean.DataBean
 * entries, copying each member's id, name, header and type. The caller's isDepartment flag is
 * applied to every entry alike. The same DataBean also fills the label editor's grid, where
 * extraItemFlag tells member cells from helper cells.
 */
package com.ixsara.educationfuture.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;

/**
 * Members of one contact label (phone/getLabelDetail).
 */
public class ContactLabelDetailBean implements Serializable {

    private boolean sign;
    private String msg;
    private List<DataBean> data;

    /**
     * One contact entry per member, with id, name, head icon and type. A null data gives an empty
     * list.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment) {
        // A new list is built on each call, so adding to or removing from it leaves data
        // unchanged.
        List<CommonContactDataBean.DataBean> temp = new ArrayList<>();
        if (data != null) {
            for (DataBean item : data) {
                CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                // The field names differ between the two beans: userId becomes id, userName
                // becomes name and header becomes the head icon.
                dataBean.setId(item.getUserId());
                dataBean.setName(item.getUserName());
                dataBean.setHeadIcon(item.getHeader());
                // Every entry gets the same value, taken from the argument and not from the
                // member.
                dataBean.setDepartment(isDepartment);
                // type is a public field on both beans and is copied directly rather than through
                // a setter.
                dataBean.type = item.type;
                temp.add(dataBean);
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A label member. In the label editor's grid, extraItemFlag 5 marks the add item and 6 the
     * remove item; members have 0.
     */
    public static class DataBean implements Serializable {
        private String userId;
        private String userName;
        private String header;
        public String type;
        /**
         * This is an int, so it stays 0 (the member value) unless setExtraItemFlag changes it.
         */
        private int extraItemFlag;

        public DataBean() {
        }

        /**
         * The arguments come in the order header, userName, userId, the reverse of the field
         * order. type stays null.
         */
        public DataBean(String header, String userName, String userId) {
            this.header = header;
            this.userName = userName;
            this.userId = userId;
        }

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

        public int getExtraItemFlag() {
            return extraItemFlag;
        }

        public void setExtraItemFlag(int extraItemFlag) {
            this.extraItemFlag = extraItemFlag;
        }
    }
}

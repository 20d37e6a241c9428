/*
 * Label list response whose items are converted into the shared contact-row type used by the chat
 * contact screens. Each LabelItem also carries a client-side selectedCount, changed through
 * updateSelectedCount, which the conversion does not copy into the rows.
 */
package com.ixsara.educationfuture.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;

public class ContactLabelListBean implements Serializable {

    private List<LabelItem> data;
    private boolean sign;
    private String msg;

    /**
     * Copies id, name, cmDate and count from each label, in list order, and tags every row with
     * isDepartment; a null or empty data list yields an empty, non-null list.
     */
    public List<CommonContactDataBean.DataBean> genCommonContactDataBean(boolean isDepartment){
        List<CommonContactDataBean.DataBean> temp = new ArrayList<>();
        if(data != null && data.size() > 0){
            for(LabelItem item : data){
                CommonContactDataBean.DataBean dataBean = new CommonContactDataBean.DataBean();
                dataBean.setId(item.getId());
                dataBean.setName(item.getName());
                dataBean.setCmDate(item.getCmDate());
                dataBean.setCount(item.getCount());
                dataBean.setDepartment(isDepartment);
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

    public List<LabelItem> getData() {
        return data;
    }

    public void setData(List<LabelItem> data) {
        this.data = data;
    }

    public static class LabelItem {
        private String name;
        private int count;
        private String id;
        private String cmDate;
        /**
         * Not part of the label data itself; it starts at 0 and only changes through
         * updateSelectedCount or direct writes.
         */
        public int selectedCount;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public String getId() {
            return id;
        }

        public String getCmDate() {
            return cmDate;
        }

        /**
         * Adds one when add is true; otherwise subtracts one but never goes below zero, e.g. 0
         * stays 0 and 2 becomes 1.
         */
        public void updateSelectedCount(boolean add) {
            if (add) {
                selectedCount += 1;
            } else {
                if (selectedCount < 1) return;
                selectedCount -= 1;
            }
        }
    }

}

/*
 * Holds a contact search response and turns each department user in data into a SearchBean, in the
 * same order.
 */
package com.ixsara.educationfuture.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.SearchBean;

/**
 * 查找通讯录好友接口数据
 */

public class SearchUsersResult implements Serializable {
    public boolean sign;
    public String msg;
    public List<DeptUserBean> data;

    /**
     * Builds a new list and copies user id, header, departmentName (as deptName), real name and
     * type. Fields such as schoolName, className and orgName are not carried over.
     */
    public List<SearchBean> getSearchBean() {
        List<SearchBean> list = new ArrayList<>();
        for (DeptUserBean bean : data) {
            SearchBean searchBean = new SearchBean();
            searchBean.setUserId(bean.userId);
            searchBean.setHeader(bean.header);
            searchBean.setDeptName(bean.departmentName);
            searchBean.setRealName(bean.realName);
            searchBean.type = bean.type;
            list.add(searchBean);
        }

        return list;
    }

    /**
     * A package-private inner class: it is reachable only within this package, and each instance
     * references its SearchUsersResult.
     */
    class DeptUserBean implements Serializable {
        public String realName;
        public String userId;
        public String header;
        public String departmentName;
        public String deptId;
        public String schoolName;
        public String orgId;
        public String orgName;
        public String gradeName;
        public String type;
        public String className;
        public String sectionName;
    }
}

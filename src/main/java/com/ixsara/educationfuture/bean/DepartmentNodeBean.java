/*
 * Pairs a public selection flag with a list of lower departments that only a getter exposes.
 */
package com.ixsara.educationfuture.bean;

import java.util.List;

public class DepartmentNodeBean {

    public boolean selected;

    private List<DepartmentInfoBean.LowDepartmentListBean> lowDepartmentList;

    public List<DepartmentInfoBean.LowDepartmentListBean> getLowDepartmentList() {
        return lowDepartmentList;
    }
}

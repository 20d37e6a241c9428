/*
 * Holds a department list of DepartmentInfoBean.LowDepartmentListBean items plus two flags, sign
 * and isExecutive. sign is public and also has accessors, while isExecutive is private and is read
 * through isExecutive and set through setExecutive.
 */
package jiguang.chat.entity;

import java.util.List;

public class AllDeptResult{
    public boolean sign;
    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    private boolean isExecutive;

    public boolean isExecutive() {
        return isExecutive;
    }

    public void setExecutive(boolean executive) {
        isExecutive = executive;
    }

    public List<DepartmentInfoBean.LowDepartmentListBean> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<DepartmentInfoBean.LowDepartmentListBean> departmentList) {
        this.departmentList = departmentList;
    }

    private List<DepartmentInfoBean.LowDepartmentListBean> departmentList;
}

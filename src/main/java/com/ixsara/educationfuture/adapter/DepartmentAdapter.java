/*
 * Binds one lower-department row. The department name goes in tv_name and the member count goes in
 * num, with the selected count (selectedNum) shown in front of it when it is not zero.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.DepartmentInfoBean;

import java.util.List;

public class DepartmentAdapter extends BaseQuickAdapter<DepartmentInfoBean.LowDepartmentListBean,BaseViewHolder> {


    public DepartmentAdapter(int layoutResId, @Nullable List<DepartmentInfoBean.LowDepartmentListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentInfoBean.LowDepartmentListBean item) {
        convertDepartment(helper,item);
    }

    protected void convertDepartment(BaseViewHolder helper, DepartmentInfoBean.LowDepartmentListBean departmentListBean) {
        helper.setText(R.id.tv_name,departmentListBean.getDepartmentName());
        // With selectedNum 4 and memberNum 12 this shows "(4/12)". With selectedNum 0 it shows
        // "(12)". Any nonzero value, negative ones too, gets the "n/" prefix.
        helper.setText(R.id.num,"("+(departmentListBean.selectedNum == 0?"":departmentListBean.selectedNum+"/")+departmentListBean.getMemberNum()+")");
    }
}

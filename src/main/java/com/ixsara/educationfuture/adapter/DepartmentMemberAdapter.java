/*
 * Binds one grade row for member selection. The grade name goes in tv_name and the student count
 * goes in num, with the selected count shown in front of it when it is not zero.
 */
package com.ixsara.educationfuture.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.GradeStatsResponse;

import java.util.List;

public class DepartmentMemberAdapter extends BaseQuickAdapter<GradeStatsResponse.GradeStatBean,BaseViewHolder> {

    public DepartmentMemberAdapter(int layoutResId, List<GradeStatsResponse.GradeStatBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeStatsResponse.GradeStatBean item) {
        convertDepartmentMember(helper,item);
    }

    protected void convertDepartmentMember(BaseViewHolder helper, GradeStatsResponse.GradeStatBean gradeStatBean) {
        helper.setText(R.id.tv_name,gradeStatBean.gradeName);
        // With selectedCount 5 and studentNum 40 this shows "(5/40)". With selectedCount 0 it
        // shows "(40)".
        helper.setText(R.id.num,"("+(gradeStatBean.selectedCount == 0?"":gradeStatBean.selectedCount+"/")+gradeStatBean.studentNum+")");
    }
}

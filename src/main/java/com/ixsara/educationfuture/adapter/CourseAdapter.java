/*
 * Binds one course row. The course name goes in tv_name and the member count goes in num, with the
 * selected count shown in front of it when any members are selected.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.CourseInfoListBean;

import java.util.List;

public class CourseAdapter extends BaseQuickAdapter<CourseInfoListBean.CourseItem,BaseViewHolder> {

    public CourseAdapter(int layoutResId, @Nullable List<CourseInfoListBean.CourseItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfoListBean.CourseItem item) {
        convertCourse(helper,item);
    }

    protected void convertCourse(BaseViewHolder helper, CourseInfoListBean.CourseItem courseItem) {
        helper.setText(R.id.tv_name,courseItem.getCourseName());
        // With selectedCount 3 and memberNum 25 this shows "(3/25)". With selectedCount 0 it shows
        // just "(25)".
        helper.setText(R.id.num,"("+(courseItem.selectedCount == 0?"":courseItem.selectedCount+"/")+courseItem.getMemberNum()+")");
    }
}

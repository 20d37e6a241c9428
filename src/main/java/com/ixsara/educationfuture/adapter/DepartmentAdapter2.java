/*
 * Binds class rows for a department-style list. The name is grade and class joined with no
 * separator, the count slot shows createTime in parentheses, and the type slot is always "下级".
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.ClassListResponse;

import java.util.List;

public class DepartmentAdapter2 extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertDepartment(helper, (ClassListResponse.ClassItemBean) item);
    }

    public DepartmentAdapter2(int layoutResId, @Nullable List data) {
        super(layoutResId, data);

    }

    /**
     * Every field is set on each bind, so a recycled row keeps nothing from its previous item.
     * Items must be ClassItemBean, or the cast in convert fails.
     */
    protected void convertDepartment(BaseViewHolder baseViewHolder, ClassListResponse.ClassItemBean item) {
        baseViewHolder.a(R.id.checkbox_id, false);
        baseViewHolder.setText(R.id.tv_name, item.gradeName + item.className);
        baseViewHolder.setText(R.id.num, " (" + item.createTime+ ")");
        baseViewHolder.setText(R.id.department_type, "下级");
    }
}

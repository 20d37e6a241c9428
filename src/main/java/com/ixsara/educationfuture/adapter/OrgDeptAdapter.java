/*
 * Binds organisation or department results into rows with a name and a check mark. bean.selected
 * chooses between the blue and gray check-mark drawables, and hideCheckBox is fixed at
 * construction. Taps on right_lay and contact_item_lay are sent to the adapter's child-click
 * listener, so callers tell the two areas apart by view id.
 */
package com.ixsara.educationfuture.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;

import jiguang.chat.entity.OrgAndDeptBean;

public class OrgDeptAdapter extends BaseQuickAdapter {
    private boolean hideCheckBox;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        OrgAndDeptBean.ResultBean bean = (OrgAndDeptBean.ResultBean) item;
        bindOrgItem(helper,bean);
    }

    public OrgDeptAdapter(int layoutResId,boolean hideCheckBox) {
        super(layoutResId);
        this.hideCheckBox = hideCheckBox;
    }

    protected void bindOrgItem(BaseViewHolder holder, OrgAndDeptBean.ResultBean bean) {
        holder.a(R.id.check_btn1, true);
        holder.a(R.id.num, false);
        holder.a(R.id.check_btn1, !hideCheckBox);
        holder.a(R.id.check_btn1,bean.selected ? R.drawable.check_mark_blue : R.drawable.check_mark_gray);
        holder.setText(R.id.tv_name,bean.orgName);
        // addOnClickListener registers these view ids so that the library's item-child click
        // callback receives taps on them.
        holder.addOnClickListener(R.id.right_lay);
        holder.addOnClickListener(R.id.contact_item_lay);
    }
}

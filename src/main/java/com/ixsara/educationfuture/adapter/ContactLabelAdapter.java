/*
 * Binds one contact label row. The label name goes in tv_name and a member count goes in num, with
 * the selected count shown in front of it when any members are selected.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.ContactLabelListBean;

import java.util.List;

public class ContactLabelAdapter extends BaseQuickAdapter<ContactLabelListBean.LabelItem,BaseViewHolder> {

    public ContactLabelAdapter(int layoutResId, @Nullable List<ContactLabelListBean.LabelItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactLabelListBean.LabelItem item) {
        convertLabel(helper,item);
    }

    protected void convertLabel(BaseViewHolder helper, ContactLabelListBean.LabelItem labelItem) {
        helper.setText(R.id.tv_name,labelItem.getName());
        // With selectedCount 2 and count 10 this shows "(2/10)". With selectedCount 0 it shows
        // only "(10)".
        helper.setText(R.id.num,"("+(labelItem.selectedCount == 0?"":labelItem.selectedCount+"/")+labelItem.getCount()+")");
    }
}

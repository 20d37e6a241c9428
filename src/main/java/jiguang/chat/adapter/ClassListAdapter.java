package jiguang.chat.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.OrganizationInfoBean;

/**
 * Classes to pick from, each with its member count and a check mark from isSelected.
 */
public class ClassListAdapter extends BaseQuickAdapter<OrganizationInfoBean.OrganizationInfo, BaseViewHolder> {

    public ClassListAdapter(int layoutResId, @Nullable List<OrganizationInfoBean.OrganizationInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrganizationInfoBean.OrganizationInfo item) {
        bindPickRow(helper, item.groupName, item.isSelected);
        helper.setText(R.id.num, "(" + item.userCount + ")");
        helper.getView(R.id.user_icon).setVisibility(View.GONE);
    }

    /**
     * Name and check mark of a label_select_contact_item row, without the department parts.
     */
    static void bindPickRow(BaseViewHolder helper, String name, boolean selected) {
        helper.setText(R.id.tv_name, name);
        CheckBox checkBox = helper.getView(R.id.checkbox_id);
        // The row click toggles the selection, so the box itself takes no touches.
        checkBox.setClickable(false);
        checkBox.setChecked(selected);
        checkBox.setBackgroundResource(selected ? R.drawable.check_mark_blue : R.drawable.check_mark_gray);
        helper.getView(R.id.tv_description).setVisibility(View.GONE);
        helper.getView(R.id.right_lay).setVisibility(View.GONE);
    }

    /**
     * Index of the first selected class, or 0 when none is selected.
     */
    public int getCurrentSelectedPosition() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected) return i;
        }
        return 0;
    }
}

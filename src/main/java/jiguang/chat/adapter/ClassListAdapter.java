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
        helper.setText(R.id.tv_name, item.groupName);
        helper.setText(R.id.num, "(" + item.userCount + ")");
        CheckBox checkBox = helper.getView(R.id.checkbox_id);
        // The row click toggles the selection, so the box itself takes no touches.
        checkBox.setClickable(false);
        checkBox.setChecked(item.isSelected);
        checkBox.setBackgroundResource(item.isSelected ? R.drawable.check_mark_blue : R.drawable.check_mark_gray);
        helper.getView(R.id.user_icon).setVisibility(View.GONE);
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

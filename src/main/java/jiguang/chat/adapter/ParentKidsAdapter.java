package jiguang.chat.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

/**
 * A parent's children, each with avatar, name and a check mark on the current one (isSelected).
 */
public class ParentKidsAdapter extends BaseQuickAdapter<FriendsBean, BaseViewHolder> {

    public ParentKidsAdapter(int layoutResId, @Nullable List<FriendsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsBean item) {
        helper.setText(R.id.tv_name, item.userName);
        Glide.with(mContext)
                .load(ImageUrlHelper.getFullUrl(item.userHeadImage))
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.default_head, R.drawable.default_head))
                .into((ImageView) helper.getView(R.id.user_icon));
        CheckBox checkBox = helper.getView(R.id.checkbox_id);
        // The row click toggles the selection, so the box itself takes no touches.
        checkBox.setClickable(false);
        checkBox.setChecked(item.isSelected);
        checkBox.setBackgroundResource(item.isSelected ? R.drawable.check_mark_blue : R.drawable.check_mark_gray);
        helper.getView(R.id.num).setVisibility(View.GONE);
        helper.getView(R.id.tv_description).setVisibility(View.GONE);
        helper.getView(R.id.right_lay).setVisibility(View.GONE);
    }

    /**
     * Index of the first selected child, or 0 when none is selected.
     */
    public int getCurrentSelectedPosition() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected) return i;
        }
        return 0;
    }
}

/*
 * Fills each child row through ClassListAdapter's shared pick-row binder, then loads the avatar by
 * Glide. getCurrentSelectedPosition scans the same data for the child flagged isSelected.
 */
package jiguang.chat.adapter;

import android.support.annotation.Nullable;
import android.view.View;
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
        // The shared binder sets the name and the selection state, so this row layout must contain
        // the views that binder expects.
        ClassListAdapter.bindPickRow(helper, item.userName, item.isSelected);
        Glide.with(mContext)
                .load(ImageUrlHelper.getFullUrl(item.userHeadImage))
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.default_head, R.drawable.default_head))
                .into((ImageView) helper.getView(R.id.user_icon));
        // The num view of the shared row layout is not used for a child, so it is hidden.
        helper.getView(R.id.num).setVisibility(View.GONE);
    }

    /**
     * Index of the first selected child, or 0 when none is selected.
     */
    public int getCurrentSelectedPosition() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected) return i;
        }
        // Returns 0 both when nothing is selected and when the list is empty, so a caller gets the
        // same answer as when the first child is selected.
        return 0;
    }
}

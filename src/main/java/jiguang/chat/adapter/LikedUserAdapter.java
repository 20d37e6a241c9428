/*
 * Binds each liked-user entry to a list row through BaseQuickAdapter, showing the user name and a
 * shortened like time.
 */
package jiguang.chat.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jiguang.chat.R;
import jiguang.chat.entity.LikedBean;

/**
 * 点赞列表适配器 {@link jiguang.chat.entity.LikedBean.LikedUser}
 */
public class LikedUserAdapter extends BaseQuickAdapter<LikedBean.LikedUser, BaseViewHolder> {
    public LikedUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void convert(BaseViewHolder helper, LikedBean.LikedUser item) {
        helper.setText(R.id.name, item.userName);
        // If the time text contains a space, only the part before the first space is shown, so "A
        // B" shows "A"; empty, null or space-free values are shown as they are.
        if (!TextUtils.isEmpty(item.zanTime) && item.zanTime.contains(" "))
            helper.setText(R.id.subtitle, item.zanTime.split(" ")[0]);
        else helper.setText(R.id.subtitle, item.zanTime);
    }
}

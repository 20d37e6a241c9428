/*
 * Binds one friend-request row: an avatar loaded with Glide, the user name, the agree and refuse
 * buttons, and a result label. All of these are driven by the request's state string.
 */
package com.ixsara.educationfuture.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.galtalin.baselib.utils.ImageRequestOptions;

import jiguang.chat.entity.FriendsBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

public class FriendRequestAdapter extends BaseQuickAdapter<FriendsBean,BaseViewHolder> {

    /**
     * No initial list is passed, so the rows come from data given to the adapter later.
     */
    public FriendRequestAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsBean item) {
        convertFriend(helper,item);
    }

    protected void convertFriend(BaseViewHolder helper, FriendsBean friendsBean) {
        Glide.with(mContext)
                .load(ImageUrlHelper.toImageUrl(friendsBean.userHeadImage))
                .apply(ImageRequestOptions.sizedOptions(R.drawable.default_head, R.drawable.default_head, 0))
                .into((ImageView) helper.getView(R.id.item_logo));
        helper.setText(R.id.item_title,friendsBean.userName);
        // These two calls route clicks on the agree and refuse buttons through the adapter's
        // item-child click listener. The screen that owns the adapter decides what each one does.
        helper.addOnClickListener(R.id.agree_friend);
        helper.addOnClickListener(R.id.refuse_friend);
        // The flag is true only when state is exactly "0". A null state or any other value gives
        // false.
        helper.a(R.id.agree_or_refuse_lay, TextUtils.equals("0",friendsBean.state));
        // State "1" picks the first label. Any other value, including "0" and null, picks the
        // second.
        helper.setText(R.id.agree_state,TextUtils.equals("1",friendsBean.state)?"已添加":"已拒绝");

    }

}

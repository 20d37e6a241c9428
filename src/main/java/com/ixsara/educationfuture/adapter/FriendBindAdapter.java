/*
 * Lists bound friends by name, with an unbind button on each row. That button's click is
 * registered as a child click, so it reaches the adapter's item-child click listener rather than
 * the row's item click.
 */
package com.ixsara.educationfuture.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;

import java.util.List;

import jiguang.chat.entity.FriendsBean;

public class FriendBindAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertFriend(helper, (FriendsBean) item);
    }

    public FriendBindAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void convertFriend(BaseViewHolder baseViewHolder, FriendsBean item) {
        baseViewHolder.setText(R.id.tv_stu_name, item.userName);
        baseViewHolder.addOnClickListener(R.id.btn_unbind);
    }
}

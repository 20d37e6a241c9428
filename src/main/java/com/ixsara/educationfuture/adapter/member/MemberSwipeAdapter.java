/*
 * Binds a class member into the swipeable layout_member_item row used for view type 0. The row
 * shows the name and roles as text, and the head image is loaded rounded with a role-based
 * placeholder. Clicks are registered on the delete button and on the content area. The
 * swipeEnabled flag, fixed at construction, decides whether the row can be slid open to reveal
 * delete.
 */
package com.ixsara.educationfuture.adapter.member;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.widget.SwipeMenuLayout;

import jiguang.chat.entity.ClassMemberBean;
import jiguang.chat.utils.AvatarUtil;
import com.galtalin.baselib.utils.ImageRequestOptions;

public class MemberSwipeAdapter extends BaseItemProvider {

    /**
     * Applied to every row this provider binds; it cannot change after construction.
     */
    private final boolean swipeEnabled;

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        bindMember(helper, (ClassMemberBean.ClassMember) item, position);
    }

    public MemberSwipeAdapter(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.layout_member_item;
    }
    public void bindMember(BaseViewHolder helper, ClassMemberBean.ClassMember e, int position) {
        helper.setText(R.id.tv_title, e.uname);
        helper.setText(R.id.tv_sub_title, e.roles);

        // The role comes from the member's user id, so each member shows a role-specific default
        // image while the head image loads or when it fails.
        int resId = UserInfoBean.getSelectedRoleImg(AvatarUtil.getRoleByUserId(e.userid));
        // toFullUrl runs twice on head before loading, and the rounded options are applied after
        // the placeholder options, with resId as the fallback in both.
        Glide.with(mContext)
                .load(StringUtils.toFullUrl(StringUtils.toFullUrl(e.head)))
                .apply(ImageRequestOptions.placeholderOptions(resId, resId))
                .apply(ImageRequestOptions.roundedRequest(mContext, resId, 90.0F))
                .into((ImageView) helper.getView(R.id.iv_header));

        // Both clicks reach the host adapter's child-click listener, so the handler must tell
        // btn_delete from llContent by view id.
        helper.addOnClickListener(R.id.btn_delete);
        helper.addOnClickListener(R.id.llContent);
        SwipeMenuLayout swipeLayout = helper.getView(R.id.swipeLayout);
        swipeLayout.setSwipeEnable(swipeEnabled);//Set whether you need to slide out the delete button
    }

}

/*
 * Binds group notice cards, each with the sender's avatar, a title, content, publish time, read
 * counts, a confirm button and a grid of attached images. One constructor sets member mode from
 * canEdit and confirmed; the other sets admin mode from adminConfirmed. These flags decide the
 * values passed for the edit, confirm and status views. Screen width and Resources are cached on
 * the first bind and reused. The card layout params and the image grid adapter are rebuilt for
 * each item from its attachment count.
 */
package com.ixsara.educationfuture.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.DateUtils;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.utils.AvatarUtil;

public class GroupNoticeAdapter extends BaseQuickAdapter {
    /**
     * Only the admin constructor sets this. The member constructor leaves it false, which selects
     * the canEdit/confirmed branch in convertNotice.
     */
    private boolean adminMode;
    private boolean adminConfirmed;
    private boolean canEdit;
    private boolean confirmed;

    private int screenWidth;
    private android.content.res.Resources resources;
    private android.view.ViewGroup.LayoutParams itemLayoutParams;
    private UserInfoBean currentUser;

    public GroupNoticeAdapter(int layoutResId, @Nullable List<GroupNoticeBean.DataBean> data, boolean canEdit, boolean confirmed) {
        super(layoutResId, data);
        this.canEdit = canEdit;
        this.confirmed = confirmed;

        // currentUser is loaded by both constructors, and the non-admin branch of
        // convertNotice reads it.
        currentUser = SharedPrefs.getInstance().getUserInfo();
    }

    public GroupNoticeAdapter(int layoutResId, boolean adminMode, boolean adminConfirmed, @Nullable List<GroupNoticeBean.DataBean> data) {
        super(layoutResId, data);
        this.adminMode = adminMode;
        this.adminConfirmed = adminConfirmed;
        currentUser = SharedPrefs.getInstance().getUserInfo();
    }

    /** Sets member mode's flags again, for a role that became known after the adapter was made. */
    public void setMemberRole(boolean canEdit, boolean confirmed) {
        this.canEdit = canEdit;
        this.confirmed = confirmed;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertNotice(helper, (GroupNoticeBean.DataBean) item);
    }

    protected void convertNotice(BaseViewHolder baseViewHolder, GroupNoticeBean.DataBean item) {
        if (screenWidth == 0) {
            ScreenUtils.init(mContext);
            screenWidth = ScreenUtils.getScreenWidth();
        }

        List<GroupNoticeBean.DataBean.ImgsBean> attachments = item.imgs;
        if (resources == null) resources = mContext.getResources();

        ScreenUtils.init(mContext);
        // Recomputed for every item because the attachment count varies, with a null imgs list
        // counting as zero. The params are handed to the image grid adapter at the end of the
        // bind.
        itemLayoutParams = ScreenUtils.createCardLayoutParams(screenWidth, attachments == null ? 0 : attachments.size(), mContext);

        addHolder(baseViewHolder);
        // These child views send their clicks to the adapter's item-child click listener, where
        // the caller tells them apart by view id.
        baseViewHolder.addOnClickListener(R.id.iv_edit_more);
        baseViewHolder.addOnClickListener(R.id.tv_confirm);
        baseViewHolder.addOnClickListener(R.id.ll_content);
        baseViewHolder.addOnClickListener(R.id.status_of_confirm);

        int size = AvatarUtil.getAvatarSize(AvatarUtil.toAvatarKey(item.senduserid));

        Glide.with(mContext).load(StringUtils.toFullUrl(StringUtils.toFullUrl(item.senduserhead))).apply(ImageRequestOptions.placeholderOptions(size, size))
                .apply(ImageRequestOptions.roundedRequest(mContext, size, 90.0F))
                .into((ImageView) baseViewHolder.getView(R.id.user_profile));

        if(adminMode){

            // In admin mode, edit and status take adminConfirmed and the confirm button takes its
            // inverse, so exactly one of confirm and edit gets true.
            baseViewHolder.a(R.id.iv_edit_more, adminConfirmed);
            baseViewHolder.a(R.id.tv_confirm, !adminConfirmed);
            baseViewHolder.a(R.id.status_of_confirm, adminConfirmed);
        } else{
            boolean mine = currentUser.getUserId().equals(item.senduserid);

            // In member mode, the edit flag follows canEdit. The confirm button is true only when
            // the user has neither confirmed nor can edit, and the status is true when either
            // holds. The mine check then forces edit to true for the user's own confirmed notice.
            // Example: canEdit false, confirmed true and the current user as sender give edit
            // true, confirm false, status true.
            baseViewHolder.a(R.id.iv_edit_more, canEdit);
            baseViewHolder.a(R.id.tv_confirm, !confirmed && !canEdit);
            baseViewHolder.a(R.id.status_of_confirm, canEdit || confirmed);
            if (mine && confirmed) baseViewHolder.a(R.id.iv_edit_more, true);
        }


        // A read value of 0 selects the white pressed background, the text "点击确认" and main_color.
        // Any other value gives the gray background, "我已知晓" and white text.
        baseViewHolder.b(R.id.tv_confirm, item.read == 0 ? R.drawable.btn_press_white : R.drawable.background_light_gray3_10);
        baseViewHolder.setText(R.id.tv_confirm,
                item.read == 0 ? "点击确认" : "我已知晓");

        baseViewHolder.c(R.id.tv_confirm,
                item.read == 0 ? resources.getColor(R.color.main_color) : Color.WHITE);
        baseViewHolder.setText(R.id.user_name, item.sendusername);
        baseViewHolder.setText(R.id.msg_title, item.title);
        baseViewHolder.setText(R.id.msg_content, item.content);
        baseViewHolder.setText(R.id.status_of_confirm, item.readed+"人确认，"+item.unread+"人未确认");
        try {
            String datetime = DateUtils.formatDate(item.pubtime);
            // If formatDate gives nothing, this falls back to pubtime before its first space, or
            // "" when pubtime is empty. A ParseException falls back the same way.
            baseViewHolder.setText(R.id.msg_time,TextUtils.isEmpty(datetime)?(TextUtils.isEmpty(item.pubtime)?"":item.pubtime.split(" ")[0]):datetime + DateUtils.formatTime(item.pubtime));
        } catch (ParseException e) {
            e.printStackTrace();
            baseViewHolder.setText(R.id.msg_time, TextUtils.isEmpty(item.pubtime)?"":item.pubtime.split(" ")[0]);
        }

        GridView gridView = (GridView) baseViewHolder.getView(R.id.gv_attachment);
        // Example: one image gives 1 column, two give 2, and none or three or more give 3.
        gridView.setNumColumns(columnCount(attachments == null ? 0 : attachments.size()));
        gridView.setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.m5dp));
        // A null imgs list becomes an empty list, so the grid adapter always gets a list. A new
        // adapter on each bind drops whatever images a recycled card held.
        gridView.setAdapter(new GroupNoticeImageAdapter(mContext, attachments == null ? new ArrayList<>() : attachments, itemLayoutParams, false));
    }

    private List<BaseViewHolder> holders = new ArrayList<>();

    public void addHolder(BaseViewHolder holder) {
        holders.add(holder);
    }

    private int columnCount(int size) {

        int count = 3;

        switch (size) {
            case 1:
            case 2:
                count = size;
                break;
        }

        return count;
    }
}

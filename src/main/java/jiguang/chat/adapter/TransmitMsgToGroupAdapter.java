/*
 * Binds each group conversation to a row with its title and hides the check button. The group's
 * bean is then looked up in groupInfoMap by the group id read from the conversation's target info,
 * and its picture path, when present, is loaded by Glide.
 */
package jiguang.chat.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import jiguang.chat.R;
import jiguang.chat.entity.ImGroupListBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

/**
 * Group conversations a message can be forwarded to, by title, with the group's picture from the
 * server's group list (keyed by chat group id) when it has one.
 */
public class TransmitMsgToGroupAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {
    /**
     * May be null, in which case every row is bound without a bean and loads an empty string
     * instead of a picture.
     */
    private final Map<Long, ImGroupListBean.DataBean> groupInfoMap;

    public TransmitMsgToGroupAdapter(int layoutResId, @Nullable List<Conversation> data,
                                     Map<Long, ImGroupListBean.DataBean> groupInfoMap) {
        super(layoutResId, data);
        this.groupInfoMap = groupInfoMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, Conversation item) {
        helper.setText(R.id.user_name, item.getTitle());
        helper.getView(R.id.check_btn).setVisibility(View.GONE);
        // The target info is cast to GroupInfo, so every conversation given here must be a group
        // conversation, or binding it throws.
        ImGroupListBean.DataBean groupBean = groupInfoMap == null ? null
                : groupInfoMap.get(((GroupInfo) item.getTargetInfo()).getGroupID());
        // The picture path is taken from remark2 and expanded by getImageUrl. A row with no bean
        // or with an empty remark2 loads an empty string instead.
        Glide.with(mContext)
                .load(groupBean == null || TextUtils.isEmpty(groupBean.remark2) ? "" : ImageUrlHelper.getImageUrl(groupBean.remark2))
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.group, R.drawable.group))
                .into((ImageView) helper.getView(R.id.user_profile));
    }
}

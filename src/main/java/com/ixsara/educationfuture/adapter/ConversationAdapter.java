package com.ixsara.educationfuture.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.ixsara.educationfuture.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * Single-chat conversations. Pinned ones (a non-empty conversation extra) stay at the top; a
 * conversation with new activity moves to the top of the unpinned ones. The refresh methods may be
 * called from a worker thread; they change the list on the main thread.
 */
public class ConversationAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {

    private static final String TOP_EXTRA = "top";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Unsent text per conversation id, handed to the chat screen.
     */
    private final Map<String, String> drafts = new HashMap<>();

    public ConversationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Conversation item) {
        helper.setText(R.id.conv_item_name, item.getTitle());
        helper.itemView.setBackgroundResource(isTop(item) ? R.color.conv_list_background : R.color.white);
        Object target = item.getTargetInfo();
        File avatar = target instanceof UserInfo ? ((UserInfo) target).getAvatarFile() : null;
        Glide.with(mContext)
                .load(avatar)
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.default_head, R.drawable.default_head))
                .into((ImageView) helper.getView(R.id.msg_item_head_icon));
    }

    public String getDraft(String conversationId) {
        return drafts.get(conversationId);
    }

    public void setTop(Conversation conversation) {
        conversation.updateConversationExtra(TOP_EXTRA);
        moveTo(conversation, 0);
    }

    public void cancelTop(Conversation conversation) {
        conversation.updateConversationExtra("");
        moveTo(conversation, topCount());
    }

    public void removeConversation(Conversation conversation) {
        int index = indexOf(conversation);
        if (index >= 0) {
            getData().remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * A conversation with a new or changed message: it moves to the top of its group.
     */
    public void refreshConversation(final Conversation conversation) {
        mainHandler.post(() -> moveTo(conversation, isTop(conversation) ? 0 : topCount()));
    }

    /**
     * Adds a conversation that is not in the list yet.
     */
    public void addNewConversation(final Conversation conversation) {
        mainHandler.post(() -> {
            if (indexOf(conversation) < 0) {
                getData().add(isTop(conversation) ? 0 : topCount(), conversation);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows emptyView while the list is empty.
     */
    public void updateEmptyView(final TextView emptyView) {
        mainHandler.post(() -> emptyView.setVisibility(getData().isEmpty() ? View.VISIBLE : View.GONE));
    }

    /**
     * Moves (or inserts) the conversation to position index, counted without it.
     */
    private void moveTo(Conversation conversation, int index) {
        List<Conversation> data = getData();
        int old = indexOf(conversation);
        if (old >= 0) {
            data.remove(old);
        }
        data.add(Math.min(index, data.size()), conversation);
        notifyDataSetChanged();
    }

    private int topCount() {
        int count = 0;
        for (Conversation conversation : getData()) {
            if (isTop(conversation)) {
                count++;
            }
        }
        return count;
    }

    private int indexOf(Conversation conversation) {
        List<Conversation> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(conversation.getId())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isTop(Conversation conversation) {
        return !TextUtils.isEmpty(conversation.getExtra());
    }
}

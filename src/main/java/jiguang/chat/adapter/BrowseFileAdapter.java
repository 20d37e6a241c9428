/*
 * Hands the row layout and list to BaseQuickAdapter, which inflates rows from layoutResId and
 * calls convert once for each attachment as its row is bound.
 */
package jiguang.chat.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.NoticeDetailsItemBean;

/**
 * Document attachments of a notice, listed by file name.
 */
public class BrowseFileAdapter extends BaseQuickAdapter<NoticeDetailsItemBean.SendedNoticeInfo.FileInfo, BaseViewHolder> {

    public BrowseFileAdapter(int layoutResId, @Nullable List<NoticeDetailsItemBean.SendedNoticeInfo.FileInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeDetailsItemBean.SendedNoticeInfo.FileInfo item) {
        // The layout must hold a tv_role text view; only the file name of the FileInfo is shown.
        helper.setText(R.id.tv_role, item.fileName);
    }
}

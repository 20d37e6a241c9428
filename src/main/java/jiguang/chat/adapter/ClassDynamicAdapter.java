/*
 * Binds each class dynamic row through BaseQuickAdapter's convert. A fresh picture grid adapter
 * and a fresh liked-by line are built from the item every time a row is bound. The adapter keeps
 * only the context, which it hands to the nested PicAdapter.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.NoticeItemBean;

/**
 * Class dynamics: author, time, text and pictures, then the like button with the like count and
 * the names of those who liked it. isReadNot other than 0 means the current user likes it. The
 * like button and the names go to the OnItemChildClickListener.
 */
public class ClassDynamicAdapter extends BaseQuickAdapter<NoticeItemBean.SendedNoticeInfo, BaseViewHolder> {
    private final Context context;

    public ClassDynamicAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeItemBean.SendedNoticeInfo item) {
        helper.setText(R.id.tv_name, item.userName);
        helper.setText(R.id.tv_time, item.createTime);
        helper.setText(R.id.tv_content, item.content);

        // Hidden for a null or empty file list, so a recycled row does not keep showing the grid
        // of the item it held before.
        GridView gridView = helper.getView(R.id.gv_pics);
        boolean hasFiles = item.files != null && !item.files.isEmpty();
        gridView.setVisibility(hasFiles ? View.VISIBLE : View.GONE);
        if (hasFiles) {
            // One picture gets a single wide column, and two or more fill three columns; for
            // example, four pictures give a row of three and a row of one.
            gridView.setNumColumns(item.files.size() > 1 ? 3 : 1);
            gridView.setAdapter(new PicAdapter(context, item.files));
        }

        ((ImageView) helper.getView(R.id.iv_like)).setImageResource(item.isReadNot != 0 ? R.drawable.icon_liked : R.drawable.icon_like);
        helper.setText(R.id.tv_like_count, String.valueOf(item.userCount));
        // A null fabulousList yields no names, which hides the line; names are joined with the
        // Chinese enumeration comma, so A and B show as A、B.
        List<String> names = new ArrayList<>();
        if (item.fabulousList != null) {
            for (NoticeItemBean.SendedNoticeInfo.Fabulous fabulous : item.fabulousList) {
                names.add(fabulous.userName);
            }
        }
        helper.setText(R.id.tv_liked_users, TextUtils.join("、", names));
        helper.getView(R.id.tv_liked_users).setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.tv_liked_users);
    }
}

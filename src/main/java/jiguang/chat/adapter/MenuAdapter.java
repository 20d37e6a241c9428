/*
 * Binds CacheEntry menu items to rows, using url as the label, count as the value passed to
 * helper.b for the icon, and synced as the selected flag that drives colour, size and indicator.
 * The position of the last bound selected row is kept for getCurrentSelectedPosition. Once
 * setNewsUndreadInfo supplies notice counts, a new-item tag is shown on the matching entry and all
 * rows are rebound.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtalin.baselib.bean.CacheEntry;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.ClassInfoBean;

public class MenuAdapter extends BaseQuickAdapter<CacheEntry, BaseViewHolder> {

    private List<CacheEntry> newData;
    private List<CacheEntry> menus;

    private Context context;
    private int currentSelectedPosition;


    private ClassInfoBean.ClassInfoDetails.NewNotice newsUndreadInfo;

    public MenuAdapter(int layoutResId, @Nullable List<CacheEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CacheEntry item) {
        helper.setText(R.id.name, item.url);
        helper.b(R.id.icon, item.count);
        // This only changes when a selected row is bound, so it holds the most recently bound
        // synced entry and keeps its old value if none has been bound since.
        if (item.synced) currentSelectedPosition = helper.getAdapterPosition();
        ImageView iconImage = helper.getView(R.id.icon);
        TextView name = helper.getView(R.id.name);
        name.setTextColor(mContext.getResources().getColor(item.synced ? R.color.main_color : R.color.color_grey_999999));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.synced ? 14 : 12);
        helper.a(R.id.indicator, item.synced);
        iconImage.setSelected(item.synced);

        // Badge for the menu entry with id 1 when there are new punches
        if (newsUndreadInfo != null) {
            long timestamp = item.timestamp;
            helper.b(R.id.tag_new, timestamp == 1 && newsUndreadInfo.newPunchCount != 0);
        }


    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    public void setNewsUndreadInfo(ClassInfoBean.ClassInfoDetails.NewNotice newsUndreadInfo) {
        this.newsUndreadInfo = newsUndreadInfo;
        notifyDataSetChanged();
    }
}

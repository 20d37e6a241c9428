package jiguang.chat.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtalin.baselib.bean.CacheEntry;

import java.util.List;

import jiguang.chat.R;

/**
 * Receiver types of a notice, one selectable at a time. Each entry keeps its label in url, its
 * unselected icon in count and its selected flag in synced.
 */
public class ReciverTypeAdapter extends BaseQuickAdapter<CacheEntry, BaseViewHolder> {

    public ReciverTypeAdapter(int layoutResId, @Nullable List<CacheEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CacheEntry item) {
        helper.setText(R.id.name, item.url);
        ((ImageView) helper.getView(R.id.icon)).setImageResource(item.synced ? R.drawable.check_mark_blue : item.count);
    }

    /**
     * Index of the selected entry, or 0 when none is selected.
     */
    public int getCurrentSelectedPosition() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).synced) return i;
        }
        return 0;
    }
}

/*
 * Binds one setting row from a CacheEntry. It sets the title and subtitle text and passes two
 * flags, one of them based on the row's position.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.galtalin.baselib.bean.CacheEntry;

import java.util.List;

public class SettingItemAdapter extends BaseQuickAdapter<CacheEntry,BaseViewHolder> {

    public SettingItemAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CacheEntry item) {
        convertItem(helper,item);
    }

    protected void convertItem(BaseViewHolder helper, CacheEntry item) {
        // The flag is false only for the last row. With 4 items, position 3 gives false and
        // positions 0 to 2 give true.
        helper.a(R.id.line,helper.getAdapterPosition()!=getData().size()-1);
        helper.a(R.id.icon,item.count);
        // The title view shows the entry's url field and the subtitle shows its title field.
        helper.setText(R.id.title,item.url);
        helper.setText(R.id.subtitle,item.title);
    }
}

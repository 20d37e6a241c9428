/*
 * Lists AMap points of interest with their title and snippet, plus a checked mark taken from each
 * item's email field. selectedIndex starts at -1 and is only stored and returned here, so a caller
 * can track a choice apart from the mark.
 */
package com.ixsara.educationfuture.adapter;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;

import java.util.List;

public class PoiAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;


    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        bindPoi(helper, item);
    }

    public PoiAdapter(int layoutResId, List<PoiItem> data) {
        super(layoutResId, data);
    }

    protected void bindPoi(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.tv_site, item.getTitle());
        helper.setText(R.id.tv_sub_site, item.getSnippet());

        // The flag is true only when getEmail() is exactly "checked"; calling equals on the
        // literal makes a null email give false.
        helper.a(R.id.iv_checked,
                "checked".equals(item.getEmail()));
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

}

/*
 * Shows application names as selectable chips, at most four at a time unless limitVisible is
 * switched off. Each bind picks the text size from the name length, and the colour and background
 * from isSelect. A selected row's adapter position is recorded so callers can read it through
 * getSelectedPosition.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;

import java.util.List;

import jiguang.chat.entity.ApplicationBean;

public class AppHomeAdapter extends BaseQuickAdapter {
    /**
     * Holds the position of the last bound row whose item was selected. It starts at 0 and is not
     * reset when no bound row is selected. Rows hidden by the four-item cap never update it.
     */
    private int selectedPosition;

    public AppHomeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ApplicationBean.ApplicationResult) item);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, ApplicationBean.ApplicationResult item) {
        TextView tv = (TextView) baseViewHolder.getView(R.id.tv);

        tv.setText(item.clientName);
        tv.setTextSize(textSizeFor(item.clientName.length()));
        tv.setTextColor(item.isSelect ? mContext.getResources().getColor(R.color.main_color) : mContext.getResources().getColor(R.color.color424242));
        baseViewHolder.b(R.id.tv, item.isSelect ? R.drawable.white_bg_blue_stoke_bule_90 : R.drawable.bg_gray_90);

        if (item.isSelect) {
            selectedPosition = baseViewHolder.getAdapterPosition();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        List<ApplicationBean.ApplicationResult> list = getData();
        if (list == null) {
            return 0;
        } else {
            if (limitVisible && list.size() > 4) {
                return 4;
            }

            return list.size();
        }
    }

    private boolean limitVisible = true;

    public void setLimitVisible(boolean b) {
        limitVisible = b;
        notifyDataSetChanged();

    }

    /**
     * Sizes are in sp: up to four characters gives 14, exactly five gives 12, and six or more
     * gives 10.
     */
    private int textSizeFor(int length) {
        int size = 14;

        if (length > 4 && length < 6) {
            size = 12;
        } else if (length >= 6) {
            size = 10;
        }

        return size;
    }
}

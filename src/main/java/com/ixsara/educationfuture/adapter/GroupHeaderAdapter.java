/*
 * Feeds a banner ViewPager with one image per group in dataList, loaded with Glide from a path
 * joined to the base URL, with the default group image as fallback. Each page's ImageView is built
 * in instantiateItem and is also the page object. Clicks go with the page position to the listener
 * set through setOnItemClickListener. setData swaps the list and, because getItemPosition then
 * reports POSITION_NONE, every page is rebuilt from the new data.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.GroupBannerListBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

/**
 * 圈组顶部轮播图
 */

public class GroupHeaderAdapter extends PagerAdapter {
    private final Context context;
    private List<GroupBannerListBean.DataBean> dataList;
    private OnPageItemClickListener itemClickListener;

    public GroupHeaderAdapter(List<GroupBannerListBean.DataBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // The click handler captures the position the page was built for and looks up the listener
        // only when clicked, so a listener set later still receives clicks.
        image.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick2(view, position);
            }
        });
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GroupBannerListBean.DataBean data = dataList.get(position);
        // Prefers chassgrouphead, then workgrouphead; when both are empty, an empty path goes to
        // joinBaseUrl.
        String groupHead = TextUtils.isEmpty(data.chassgrouphead)
                ? TextUtils.isEmpty(data.workgrouphead) ? "" : data.workgrouphead
                : data.chassgrouphead;
        Glide.with(context)
                .load(StringUtils.joinBaseUrl(groupHead))
                .apply(ImageRequestOptions.fallbackOptions(R.drawable.grouphead_defaultbg, R.drawable.grouphead_defaultbg))
                .into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Once a list is set, every existing page counts as removed, so notifyDataSetChanged after
        // setData destroys and recreates all pages.
        if (dataList == null) {
            return super.getItemPosition(object);
        } else {
            return POSITION_NONE;
        }
    }

    public void setData(List<GroupBannerListBean.DataBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnPageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnPageItemClickListener {
        void onItemClick2(View view, int position);
    }
}

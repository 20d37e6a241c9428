/*
 * Shows the images of a group notice in a list or grid cell by cell, limited to the first three
 * unless showAll is set. Tapping any image opens PhotoViewActivity with every image in the list
 * and the tapped position. bindData swaps the list and refreshes the view.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.PhotoViewActivity;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.entity.PhotoBean;

public class GroupNoticeImageAdapter extends AppBaseAdapter<GroupNoticeBean.DataBean.ImgsBean> {

    /**
     * The same LayoutParams instance is applied to every image cell, so all cells share one size.
     */
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * When false, getCount caps the number of visible cells at 3.
     */
    private final boolean showAll;

    public GroupNoticeImageAdapter(Context context, List<GroupNoticeBean.DataBean.ImgsBean> list,
                                   ViewGroup.LayoutParams layoutParams,boolean showAll) {
        super(context, list);
        this.layoutParams = layoutParams;
        this.showAll = showAll;
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        View view;
        if (convertView == null) {
            holder = new ImageHolder();
            // Inflating with a null parent drops the root's XML layout params, so the cell size
            // comes from the layoutParams set below.
            view = inflater.inflate(R.layout.just_image, null);
            holder.imageView = view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImageHolder) convertView.getTag();
        }
        // This is reapplied on every bind so recycled cells keep the same shared size.
        holder.imageView.setLayoutParams(layoutParams);
        GroupNoticeBean.DataBean.ImgsBean imgBean = list.get(position);
        Glide.with(context).load(StringUtils.joinBaseUrl(imgBean.suburl))
                .apply(ImageRequestOptions.fallbackOptions(R.drawable.jmui_picture_not_found, R.drawable.jmui_picture_not_found))
                .into(holder.imageView);
        // The listener is replaced on each bind, so the captured position always matches the row
        // now shown.
        holder.imageView.setOnClickListener(view1 -> {
            Intent browserImageIntent = new Intent(context, PhotoViewActivity.class);
            browserImageIntent.putExtra("isDownloadAvalibale", true);
            ArrayList<PhotoBean> images = new ArrayList<>();
            // The viewer gets the whole list, not just the cells shown, so when three of five
            // images are visible the user can still page to the last two.
            for (GroupNoticeBean.DataBean.ImgsBean imgBean1 : list) {
                PhotoBean photo = new PhotoBean();
                photo.setFromServer(true);
                // The raw suburl is passed with fromServer set, not the joined URL used for the
                // thumbnail above.
                photo.setPath(imgBean1.suburl);
                images.add(photo);
            }
            browserImageIntent.putExtra("path", images);
            //当前预览的图片在整张图片的中的位置。
            browserImageIntent.putExtra("position", position);
            context.startActivity(browserImageIntent);
        });
        return view;

    }

    @Override
    public int getCount() {
        // With five images and showAll false this returns 3. With two images it returns 2.
        if (showAll)
            return list.size();
        else
            return list.size() <= 3 ? list.size() : 3;
    }

    class ImageHolder {
        ImageView imageView;
    }

    @Override
    public void bindData(List<GroupNoticeBean.DataBean.ImgsBean> list) {
        // The new list replaces the reference outright, and notifyDataSetChanged redraws the cells
        // and reapplies the cap in getCount.
        this.list = list;
        notifyDataSetChanged();
    }
}

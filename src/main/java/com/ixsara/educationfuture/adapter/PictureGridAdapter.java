/*
 * Shows each notice as a grid of its images plus its publish time, with optional checkboxes for
 * picking images. A notice's comma-separated subUrl becomes a path list, and gridAdapterCache
 * keeps one ImageListAdapter per distinct list, so rebinding reuses that adapter along with its
 * checked items. Checking an image records its raw entry in that adapter and its directory part in
 * the shared selectedPaths. refreshSelection later drops the checked entries from every cached
 * grid unless the action was canceled. When split is on, entries have the form directory#path.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.PhotoViewActivity;
import com.ixsara.educationfuture.bean.NoticeListResponse;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.PhotoBean;

public class PictureGridAdapter extends BaseQuickAdapter<NoticeListResponse.NoticeItemBean2, BaseViewHolder> {
    private Map<String, ImageListAdapter> gridAdapterCache = new HashMap<>();
    /**
     * Read each time an image cell is bound, so a change shows after the grids are refreshed.
     */
    private boolean showCheckBox;
    /**
     * Directory parts of every checked image across all grids; duplicates stay, and with splitting
     * off each check adds an empty string.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private Resources resources;
    /**
     * Built once on the first bind and applied to every image cell.
     */
    private ViewGroup.LayoutParams imageLayoutParams;
    private final boolean splitPathEnabled;

    public PictureGridAdapter(int layoutResId, @Nullable List<NoticeListResponse.NoticeItemBean2> data,
                              boolean split) {
        super(layoutResId, data);
        splitPathEnabled = split;
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticeListResponse.NoticeItemBean2 item) {
        bindImages(holder, item);
    }

    public void setShowCheckBox(boolean b) {
        showCheckBox = b;
    }

    protected void bindImages(BaseViewHolder holder, final NoticeListResponse.NoticeItemBean2 item) {
        // resources doubles as the flag that the cell size has been computed; cell is the screen
        // width minus the margin dimension.
        if (resources == null) {
            ScreenUtils.init(mContext);
            int realWidth = ScreenUtils.getScreenWidth();
            resources = mContext.getResources();
            int cell = realWidth - resources.getDimensionPixelSize(R.dimen.m35dp);
            ScreenUtils.init(mContext);
            imageLayoutParams = ScreenUtils.createLayoutParams(mContext, 1, 0.9f, 0.333334f, cell);
        }
        GridView gridView = (GridView) holder.getView(R.id.gv_pics);

        final List<String> dataList = new ArrayList<>();
        // A single path is kept as is, "a.jpg,b.jpg" yields two entries, and an empty subUrl gives
        // an empty grid.
        if (!TextUtils.isEmpty(item.subUrl)) {
            if (!item.subUrl.contains(",")) {
                dataList.add(item.subUrl);
            } else {
                String[] strings = item.subUrl.split(",");
                dataList.addAll(Arrays.asList(strings));
            }
        }

        // The key is the list's toString, for example "[a.jpg, b.jpg]", so notices with identical
        // image lists share one adapter and its checked state. The adapter gets its own copy of
        // the list, which refreshSelection edits.
        ImageListAdapter adapter = gridAdapterCache.get(dataList.toString());
        // prevent from recreating
        if (null == adapter) {
            adapter = new ImageListAdapter(mContext, new ArrayList<>(dataList));
            gridAdapterCache.put(dataList.toString(), adapter);
        }
        gridView.setAdapter(adapter);

        holder.a(R.id.tv_date, !(dataList == null || dataList.isEmpty()));
        holder.setText(R.id.tv_date, item.pubTime);
    }

    /**
     * Unless canceled, removes each cached grid's checked entries from the list that grid
     * displays, then redraws every grid and this list. getAllItems returns the adapter's own list,
     * created as an ArrayList, so the cast holds and removals change what the grid shows.
     */
    public void refreshSelection(boolean canceled) {
        Iterator<Map.Entry<String, ImageListAdapter>> it = gridAdapterCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ImageListAdapter> entry = it.next();
            ImageListAdapter imageAdapter = gridAdapterCache.get(entry.getKey());
            if (!canceled) {
                ArrayList<String> total = (ArrayList<String>) imageAdapter.getAllItems();
                List<String> good = imageAdapter.getSelectedItems();
                for (String selected : good) {
                    total.remove(selected);
                }
                gridAdapterCache.put(entry.getKey(), imageAdapter);
            }
            imageAdapter.notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }


    private class ImageListAdapter
            extends jiguang.chat.adapter.AppBaseAdapter<String> {
        /**
         * Raw entries checked in this grid, used to restore checkbox state when a cell is rebound.
         */
        private List<String> selectedItems;

        public ImageListAdapter(Context context, List<String> list) {
            super(context, list);
            selectedItems = new ArrayList<>();
        }

        @Override
        public View createView(final int position, View convertView, ViewGroup parent) {
            ImageViewHolder2 holder;
            View view;
            if (convertView == null) {
                holder = new ImageViewHolder2();
                view = inflater.inflate(R.layout.just_image, null);
                holder.image = view.findViewById(R.id.iv_img);
                holder.checkBox = view.findViewById(R.id.cancel_checked);
                holder.image.setLayoutParams(imageLayoutParams);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ImageViewHolder2) convertView.getTag();
            }

            String path = null;
            String dirPath = "";
            // 包含目录与真实路径
            String raw = list.get(position);
            // With splitting on, "docs#img/a.jpg" yields directory "docs" and image path
            // "img/a.jpg"; otherwise the whole entry is the image path.
            if (splitPathEnabled && !TextUtils.isEmpty(raw)) {
                String[] array = raw.split("#");
                dirPath = TextUtils.isEmpty(array[0]) ? "" : array[0];
                path = TextUtils.isEmpty(array[1]) ? "" : array[1];
            } else {
                path = raw;
            }
            final String litPath = dirPath;
            String url = StringUtils.joinBaseUrl(path);
            com.bumptech.glide.Glide.with(mContext)
                    .load(url)
                    .apply(ImageRequestOptions.fallbackOptions(R.drawable.jmui_picture_not_found,
                            R.drawable.jmui_picture_not_found))
                    .into(holder.image);

            holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            // The listener is cleared before setChecked so that restoring a recycled cell's state
            // does not fire the previous cell's listener and alter the selections.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedItems.contains(raw));

            // Opens the photo viewer with every image of this grid, reduced to the path part when
            // splitting is on, starting at the tapped position.
            holder.image.setOnClickListener(view1 -> {
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("isDownloadAvalibale", true);
                ArrayList<PhotoBean> photoDataList = new ArrayList<>();
                for (String str : list) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setFromServer(true);
                    String tmpPath = str;
                    if (splitPathEnabled && !TextUtils.isEmpty(str)) {
                        String[] array = str.split("#");
                        tmpPath = TextUtils.isEmpty(array[1]) ? "" : array[1];
                    }
                    photoBean.setPath(tmpPath);
                    photoDataList.add(photoBean);
                }
                intent.putExtra("path", photoDataList);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            });

            holder.checkBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking adds the directory part to the shared list and the raw
                            // entry to this grid; unchecking removes one occurrence of each.
                            if (isChecked) {
                                selectedPaths.add(litPath);
                                selectedItems.add(raw);
                            } else {
                                selectedPaths.remove(litPath);
                                selectedItems.remove(raw);
                            }
                        }
                    }
            );
            return view;
        }

        public List<String> getSelectedItems() {
            return selectedItems;
        }

        protected List<String> getAllItems() {
            return list;
        }

        class ImageViewHolder2 {
            ImageView image;
            CheckBox checkBox;
        }
    }
}

/*
 * Shows picked photos in a three-column grid whose cells are sized from the screen width. Each
 * cell has a remove button, an upload progress bar, an error tip and a play icon that stays
 * hidden. An entry whose path is "pick_photo" is the add-photo cell, shown with the picker
 * drawable and no overlays. viewHolders maps each position to the holder currently showing it, so
 * callers can reach the public progressBar and errorTip for a position without rebinding. Remove
 * and error-tip taps forward the position to their listeners.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.galtalin.baselib.image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.adapter.SelectedPhotoeAdapter;
import jiguang.chat.entity.PhotoBean;

public class SelectedPhotoGridAdapter extends AppBaseAdapter {
    private int itemWidth;
    private int itemHeight;
    private OnPhotoRemoveListener removeListener;
    private SelectedPhotoeAdapter.OnErrorResendClicked errorResendListener;
    public SelectedPhotoGridAdapter(Context context, List<PhotoBean> list) {
        super(context, list);
        // Runs before getScreenWidth is read on the next lines.
        ScreenUtils.init(context);
        int widthOffset = context.getResources().getDimensionPixelSize(R.dimen.m27dp);
        // The offset is subtracted before dividing into three. With a 1080 px screen and an 81 px
        // offset, the width is (1080-81)/3 = 333 px.
        itemWidth = (ScreenUtils.getScreenWidth() - widthOffset) / 3;
        // The height is 80% of the width, truncated: (int)(333*0.8F) = 266 px.
        itemHeight = (int)(itemWidth * 0.8F);
    }

    public Map<Integer,ViewHolder> getViewHolders() {
        return viewHolders;
    }

    public void setRemoveListener(OnPhotoRemoveListener listener) {
        removeListener = listener;
    }
    public void setErrorResendListener(SelectedPhotoeAdapter.OnErrorResendClicked listener) {
        errorResendListener = listener;
    }
    /**
     * Each holder appears under at most one position, kept that way by the remove-then-put step in
     * createView.
     */
    private Map<Integer,ViewHolder> viewHolders = new HashMap<>();
    public class ViewHolder {
        ImageView image;
        ImageView removeButton;
        ImageView playIcon;
        RelativeLayout parentView;
        public ProgressBar progressBar;
        public TextView errorTip;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        View mConvertView = convertView;
        ViewHolder holder;
        if (mConvertView == null) {
            mConvertView = LayoutInflater.from(context).inflate(R.layout.just_image, null);
            holder =new ViewHolder();
            holder.image = mConvertView.findViewById(R.id.iv_img);
            // The size is applied only when a cell is inflated; recycled cells keep it because the
            // values never change.
            RelativeLayout.LayoutParams innerImgLp = (RelativeLayout.LayoutParams)holder.image.getLayoutParams();
            innerImgLp.width = itemWidth;
            innerImgLp.height = itemHeight;
            holder.removeButton = mConvertView.findViewById(R.id.remove_pic);
            holder.parentView = mConvertView.findViewById(R.id.parent_view);
            holder.progressBar = mConvertView.findViewById(R.id.item_progress);
            holder.errorTip = mConvertView.findViewById(R.id.error_tip);
            holder.playIcon = mConvertView.findViewById(R.id.iv_play_video);
            mConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) mConvertView.getTag();
        }
        // Removes the holder's stale position before recording the new one. A holder moving from
        // position 2 to 7 drops the entry for 2 and gains 7.
        viewHolders.values().remove(holder);
        viewHolders.put(position,holder);
        // list is a raw type, so each entry is cast to PhotoBean.
        PhotoBean photoBean = (PhotoBean) list.get(position);
        holder.errorTip.setVisibility(photoBean.isUploadError ? View.VISIBLE : View.GONE);
        holder.progressBar.setVisibility(photoBean.isShowProgress ? View.VISIBLE : View.GONE);
        holder.playIcon.setVisibility(View.GONE);
        if ("pick_photo".equals(photoBean.getPath())) {
            holder.image.setImageResource(R.drawable.btu_photo);
            holder.removeButton.setVisibility(View.GONE);
            // The add cell hides progress and error even when the bean's flags are set.
            holder.progressBar.setVisibility(View.GONE);
            holder.errorTip.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance(context).display(holder.image, photoBean.getPath(), R.drawable.jmui_picture_not_found);
            holder.removeButton.setVisibility(View.VISIBLE);
        }
        // position is captured at bind time; the listener is checked for null only when the tap
        // happens.
        holder.removeButton.setOnClickListener(view -> {
            if(removeListener != null) {
                removeListener.onPhotoRemove(view, position);
            }
        });

        holder.errorTip.setOnClickListener(view -> {
            if(errorResendListener != null) {
                errorResendListener.onErrorResendClicked(view, position);
            }
        });

        return mConvertView;
    }
    public interface OnPhotoRemoveListener {
        void onPhotoRemove(View view, int position);
    }
}

/*
 * Builds square thumbnail tiles for a grid of attachments, reusing each tile's views through a
 * ViewHolder kept in the view's tag. The tile side is worked out once in the constructor from the
 * screen width. On each bind, the attachment's fileType picks both the image source and whether
 * the play mark shows.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.NoticeDetailsItemBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

/**
 * Image and video attachments of a notice or class dynamic, as a grid of thumbnails; a video tile
 * carries the play mark.
 */
public class BrowseMediaAdapter extends AppBaseAdapter<NoticeDetailsItemBean.SendedNoticeInfo.FileInfo> {
    /**
     * Tile side in pixels; for example, if the screen is 1080 px wide and m40dp is 120 px, each
     * tile is (1080 - 120) / 3 = 320 px.
     */
    private final int itemWidth;

    public BrowseMediaAdapter(Context context, List<NoticeDetailsItemBean.SendedNoticeInfo.FileInfo> list) {
        super(context, list);
        // Three tiles a row across the screen less m40dp of spacing.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(R.dimen.m40dp)) / 3;
    }

    /**
     * Narrows the return type, so callers get a FileInfo without casting; a position outside the
     * list still gives null.
     */
    @Override
    public NoticeDetailsItemBean.SendedNoticeInfo.FileInfo getItem(int position) {
        return getData(position);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.just_image, parent, false);
            holder = new ViewHolder();
            holder.ivImg = convertView.findViewById(R.id.iv_img);
            holder.playIcon = convertView.findViewById(R.id.iv_play_video);
            // Scale type and size are set only when a tile is inflated; a recycled tile keeps them
            // from its first setup.
            holder.ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.ivImg.getLayoutParams().width = itemWidth;
            holder.ivImg.getLayoutParams().height = itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeDetailsItemBean.SendedNoticeInfo.FileInfo fileInfo = getData(position);
        // Any fileType other than exactly "video", null included, is drawn as a plain image from
        // fileUrl.
        boolean isVideo = TextUtils.equals(fileInfo.fileType, "video");
        holder.playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // A video shows the cover image kept in its remark.
        Glide.with(context)
                .load(ImageUrlHelper.getFullUrl(isVideo ? fileInfo.fileRemark : fileInfo.fileUrl))
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.no_pic, R.drawable.no_pic))
                .into(holder.ivImg);
        return convertView;
    }

    class ViewHolder {
        ImageView ivImg;
        ImageView playIcon;
    }
}

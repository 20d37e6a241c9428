/*
 * Shows image or video thumbnails from FileInfo items and sizes every cell from the item count. A
 * single item gets a cell whose height is two thirds of its width and a different fallback
 * drawable. Several items each get a third of g.b(context) minus m40dp, with height at 0.9 of
 * width. Videos load fileRemark with a play icon shown, and images load the URL built by
 * ImageUrlHelper, both through Glide.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.vondear.rxtool.g;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

public class PicAdapter extends AppBaseAdapter<FileInfo> {
    private final Context mContext;
    /**
     * Cached cell width: once it is nonzero it is reused on every later call, even if the item
     * count changes.
     */
    private int width;

    public PicAdapter(Context mContext, List list) {
        super(mContext, list);
        this.mContext = mContext;
    }

    @Override
    public FileInfo getItem(int position) {
        return getData(position);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.just_image, parent, false);
            holder.ivImg = convertView.findViewById(R.id.iv_img);
            holder.playIcon = convertView.findViewById(R.id.iv_play_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int count = list.size();

        int width = getWidth(count);

        int height = getHeight(count, width);

        holder.ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.ivImg.getLayoutParams().width = width;
        holder.ivImg.getLayoutParams().height = height;

        FileInfo fileInfo = getData(position);
        boolean isVideo = TextUtils.equals(fileInfo.fileType, "video");
        /** 如果是视频，填充一张蒙版图片 */
        holder.playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        int drawableId = R.drawable.no_pic;
        if (count < 2) {
            drawableId = R.drawable.jmui_picture_not_found;
        }

        Glide.with(context)
                .load(isVideo ? fileInfo.fileRemark : ImageUrlHelper.getImageUrl(fileInfo.fileUrl))
                .apply(ImageRequestOptions.fallbackOptions(drawableId, drawableId))
                .into(holder.ivImg);

        return convertView;
    }

    /**
     * 获取图片的大小
     */
    private int getWidth(int count) {
        // With one item and g.b(context) at 1080 this gives 540; with three items and m40dp at 120
        // px it gives (1080 - 120) / 3 = 320.
        if (width == 0)
            if (count > 1) width = (g.b(context) - context.getResources().getDimensionPixelSize(R.dimen.m40dp)) / 3;
            else width = g.b(context) / 2;
        return width;
    }

    private int getHeight(int count, int width) {
        int height = 0;
        // Height stays 0 while width is 0; width 540 with one item gives 360, and width 320 with
        // several gives 288.
        if (width != 0)
            if (count < 2) height = (int) (width * 0.6667);
            else height = (int) (width * 0.9);
        return height;
    }

    class ViewHolder {
        ImageView ivImg;
        ImageView playIcon;
    }
}

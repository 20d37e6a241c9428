/*
 * Binds PhotoBean entries to square just_image tiles. Each picture is loaded by Glide, and the
 * video mark, remove button, progress bar and error tip are set from the bean's flags. Each bind
 * records its holder by position in holders, so a caller can move one tile's ProgressBar without
 * rebinding the grid. Taps go out through three listener interfaces, each set by its own setter at
 * any time. While a listener is null, taps of that kind are dropped.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

/**
 * Grid of picked photos and videos with their upload state. A bean whose path is "pick_photo" is
 * the add tile. In an album (isAlbum) the remove buttons stay hidden.
 */
public class SelectedPhotoeAdapter extends AppBaseAdapter<PhotoBean> {
    private final boolean isAlbum;
    /**
     * Side of each square tile in pixels, fixed at construction. E.g. a 1080 px screen with m40dp
     * at 120 px gives (1080 - 120) / 3 = 320.
     */
    private final int itemWidth;
    /**
     * Each of these listeners may stay null; the click lambdas check for null before every call.
     */
    private OnContentViewClickedListener onContentViewClickedListener;
    private OnRemovePicClicked onRemovePicClicked;
    private OnErrorResendClicked onErrorResendClicked;
    /**
     * The holder last bound at each position, so upload progress can be drawn on it directly.
     */
    private Map<Integer, ViewHolder> holders = new HashMap<>();

    public SelectedPhotoeAdapter(Context context, List<PhotoBean> list, boolean isAlbum) {
        super(context, list);
        this.isAlbum = isAlbum;
        // Three tiles a row across the screen less m40dp of spacing.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(R.dimen.m40dp)) / 3;
    }

    @Override
    public PhotoBean getItem(int position) {
        // Returns the same bean as getData, so code going through the Adapter interface gets the
        // PhotoBean at that position.
        return getData(position);
    }

    /**
     * Hands out the live map itself, so the caller sees every later bind. Only the public
     * item_progress of a holder is meant for use outside.
     */
    public Map<Integer, ViewHolder> getHolders() {
        return holders;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.just_image, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.iv_img);
            holder.removeButton = convertView.findViewById(R.id.remove_pic);
            holder.playIcon = convertView.findViewById(R.id.iv_play_video);
            holder.item_progress = convertView.findViewById(R.id.item_progress);
            holder.errorTip = convertView.findViewById(R.id.error_tip);
            // The size is set once, when the row is created. Recycled rows keep it.
            holder.image.getLayoutParams().width = itemWidth;
            holder.image.getLayoutParams().height = itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Drops the recycled holder's old position first, so each holder is mapped to exactly one
        // position, the one it now shows.
        holders.values().remove(holder);
        holders.put(position, holder);
        PhotoBean photoBean = getData(position);
        // The add tile is recognised only by this exact path string.
        boolean isPickTile = "pick_photo".equals(photoBean.getPath());
        if (isPickTile) {
            holder.image.setImageResource(R.drawable.btu_photo);
        } else {
            // A server bean holds a path that is expanded to a full URL, while a local bean loads
            // straight from its file path. The not-found picture covers loading and failure.
            Glide.with(context)
                    .load(photoBean.isFromServer() ? ImageUrlHelper.getFullUrl(photoBean.getPath()) : photoBean.getPath())
                    .apply(ImageRequestOptions.placeholderOptions(R.drawable.jmui_picture_not_found, R.drawable.jmui_picture_not_found))
                    .into(holder.image);
        }
        holder.playIcon.setVisibility(!isPickTile && photoBean.isVideo() ? View.VISIBLE : View.GONE);
        holder.removeButton.setVisibility(isPickTile || isAlbum ? View.GONE : View.VISIBLE);
        // Progress shows for a local file while it uploads, the error tip after a failed upload.
        boolean uploading = !isPickTile && !photoBean.isFromServer() && photoBean.isShowProgress && !photoBean.isUploadError;
        holder.item_progress.setVisibility(uploading ? View.VISIBLE : View.GONE);
        holder.item_progress.setMax(100);
        // Percent uploaded, e.g. 300 of 1200 bytes gives 300 * 100 / 1200 = 25. A total of zero
        // shows 0 rather than dividing by zero.
        holder.item_progress.setProgress(photoBean.totalSize > 0 ? (int) (photoBean.currentSize * 100 / photoBean.totalSize) : 0);
        holder.errorTip.setVisibility(!isPickTile && photoBean.isUploadError ? View.VISIBLE : View.GONE);

        // Listeners are set on every bind so they report the position now shown.
        convertView.setOnClickListener(v -> {
            if (onContentViewClickedListener != null)
                onContentViewClickedListener.OnContentViewClickedListener(position, parent, v);
        });
        holder.removeButton.setOnClickListener(v -> {
            if (onRemovePicClicked != null) onRemovePicClicked.oRemovePicClicked(v, position);
        });
        holder.errorTip.setOnClickListener(v -> {
            if (onErrorResendClicked != null) onErrorResendClicked.onErrorResendClicked(v, position);
        });
        return convertView;
    }

    public void setOnContentViewClickedListener(OnContentViewClickedListener listener) {
        this.onContentViewClickedListener = listener;
    }

    public void setOnRemovePicClicked(OnRemovePicClicked listener) {
        this.onRemovePicClicked = listener;
    }

    public void setOnErrorResendClicked(OnErrorResendClicked listener) {
        this.onErrorResendClicked = listener;
    }

    /**
     * Public so that holders taken from getHolders can be used by callers.
     */
    public class ViewHolder {
        ImageView image;
        ImageView removeButton;
        ImageView playIcon;
        public ProgressBar item_progress;
        TextView errorTip;
    }

    /**
     * Called for a tap anywhere on a tile, including the add tile. The receiver tells the two
     * apart by the bean at that position.
     */
    public interface OnContentViewClickedListener {
        void OnContentViewClickedListener(int position, ViewGroup parent, View view);
    }

    public interface OnRemovePicClicked {
        void oRemovePicClicked(View view, int position);
    }

    public interface OnErrorResendClicked {
        void onErrorResendClicked(View view, int position);
    }
}

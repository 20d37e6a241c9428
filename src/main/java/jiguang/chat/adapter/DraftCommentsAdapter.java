/*
 * Shows a draft's attachments in a RecyclerView: image items as square thumbnails with a remove
 * button, voice items as a play button whose width follows the duration, and any other type as a
 * placeholder row. Each PhotoBean's getType value decides three things: which holder
 * inCreateViewHolder builds, how inBindViewHolder fills it, and how many grid spans the lookup
 * installed in onAttachedToRecyclerView gives it. Remove and play clicks go to one
 * OnItemChildClickListener with the adapter, the clicked view and the position. The payload
 * variant of inBindViewHolder refreshes upload progress and failure markers.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.vondear.rxtool.g;
import com.vondear.rxtool.i;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.adapter.viewholder.ImageViewHolder;
import jiguang.chat.adapter.viewholder.VoiceViewHolder;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.view.VoicePlayButton;

public class DraftCommentsAdapter extends BaseAdapter<PhotoBean, RecyclerView.ViewHolder> {

    /**
     * Side length in pixels for image thumbnails. It is set once in the constructor and reset to 0
     * in onDestroy.
     */
    private int mItemWidth;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RecyclerView recyclerView;

    public DraftCommentsAdapter(Context context,
                                RecyclerView recyclerView) {
        super(context);
        // Integer-divides by 3 so three thumbnails share a row. For example, if g.b returns 1080
        // and i.b returns 120, each item is (1080 - 120) / 3 = 320 wide.
        mItemWidth = (g.b(context) - i.b(40f)) / 3;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data this returns -1, which inCreateViewHolder maps to the unknown layout and
        // the span lookup treats as a full row.
        if (getData() != null) {
            PhotoBean photoBean = getData().get(position);
            return photoBean.getType();
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder inCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is an image and type 4 is voice. Every other value, including -1, falls through
        // to the unknown layout. The layouts are inflated without a parent, so the parent does not
        // apply the root's layout_ attributes.
        if (viewType == 2) {
            View contentView = mInflater.inflate(R.layout.just_image, null);
            return new ImageViewHolder(contentView);
        } else if (viewType == 4) {
            View contentView = mInflater.inflate(R.layout.voice_layout, null);
            return new VoiceViewHolder(contentView);
        } else {
            View contentView = mInflater.inflate(R.layout.unknown_layout, null);
            return new UnKnownView(contentView);
        }
    }

    @Override
    public PhotoBean getItemData(int position) {
        return super.getItemData(position);
    }

    @Override
    public void inBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the data again rather than from the holder, so the casts below
        // rely on the bean's type not changing after the holder was created.
        int viewType = getItemViewType(position);
        PhotoBean photoBean = getItemData(position);
        if (viewType == 2) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            imageHolder.removeBtn.setVisibility(View.VISIBLE);

            int iconId = R.drawable.icon_pic;
            Glide.with(mContext)
                    .load(photoBean.getPath())
                    .apply(ImageRequestOptions.sizedOptions(iconId, iconId, 0))
                    .into(imageHolder.imageCover);
            // The layout params are changed in place to make the cover a mItemWidth square, which
            // matches the one-span cells the grid gives type 2.
            imageHolder.imageCover.getLayoutParams().height = mItemWidth;
            imageHolder.imageCover.getLayoutParams().width = mItemWidth;
            // The position captured here is the one at bind time, and it is passed on through
            // setImageItemClick.
            imageHolder.removeBtn.setOnClickListener(v -> {
                setImageItemClick(position, imageHolder);
            });
        } else if (viewType == 4) {
            VoiceViewHolder voiceHolder = (VoiceViewHolder) holder;
            // The button width is derived from the duration; see setVoicePlayWidth.
            setVoicePlayWidth(voiceHolder.voicePlay,photoBean.getDuration());
            // Both voice listeners pass the clicked view, so the receiver tells remove from play
            // by comparing it with the holder's views.
            voiceHolder.removeBtn.setOnClickListener(v -> {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(DraftCommentsAdapter.this, v, position);
                }
            });
            voiceHolder.voicePlay.setOnClickListener(v -> {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(DraftCommentsAdapter.this, v, position);
                }
            });
        }
    }

    @Override
    protected void inBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The base handling runs first; the overlay state below is then applied from the bean's
        // upload fields.
        super.inBindViewHolder(holder, position, payloads);
        PhotoBean photoBean = getItemData(position);
        if (photoBean != null) {
            int viewType = getItemViewType(position);
            if (viewType == 2) {
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                imageHolder.itemProgress.setVisibility(photoBean.isShowProgress ? View.VISIBLE : View.GONE);
                imageHolder.itemProgress.setMax(100);
                // Progress is currentSize over totalSize as a double, times 100, truncated to an
                // int. For example, 256 of 1024 gives 25.
                int progress = (int) ((photoBean.currentSize * 1.0 / (photoBean.totalSize * 1.0)) * 100);
                imageHolder.itemProgress.setProgress(progress);
                imageHolder.errorTip.setVisibility(photoBean.isUploadError ? View.VISIBLE : View.GONE);
            } else if (viewType == 4) {
                VoiceViewHolder voiceHolder = (VoiceViewHolder) holder;
                voiceHolder.uploadFailed.setVisibility(photoBean.isUploadError ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches. The value 3 assumes a three-column grid, matching the division in the
        // constructor.
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {//语音条目及无数据时占满一行
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = getItemViewType(position);
                    switch (itemType) {
                        case -1:
                        case 4:
                            return 3;
                        case 2:
                            return 1;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * The width is duration / 60 of g.b(mContext), so a duration of 30 gives half of that value.
     * Any result below i.b(60f) is raised to i.a(60f). The label is the duration followed by an
     * apostrophe.
     */
    private void setVoicePlayWidth(VoicePlayButton voicePlay,int duration) {
        double v = duration * 1.0 / 60.0;
        double i = v * g.b(mContext);
        int i1 = (int) i;
        if (i1 < com.vondear.rxtool.i.b(60f)) {
            i1 = com.vondear.rxtool.i.a(60f);
        }
        voicePlay.getLayoutParams().width = i1;
        voicePlay.setText(mContext,duration+"\'");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mItemWidth = 0;
    }

    private void setImageItemClick(int position, ImageViewHolder holder) {
        mOnItemChildClickListener.onItemChildClick(this,holder.removeBtn,position);
    }

    /**
     * This is the only listener. Voice clicks check it for null, but image remove clicks call it
     * directly, so it is set before images are shown.
     */
    public void setmOnItemChildClickListener(OnItemChildClickListener mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(DraftCommentsAdapter adapter, View view, int position);
    }

    /**
     * A bare holder for the unknown layout; inBindViewHolder binds nothing into it.
     */
    private class UnKnownView extends RecyclerView.ViewHolder {
        public UnKnownView(View itemView) {
            super(itemView);
        }
    }
}

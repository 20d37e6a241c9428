/*
 * Builds each result row in convert. The item's files are split into pictures and recordings, up
 * to three recording buttons are shown, and the comment views are rebuilt from scratch on every
 * bind. Recordings are kept in audioMap by list position, and getAudioMap hands that map to the
 * host. Comment views are plain LinearLayouts made in code, and their clicks go to two listeners
 * the host sets; when a listener is not set, its click does nothing.
 */
package jiguang.chat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.entity.CommentResultData;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.ResultData;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.view.VoicePlayButton;

/**
 * The results handed in for one day of a clock-in task: the member, the text, pictures, up to three
 * recordings (voice_play, voice_play1, voice_play2) and the comments below. Teachers (sourceType
 * ClassManager or TeacherCourse) also get the comment button. Row buttons go to the
 * OnItemChildClickListener; inside a comment, a tap on the pictures link or a recording goes to
 * OnCommentChildItemClick and a tap on the comment itself to OnCommentItemClick.
 */
public class ClockInRecordAdapter extends BaseQuickAdapter<ResultData.ResultDetailsData, BaseViewHolder> {
    /**
     * Checked against "ClassManager" and "TeacherCourse" on each bind to decide whether the
     * comment button shows; null matches neither.
     */
    private final String sourceType;
    /**
     * The recordings of each row, by row position, as last bound.
     */
    private final Map<Integer, List<FileInfo>> audioMap = new HashMap<>();
    private OnCommentChildItemClick onCommentChildItemClick;
    private OnCommentItemClick onCommentItemClick;

    public ClockInRecordAdapter(int layoutResId, String sourceType) {
        super(layoutResId);
        this.sourceType = sourceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultData.ResultDetailsData item) {
        // Index into the data list: layout positions count header views, so these are subtracted.
        // For example, with one header, the first result row at layout position 1 maps to 0. Both
        // the comment clicks and audioMap use this index.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        Glide.with(mContext)
                .load(ImageUrlHelper.getFullUrl(item.userHead))
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.default_head, R.drawable.default_head))
                .into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.userName);
        helper.setText(R.id.tv_time, item.punchTime);
        helper.setText(R.id.tv_content, item.content);

        List<FileInfo> pictures = new ArrayList<>();
        List<FileInfo> audios = new ArrayList<>();
        if (item.fileList != null) {
            for (FileInfo file : item.fileList) {
                // Any file not marked exactly "audio" counts as a picture.
                if ("audio".equals(file.fileType)) audios.add(file);
                else pictures.add(file);
            }
        }
        // Replaces this position's entry on each bind; a row with no recordings stores an empty
        // list, not null.
        audioMap.put(position, audios);
        GridView gridView = helper.getView(R.id.gv_pics);
        gridView.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
        if (!pictures.isEmpty()) {
            gridView.setNumColumns(pictures.size() > 1 ? 3 : 1);
            gridView.setAdapter(new PicAdapter(mContext, pictures));
        }
        // Recordings beyond the third get no button; with two recordings, the third button is
        // hidden.
        bindVoice((VoicePlayButton) helper.getView(R.id.voice_play), audios, 0);
        bindVoice((VoicePlayButton) helper.getView(R.id.voice_play1), audios, 1);
        bindVoice((VoicePlayButton) helper.getView(R.id.voice_play2), audios, 2);
        // Registered on all three buttons on every bind; a GONE button receives no taps.
        helper.addOnClickListener(R.id.voice_play);
        helper.addOnClickListener(R.id.voice_play1);
        helper.addOnClickListener(R.id.voice_play2);

        boolean isTeacher = TextUtils.equals("ClassManager", sourceType) || TextUtils.equals("TeacherCourse", sourceType);
        helper.getView(R.id.ll_go_comment).setVisibility(isTeacher ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.ll_go_comment);

        LinearLayout commentLayout = helper.getView(R.id.ll_comments);
        // Cleared first because a recycled row still holds the comment views of the item it showed
        // before.
        commentLayout.removeAllViews();
        if (item.commentList != null) {
            for (int i = 0; i < item.commentList.size(); i++) {
                commentLayout.addView(createCommentView(item.commentList.get(i), position, i));
            }
        }
        // Hidden when there are no comments, including when commentList is null.
        commentLayout.setVisibility(commentLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the button at index only when that many recordings exist, and labels it with the
     * duration followed by two apostrophes, e.g. 12 becomes 12''.
     */
    private void bindVoice(VoicePlayButton button, List<FileInfo> audios, int index) {
        button.setVisibility(index < audios.size() ? View.VISIBLE : View.GONE);
        if (index < audios.size()) {
            button.setText(mContext, audios.get(index).duration + "''");
        }
    }

    /**
     * One comment: "name: text", a link to its pictures when it has any, and a button per
     * recording. The pictures link carries the pictures as its tag; a recording button carries its
     * url under tag_one and whether it is a local file under tag_two.
     */
    private View createCommentView(CommentResultData comment, int position, int childPos) {
        LinearLayout commentView = new LinearLayout(mContext);
        commentView.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(mContext);
        text.setText(comment.userName + "：" + (comment.commentContent == null ? "" : comment.commentContent));
        commentView.addView(text);

        List<FileInfo> pictures = new ArrayList<>();
        if (comment.commfileList != null) {
            for (FileInfo file : comment.commfileList) {
                if ("audio".equals(file.fileType)) {
                    VoicePlayButton voice = new VoicePlayButton(mContext);
                    // A comment recording's length comes from fileRemark, whereas row recordings
                    // use duration.
                    voice.setText(mContext, file.fileRemark + "''");
                    voice.setTag(R.id.tag_one, file.fileUrl);
                    // Boolean tag, true only when fileId is exactly "LOCAL_FILE".
                    voice.setTag(R.id.tag_two, TextUtils.equals(file.fileId, "LOCAL_FILE"));
                    // Passes the row position and this comment's index within commentList.
                    voice.setOnClickListener(v -> onCommentChildClicked(v, position, childPos));
                    commentView.addView(voice);
                } else {
                    pictures.add(file);
                }
            }
        }
        if (!pictures.isEmpty()) {
            TextView link = new TextView(mContext);
            // Among comment children, only this link has an id set; the recording buttons have
            // none.
            link.setId(R.id.icon_link);
            link.setText("查看图片(" + pictures.size() + ")");
            link.setTextColor(mContext.getResources().getColor(R.color.main_color));
            link.setTag(pictures);
            link.setOnClickListener(v -> onCommentChildClicked(v, position, childPos));
            commentView.addView(link);
        }
        // Taps on the comment text land here, while taps on a recording or the pictures link go to
        // their own listeners instead.
        commentView.setOnClickListener(v -> {
            if (onCommentItemClick != null) onCommentItemClick.OnCommentItemClick(v, position, childPos);
        });
        return commentView;
    }

    private void onCommentChildClicked(View view, int position, int childPos) {
        // The tap is dropped when no listener has been set.
        if (onCommentChildItemClick != null) onCommentChildItemClick.onCommentChildItemClick(view, position, childPos);
    }

    public Map<Integer, List<FileInfo>> getAudioMap() {
        return audioMap;
    }

    public void setOnCommentChildItemClick(OnCommentChildItemClick listener) {
        this.onCommentChildItemClick = listener;
    }

    public void setOnCommentItemClick(OnCommentItemClick listener) {
        this.onCommentItemClick = listener;
    }

    public interface OnCommentChildItemClick {
        void onCommentChildItemClick(View view, int pos, int childPos);
    }

    public interface OnCommentItemClick {
        void OnCommentItemClick(View view, int pos, int childPos);
    }
}

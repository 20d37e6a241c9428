package jiguang.chat.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.FileInfo;

/**
 * Recordings attached to a result or a punch, each a voice bar with its duration. A tap on the play
 * icon goes to the OnItemChildClickListener, which plays it and animates the icon.
 */
public class VoiceFileAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    public VoiceFileAdapter(int layoutResId, @Nullable List<FileInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        helper.setText(R.id.tv_duration, item.duration + "''");
        ((ImageView) helper.getView(R.id.play_voice)).setImageResource(R.drawable.play_voice_anim);
        helper.getView(R.id.iv_remove).setVisibility(View.GONE);
        helper.getView(R.id.error_tip).setVisibility(View.GONE);
        helper.addOnClickListener(R.id.play_voice);
    }
}

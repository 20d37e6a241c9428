package jiguang.chat.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jiguang.chat.R;
import jiguang.chat.view.VoicePlayButton;

/**
 * A voice bar of voice_layout: the play button with its duration, the remove button and the upload
 * failure mark.
 */
public class VoiceViewHolder extends RecyclerView.ViewHolder {
    public VoicePlayButton voicePlay;
    public ImageView removeBtn;
    public TextView uploadFailed;

    public VoiceViewHolder(View itemView) {
        super(itemView);
        voicePlay = itemView.findViewById(R.id.voice_play);
        removeBtn = itemView.findViewById(R.id.remove_voice);
        uploadFailed = itemView.findViewById(R.id.upload_failed);
    }
}

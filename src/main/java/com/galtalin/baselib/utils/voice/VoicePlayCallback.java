package com.galtalin.baselib.utils.voice;

import android.widget.ImageView;

/**
 * Hears one clip played by VoicePlayer; the end and the failure hand back the icon given to play.
 */
public interface VoicePlayCallback {
    void onPlayStart(String url);

    void onPlayComplete(String url, ImageView imageView);

    void onPlayError(String url, ImageView imageView);
}

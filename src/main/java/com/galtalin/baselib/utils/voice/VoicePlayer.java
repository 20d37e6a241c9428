/*
 * Adapts AudioPlayer to string sources and a per-clip icon. It keeps its own singleton, apart from
 * AudioPlayer.getInstance, so the two have separate MediaPlayers.
 */
package com.galtalin.baselib.utils.voice;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.galtalin.baselib.utils.audio.AudioPlayListener;
import com.galtalin.baselib.utils.audio.AudioPlayer;

/**
 * Plays a voice clip given by url or local path, telling the callback which icon it belongs to.
 */
public class VoicePlayer extends AudioPlayer {

    private static VoicePlayer instance;

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void play(Context context, final String url, final VoicePlayCallback callback, final ImageView imageView) {
        // Each call wraps the callback in a new listener that captures this url and imageView. So
        // when a later play stops this clip, onPlayComplete reports this clip's url and icon, not
        // the new one's.
        play(context, Uri.parse(url), new AudioPlayListener() {
            @Override
            public void onPlayStart(Uri uri) {
                callback.onPlayStart(url);
            }

            @Override
            public void onPlayComplete(Uri uri) {
                callback.onPlayComplete(url, imageView);
            }

            @Override
            public void onPlayError(Uri uri) {
                callback.onPlayError(url, imageView);
            }
        });
    }
}

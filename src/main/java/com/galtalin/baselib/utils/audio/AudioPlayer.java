package com.galtalin.baselib.utils.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one voice clip at a time with a shared MediaPlayer.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private AudioPlayListener listener;

    protected AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * Plays the clip from the start. A clip still playing is stopped first, and its listener hears
     * onPlayComplete.
     */
    public void play(Context context, final Uri uri, final AudioPlayListener listener) {
        finish(false);
        playingUri = uri;
        this.listener = listener;
        MediaPlayer player = getMediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            listener.onPlayStart(uri);
        });
        player.setOnCompletionListener(mp -> finish(false));
        player.setOnErrorListener((mp, what, extra) -> {
            finish(true);
            return true;
        });
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            finish(true);
        }
    }

    /**
     * Stops the clip and frees the player; the next play makes a new one.
     */
    public void release() {
        finish(false);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void finish(boolean error) {
        AudioPlayListener ended = listener;
        Uri uri = playingUri;
        listener = null;
        playingUri = null;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (ended != null) {
            if (error) {
                ended.onPlayError(uri);
            } else {
                ended.onPlayComplete(uri);
            }
        }
    }
}

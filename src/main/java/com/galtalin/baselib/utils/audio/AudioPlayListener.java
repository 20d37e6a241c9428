package com.galtalin.baselib.utils.audio;

import android.net.Uri;

/**
 * Hears one clip played by AudioPlayer: it started, it ended (or was stopped), or it failed.
 */
public interface AudioPlayListener {
    void onPlayStart(Uri uri);

    void onPlayComplete(Uri uri);

    void onPlayError(Uri uri);
}

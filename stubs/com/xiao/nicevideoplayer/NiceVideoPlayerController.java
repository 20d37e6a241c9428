// Stand-in for NiceVideoPlayer's controller base (com.xiao.nicevideoplayer, not served): the view
// laid over the player.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {

    public NiceVideoPlayerController(Context context) {
        super(context);
    }
}

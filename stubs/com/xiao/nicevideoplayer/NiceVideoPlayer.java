// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer, not served): video playback is a
// renderer, so this player is a plain frame holding its controller. It only keeps whether it is
// idle or playing, and tells the manager which player plays now.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    public static final int TYPE_NATIVE = 222;

    private boolean playing;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is one renderer here, whatever the type. */
    public void setPlayerType(int playerType) {
    }

    /** A new source: the player is idle until started. */
    public void setUp(String url, Map<String, String> headers) {
        playing = false;
    }

    public void setController(NiceVideoPlayerController controller) {
        removeAllViews();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        e.a().setCurrent(this);
        playing = true;
    }

    public boolean isIdle() {
        return !playing;
    }

    public void release() {
        playing = false;
        e.a().released(this);
    }
}

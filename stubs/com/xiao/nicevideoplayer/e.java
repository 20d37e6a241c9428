// Stand-in for NiceVideoPlayer's player manager (com.xiao.nicevideoplayer, not served; the code
// calls it e): knows the player that plays now. The short names are the ones the code calls.
package com.xiao.nicevideoplayer;

public class e {

    private static final e INSTANCE = new e();

    private NiceVideoPlayer current;

    public static e a() {
        return INSTANCE;
    }

    /** Only one player plays at a time. */
    void setCurrent(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    void released(NiceVideoPlayer player) {
        if (current == player) {
            current = null;
        }
    }

    /** Releases the player that plays now. */
    public void b() {
        if (current != null) {
            current.release();
        }
    }

    /** Back press: consumed only to leave full screen, which this plain player never enters. */
    public boolean c() {
        return false;
    }
}

/*
 * Counts down by repeatedly posting message 0. A delivered message holding a Long, such as 10,
 * makes tick report 9 to the listener and repost 9 after 1000 ms. The caller starts it by sending
 * the first message, and cancelTicks drops every pending one.
 */
package com.ixsara.educationfuture.common;

import android.os.Handler;
import android.os.Message;

/**
 * 倒数定时器
 */

public class CountdownHandler extends Handler {
    private TickListener tickListener;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            tick((Long) msg.obj);
        }
    }

    private void tick(long second) {
        // Clearing pending message 0 first keeps a single countdown chain running.
        this.removeMessages(0);
        long nextSecond = second - 1;
        Message msg = this.obtainMessage();
        msg.what = 0;
        msg.obj = nextSecond;
        this.sendMessageDelayed(msg, 1000L);
        tickListener.onTick(nextSecond);
    }

    public void setTickListener(TickListener listener) {
        tickListener = listener;
    }

    public void cancelTicks() {
        removeCallbacksAndMessages(null);
    }

    public interface TickListener {
        void onTick(long remaining);
    }
}

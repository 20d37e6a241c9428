/*
 * Runs one step of a fling on a LoopView each time it is called, moving totalScrollY and slowing
 * the speed until it stops. The first run limits the fling speed to plus or minus 2000. Each later
 * step moves by speed × 10 / 1000 (20 at 2000), then moves the speed 20 closer to zero and sends
 * message 1000 to the view's handler. When the speed is 20 or less it cancels the view's future
 * and sends messages 2001 and 2000 instead. All state lives in remainingVelocity and the LoopView
 * fields.
 */
package jiguang.chat.view.loopview;

import android.util.Log;

final class InertiaTimerTask implements Runnable {
    final float velocityY;
    final LoopView loopView;
    /**
     * Integer.MAX_VALUE marks that the starting speed has not yet been taken from velocityY.
     */
    float remainingVelocity = Integer.MAX_VALUE;

    InertiaTimerTask(LoopView loopView, float velocityY) {
        this.loopView = loopView;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {
        if (remainingVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000f) {
                if (velocityY > 0.0f) {
                    remainingVelocity = 2000f;
                } else {
                    remainingVelocity = -2000f;
                }
            } else {
                remainingVelocity = velocityY;
            }
        }
        if (Math.abs(remainingVelocity) >= 0f && Math.abs(remainingVelocity) <= 20f) {
            Log.i("gy", "WHAT_SMOOTH_SCROLL_INERTIA");
            loopView.handler.sendEmptyMessageDelayed(2001, 60);
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // A positive speed lowers totalScrollY; for example, 1500 moves it by 15.
        int i = (int) ((remainingVelocity * 10f) / 1000f);
        loopView.totalScrollY -= i;
        // Without looping, the scroll is clamped between the first item (-initPosition ×
        // itemHeight) and the last item ((size − 1 − initPosition) × itemHeight).
        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.itemTextHeight;
            if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                // Setting 40 here decays to 20 below, so the next run stops the fling before
                // moving again.
                remainingVelocity = 40f;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                remainingVelocity = -40f;
            }
        }
        if (remainingVelocity < 0.0f) {
            remainingVelocity += 20f;
        } else {
            remainingVelocity -= 20f;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}

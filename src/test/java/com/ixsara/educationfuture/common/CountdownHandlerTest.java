/*
 * Checks that a CountdownHandler started with a count of 3 reports the remaining values to its
 * tick listener, one at once and then one a second, and that it stops after the listener cancels
 * it at zero.
 */
package com.ixsara.educationfuture.common;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The SMS-code button's countdown, one tick a second until the screen cancels it. */
@RunWith(RobolectricTestRunner.class)
public class CountdownHandlerTest {

    @Test
    public void countsDownOncePerSecondUntilCancelled() {
        CountdownHandler handler = new CountdownHandler();
        List<Long> ticks = new ArrayList<>();
        handler.setTickListener(remaining -> {
            ticks.add(remaining);
            if (remaining == 0) {
                handler.cancelTicks();
            }
        });
        // The start message has what 0 and carries the boxed count 3L as its object. The first
        // value reported is 2, so each tick reports one less than the value before it.
        Message start = handler.obtainMessage(0, 3L);
        handler.sendMessage(start);
        // idle() runs only what is due now, so just the first tick lands before any one-second
        // delay has passed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2L), ticks);
        // Five seconds is more than the two remaining ticks need, so nothing follows 0 only
        // because the listener cancelled at zero.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(2L, 1L, 0L), ticks);
    }
}

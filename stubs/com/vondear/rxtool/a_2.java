// Stand-in for RxTool's animation tool (com.vondear.rxtool, not served): a view grows from the
// top to full height again and again (the scan line). The short names are the ones the code calls.
package com.vondear.rxtool;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class a_2 {

    public static void a(View view) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        view.startAnimation(animation);
    }
}

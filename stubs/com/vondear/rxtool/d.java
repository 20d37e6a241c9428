// Stand-in for RxTool's beep tool (com.vondear.rxtool, not served): a plain system beep after a
// scan. The short name is the one the code calls.
package com.vondear.rxtool;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

public class d {

    public static void a(Activity activity, boolean playBeep) {
        if (playBeep) {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            new Handler(Looper.getMainLooper()).postDelayed(tone::release, 200);
        }
    }
}

// Stand-in for RxTool's bar tool (com.vondear.rxtool, not served): no title bar, transparent
// status bar. The short names are the ones the code calls.
package com.vondear.rxtool;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class c {

    /** Call before setContentView. */
    public static void b(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void a(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}

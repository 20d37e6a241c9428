// Stand-in for RxTool's init class (com.vondear.rxtool, not served): keeps the application context
// that the other tools and the app's toasts use. The short name is the one the code calls.
package com.vondear.rxtool;

import android.content.Context;

public class p {

    private static Context context;

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context a() {
        return context;
    }
}

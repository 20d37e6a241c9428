// Stand-in for RxTool's app tool (com.vondear.rxtool, not served): this app's version name.
// The short name is the one the code calls.
package com.vondear.rxtool;

import android.content.Context;
import android.content.pm.PackageManager;

public class b {

    public static String a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

// Stand-in for RxTool's file tool (com.vondear.rxtool, not served): a Uri for a file, without a
// FileProvider. The short name is the one the code calls.
package com.vondear.rxtool;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class h {

    public static Uri a(Context context, File file) {
        return Uri.fromFile(file);
    }
}

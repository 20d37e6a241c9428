// Stand-in for CameraView's log helper (com.cjt2325.cameralibrary.util, not served; the code calls
// it c.f): info lines under the library's tag. The short names are the ones the code calls.
package com.cjt2325.cameralibrary.c;

import android.util.Log;

public class f {

    public static void b(String msg) {
        Log.i("CJT", msg);
    }
}

// Stand-in for the log helper of Huawei's secure network library
// (com.huawei.secure.android.common.ssl.b, not served; the code calls it c): info and error lines.
package com.huawei.secure.android.common.ssl.b;

import android.util.Log;

public class c {

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }
}

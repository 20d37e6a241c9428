// Stand-in for Baidu's trace client (com.baidu.trace, not served): tracing is a device service;
// this keeps only the user's privacy consent.
package com.baidu.trace;

import android.content.Context;

public class LBSTraceClient {

    private static boolean agreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }
}

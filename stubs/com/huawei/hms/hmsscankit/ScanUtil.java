// Stand-in for HMS ScanKit's ScanUtil (com.huawei.hms.hmsscankit, not served): opens the camera
// scanner; its answer comes to the activity's onActivityResult with the HmsScan under
// "SCAN_RESULT".
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class)
                .putExtra(ScanKitActivity.EXTRA_SCAN_TYPES, options.mode), requestCode);
    }
}

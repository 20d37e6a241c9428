// Stand-in for HMS ScanKit's camera scanner screen (com.huawei.hms.hmsscankit, not served): the
// camera scanner is a device that is not here, so the screen closes at once with nothing scanned
// (RESULT_CANCELED). A scanner would answer RESULT_OK with an HmsScan under "SCAN_RESULT".
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

public class ScanKitActivity extends Activity {

    static final String EXTRA_SCAN_TYPES = "scan_types";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

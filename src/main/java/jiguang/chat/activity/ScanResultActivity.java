/*
 * Shows the activity_scan_result layout and adds nothing of its own to the base activity's
 * behaviour.
 */
package jiguang.chat.activity;

import android.os.Bundle;

import jiguang.chat.R;

public class ScanResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }
}

package com.ixsara.educationfuture.callback;

/**
 * Told which entry of a ReportDialog was chosen.
 */
public interface ReportCallBack {

    void onReasonSelected(int position);
}

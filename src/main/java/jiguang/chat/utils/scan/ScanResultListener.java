package jiguang.chat.utils.scan;

import com.google.zxing.Result;

/**
 * Told what a scan found, or why it found nothing; source says where the code came from (the
 * camera or a picture).
 */
public interface ScanResultListener {
    void onSuccess(String source, Result result);

    void onFail(String source, String message);
}

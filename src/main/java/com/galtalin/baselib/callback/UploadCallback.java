package com.galtalin.baselib.callback;

import com.lidroid.xutils.exception.HttpException;

/**
 * Result of an upload: the raw response body, the failure, and the progress.
 */
public interface UploadCallback {
    void onSuccess(String response);

    void onFailure(HttpException error, String msg);

    void onLoading(long total, long current, boolean isUploading);
}

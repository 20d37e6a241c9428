package com.galtalin.baselib.callback;

import com.lidroid.xutils.exception.HttpException;

import java.io.File;

/**
 * Result of a download: the saved file, the failure, and the progress.
 */
public interface DownloadCallback {
    void onSuccess(File file);

    void onFailure(HttpException error, String msg);

    void onLoading(long total, long current, boolean isUploading);
}

/*
 * Receives progress, failure and success of a transfer, each tagged with the caller's position and
 * index.
 */
package jiguang.chat.presenter;

public interface DownloadCallback {
    void onProgress(long total, long current, boolean isUploading, int position, int index);
    void onFailure(Exception error,String msg,int position,int index);
    void onSuccess2(String s,int position,int index);
}

package jiguang.chat.model;

/**
 * Hears one upload; position tells which item of the screen it belongs to.
 */
public interface BaseViewModel {
    void onSuccess(String response, int position);

    void onFailure(Exception error, String msg, int position);

    void onLoading(long total, long current, boolean isUploading, int position);
}

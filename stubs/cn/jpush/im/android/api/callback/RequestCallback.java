// Stands in for the JMessage chat SDK and its server (not served): answers a request with a
// result, on the main looper.
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {

    public abstract void gotResult(int responseCode, String responseMessage, T result);
}

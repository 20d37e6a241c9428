// Stands in for the JMessage chat SDK and its server (not served): the plain result callback,
// answered on the main looper; responseCode 0 is success.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}

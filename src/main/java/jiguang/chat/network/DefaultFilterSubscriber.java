/*
 * Base rx Subscriber that turns a request failure into a readable errorMessage and logs it;
 * subclasses supply onNext.
 */
package jiguang.chat.network;

import android.util.Log;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import rx.Subscriber;

public abstract class DefaultFilterSubscriber<T> extends Subscriber<T> {

    /**
     * Set only by onError, so it is null before any error. It can also be null after an error
     * whose exception has no message.
     */
    public  String errorMessage;

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof TimeoutException) {
            errorMessage = "TimeoutException";
        } else if (e instanceof SocketTimeoutException) {
            errorMessage = "SocketTimeoutException";
        } else if (e instanceof ConnectException) {
            errorMessage = "ConnectException";
        } else {
            errorMessage = e.getMessage();
        }
        Log.d("DefaultFilterSubscriber",  "onError: "+errorMessage);
    }

}

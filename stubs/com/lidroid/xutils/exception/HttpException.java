// Stand-in for xUtils 2 (com.lidroid.xutils), not served: a failed HttpUtils request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}

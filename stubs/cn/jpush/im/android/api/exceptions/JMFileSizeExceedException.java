// Stands in for the JMessage chat SDK (not served): thrown when a file is too large to be sent.
package cn.jpush.im.android.api.exceptions;

public class JMFileSizeExceedException extends Exception {

    public JMFileSizeExceedException(String message) {
        super(message);
    }
}

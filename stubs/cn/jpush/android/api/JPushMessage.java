// Stand-in for JPush's JPushMessage (cn.jpush.android.api, not served): the result of a tag, alias
// or mobile-number operation of the push service.
package cn.jpush.android.api;

public class JPushMessage {
}

// Stands in for the JMessage chat SDK and its server (not served): the read state of sent
// messages changed.
package cn.jpush.im.android.api.event;

public class MessageReceiptStatusChangeEvent {
}

/*
 * Bridges JMessageClient events into EventBus. The constructor registers the instance with
 * JMessageClient, which delivers events by calling the onEvent overload matching each event type,
 * and reads the user info once from UserInfoHelper. Offline-message, login-state, contact and
 * message events are reposted unchanged to the default EventBus for its subscribers;
 * receipt-status changes are only logged.
 */
package jiguang.chat.listener;

import android.content.Context;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;

import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;

public class MessageEventReceiver {
    private String tag = this.getClass().getSimpleName();
    private Context context;
    private final UserInfoBean userInfo;

    public MessageEventReceiver(Context context) {
        this.context = context;
        JMessageClient.registerEventReceiver(this);
        userInfo = UserInfoHelper.getInstance(context).getUserInfo();
    }

    public void onEvent(OfflineMessageEvent event) {
        EventBus.getDefault().post(event);
    }

    public void onEvent(LoginStateChangeEvent event) {
        Log.e(this.tag, "LoginStateChangeEvent");
        EventBus.getDefault().post(event);
    }

    public void onEvent(ContactNotifyEvent event) {
        Log.e(this.tag, "onEvent: ContactNotifyEvent");
        EventBus.getDefault().post(event);
    }

    public void onEvent(MessageEvent event) {
        Log.e(this.tag, "onEvent: ContactNotifyEvent");
        EventBus.getDefault().post(event);
    }

    /**
     * The onEventMainThread name has JMessageClient deliver this event on the main thread; it is
     * not forwarded to EventBus.
     */
    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        Log.e(this.tag, "onEvent: MessageReceiptStatusChangeEvent");
    }
}

/*
 * Handles push broadcasts by intent action: registration, connection and notification-arrival
 * events are only logged, a tapped notification opens a screen chosen from its extras, and a
 * custom message becomes the app's own notification plus EventBus events. For custom messages the
 * JSON extras are parsed into a PushExtraBean, whose msgType drives three choices: the activity a
 * tap opens (buildIntent), the count-event type (getNotificationType) and the events posted
 * (dispatchEvents). The notification view is built from the message text and the bean's creation
 * time.
 */
package com.ixsara.educationfuture.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.NoticeDetailsActivity;
import com.ixsara.educationfuture.bean.PushExtraBean;
import com.ixsara.educationfuture.chat.activity.NewFriendsListActivity;
import com.ixsara.educationfuture.util.LogUtils;
import com.ixsara.educationfuture.util.NotificationBuilder;
import com.ixsara.route.Router;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.utils.JsonValidator;

import java.util.Iterator;

import jiguang.chat.entity.DynamicNotice;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import jiguang.chat.model.MessageEvents;
import jiguang.chat.model.MsgNumEvent;
import com.ixsara.educationfuture.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Log tag shared by the log calls in this class.
     */
    private static final String TAG = "JIGUANG-Example";

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Overwritten on each broadcast; the helper methods take the context as a parameter
        // instead.
        this.context = context;
        // Every action is handled inside this try. Any exception, including one from a missing
        // extras bundle, is caught below and logged.
        try {
            Bundle bundle = intent.getExtras();
            // Extras are formatted for logging before the action is examined, so this runs for
            // every broadcast, handled or not.
            LogUtils.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.debug(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                String messageString = bundle.getString("cn.jpush.android.MESSAGE");
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + messageString);
                // Only custom messages produce a notification here; notification broadcasts are
                // just logged in the next branch.
                handleMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the key is absent.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 用户点击打开了通知");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                // Extras that are empty or not valid JSON skip parsing and open the fixed main
                // route.
                if (!TextUtils.isEmpty(extras) && JsonValidator.isValidJson(extras)) {
                    try {
                        PushExtraBean bean = JsonUtils.fromJson(extras,
                                PushExtraBean.class);
                        // Any exception from parsing or from starting the built intent falls
                        // through to the same main-route fallback.
                        context.startActivity(buildIntent(context, bean));
                    } catch (Exception e) {
                        Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/main").navigate(context);
                    }
                } else {
                    Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/main").navigate(context);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils.debug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + extras);

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.warn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] onReceive failed - " + intent.getAction(), e);
        }

    }

    /**
     * 构建Intent参数
     */
    private Intent buildIntent(Context context, PushExtraBean bean) {
        // Maps msgType to a launch intent: 0 opens the app detail page with its URL, title and
        // message id, 1 the new-friends list, 2 and 3 the notice details, and any other value the
        // main screen. A null bean gives a null intent.
        Intent intent = null;
        if (bean != null) {
            switch (bean.getMsgType()) {
                case 0:
                    intent = new Intent(context, AppDetailActivity.class);
                    // NEW_TASK is needed because the intent is started from a receiver or
                    // pending-intent context rather than from an activity; CLEAR_TOP closes
                    // activities above an existing instance of the target.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("web_base_url", bean.getBaseUrl());
                    intent.putExtra("web_title", bean.getClientName());
                    intent.putExtra("client_msg_id", bean.getClientMsgId());
                    break;
                case 1:
                    intent = new Intent(context, NewFriendsListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 2:
                case 3:
                    intent = new Intent(context, NoticeDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Notice details get the message id and class group id; arguments_seven is
                    // true only for msgType 3, and arguments_eight is whether the current user
                    // administers the bean's group.
                    intent.putExtra("arguments_one", true);
                    intent.putExtra("arguments_two", bean.getClientMsgId());
                    intent.putExtra("arguments_three", bean.getClassGroupId());
                    intent.putExtra("arguments_seven", bean.getMsgType() == 3);
                    intent.putExtra("arguments_eight", UserInfoBean.currentUserIsImGroupAdminstrator(bean.getjGroupId(), context));
                    break;
                default:
                    intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
            }
        }
        return intent;
    }

    // 打印所有的 intent extra 数据
    private static String buildExtrasString(Bundle bundle) {
        // Builds one line per extra key for the debug log. Keys known to hold an int or boolean
        // are read with the typed getter, and the JSON extra is expanded into one line per JSON
        // field, so {"msgType":1} yields key:cn.jpush.android.EXTRA, value: [msgType - 1].
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.info(TAG, "This message has no Extra data");
                    // An empty extra adds no line at all.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and contributes no lines; the other keys are still
                    // listed.
                    LogUtils.error(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }


    /**
     * Reads the title, message and extras of a custom message. Nothing is shown or dispatched
     * unless the extras are non-empty, valid JSON.
     */
    private void handleMessage(Context context, Bundle bundle) {
        //获取极光推送的title、message和extras
        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.e(getClass().getSimpleName(), extras);
        if (!TextUtils.isEmpty(extras) && JsonValidator.isValidJson(extras)) {
            try {
                // Showing and dispatching share this try, so an exception while building the
                // notification also skips the events.
                PushExtraBean bean = JsonUtils.fromJson(extras,
                        PushExtraBean.class);
                //展示通知
                showNotification(context, title, message, bean);
                //分发通知
                dispatchEvents(bean, message);
            } catch (Exception ex) {
                Log.e(TAG, "[MyReceiver] handleMessage failed", ex);
            }
        }

    }

    /**
     * 分发广播
     */
    private void dispatchEvents(PushExtraBean bean, String message) {
        if (bean == null) return;
        int type = getNotificationType(bean);
        // Sticky posting keeps the latest event of its class, so subscribers registered later
        // still receive it.
        if (type != 0) {
            MsgNumEvent event = new MsgNumEvent();
            event.setType(type);
            EventBus.getDefault().postSticky(event);
        }
        // msgType 0 also asks affair pages to refresh; for msgType 1 this chain posts a second
        // type-1 count event after the one above; msgType 2 posts nothing further.
        if (bean.getMsgType() == 0) {
            MessageEvents.AffairPageFresh affairPageFresh = new MessageEvents.AffairPageFresh();
            EventBus.getDefault().postSticky(affairPageFresh);
        } else if (bean.getMsgType() == 1) {
            Log.e(MyReceiver.class.getSimpleName(), "CONTACT");
            MsgNumEvent event = new MsgNumEvent();
            event.setType(1);
            EventBus.getDefault().postSticky(event);
        } else if (bean.getMsgType() == 2) {

        } else if (bean.getMsgType() == 3) {
            if (bean.getMsgType() == 3) {
                // msgType 3 posts a non-sticky DynamicNotice keyed by the class group id (an empty
                // string when missing) and carrying the message text, with a DataBean holding the
                // message id and group id.
                String id = bean.getClassGroupId();
                GroupNoticeBean groupNoticeBean = new GroupNoticeBean();
                GroupNoticeBean.DataBean dataBean = groupNoticeBean.new DataBean();
                dataBean.id = bean.getClientMsgId();
                dataBean.workgroupid = bean.getClassGroupId();
                DynamicNotice dynamicNotice = new DynamicNotice(TextUtils.isEmpty(id) ? "" : id, message);
                dynamicNotice.noticeInthreeDays = dataBean;
                EventBus.getDefault().post(dynamicNotice);
            }
        }

    }

    /**
     * 获得事件类型
     */
    private int getNotificationType(PushExtraBean bean) {
        // Returns 2 for msgType 0 and 1 for msgType 1. Any other type, or a null bean, gives 0,
        // which means no count event is posted.
        int type = 0;
        if (bean != null) {
            switch (bean.getMsgType()) {
                case 0:
                    type = 2;
                    break;
                case 1:
                    type = 1;
                    break;
            }
        }
        return type;
    }

    /**
     * 展示Notification
     */
    private void showNotification(Context context, String title, String message, PushExtraBean bean) {
        if (bean == null) return;
        Intent intent = buildIntent(context, bean);
        // The current time in milliseconds, narrowed to int, serves as the id, so notifications
        // posted at different milliseconds normally get distinct ids and do not replace one
        // another.
        int id = (int) System.currentTimeMillis();
        // The request code is the notification id, so each notification keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The heading passed to show is the app name, not the pushed title, and the body is the
        // message text.
        new NotificationBuilder(context)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setCustomView(buildRemoteViews(context,title,message,bean))
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setDefaults(0)
                .show(id, context.getString(R.string.app_name), message, R.drawable.jpush_notification_icon);
    }

    /**
     * 构建Notification UI
     *
     * @param context 上下文
     * @param title   标题
     * @param desc    描述
     * @param bean    数据
     */
    public RemoteViews buildRemoteViews(Context context, String title,
                                        String desc, PushExtraBean bean) {
        // The title view always shows the app name. The description is set through setCharSequence
        // with Html.fromHtml so markup in the message renders styled, and the time view shows the
        // creation time cut at its last colon.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_push_message);
        remoteViews.setTextViewText(R.id.tv_title,
                context.getString(R.string.app_name));
        remoteViews.setCharSequence(R.id.tv_desc,
                "setText", Html.fromHtml(desc));//内容可变
        remoteViews.setTextViewText(R.id.tv_time,
                stripLastSegment(bean.getCreateTime()));
        return remoteViews;
    }

    /**
     * 截取消息时间
     */
    private String stripLastSegment(String timeData) {
        // Returns null for an empty value or one without a colon; otherwise drops the text from
        // the last colon on, so 10:15:30 becomes 10:15.
        if (TextUtils.isEmpty(timeData)) return null;
        if (!timeData.contains(":")) return null;
        int lastIndex = timeData.lastIndexOf(":");
        return timeData.substring(0, lastIndex);
    }

}

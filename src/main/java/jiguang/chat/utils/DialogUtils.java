package jiguang.chat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import jiguang.chat.R;

/**
 * The chat module's dialogs: a message with cancel/confirm buttons, the pin/delete menu of a
 * conversation, and the confirmation that opens a chat with a chosen user; also opening a group
 * chat.
 */
public class DialogUtils {
    private static final String CHAT_ACTIVITY = "jiguang.chat.activity.ChatActivity";

    /**
     * A dialog showing the message; both buttons (R.id.jmui_cancel_btn, R.id.jmui_commit_btn) go to
     * the listener, which tells them apart by id.
     */
    public static Dialog createConfirmDialog(Context context, String message, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.jmui_dialog_confirm, null);
        ((TextView) view.findViewById(R.id.jmui_dialog_msg)).setText(message);
        view.findViewById(R.id.jmui_cancel_btn).setOnClickListener(listener);
        view.findViewById(R.id.jmui_commit_btn).setOnClickListener(listener);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        return dialog;
    }

    public static Dialog createDialog(Context context, String message, View.OnClickListener listener) {
        return createConfirmDialog(context, message, listener);
    }

    public static Dialog createLogoutStatusDialog(Context context, String message, View.OnClickListener listener) {
        return createConfirmDialog(context, message, listener);
    }

    /**
     * The long-press menu of a conversation: pin (or unpin) and delete, both going to the listener.
     *
     * @param canPin  true offers "置顶", false "取消置顶"
     * @param hidePin true leaves only the delete row
     */
    public static Dialog createDelConversationDialog(Context context, View.OnClickListener listener, boolean canPin, boolean hidePin) {
        View view = LayoutInflater.from(context).inflate(R.layout.jmui_dialog_delete_conv, null);
        View pinRow = view.findViewById(R.id.jmui_top_conv_ll);
        ((TextView) view.findViewById(R.id.jmui_top_conv_tv)).setText(canPin ? "会话置顶" : "取消置顶");
        pinRow.setVisibility(hidePin ? View.GONE : View.VISIBLE);
        pinRow.setOnClickListener(listener);
        view.findViewById(R.id.jmui_delete_conv_ll).setOnClickListener(listener);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Asks whether to chat with the user; confirming opens the single chat (with the message the
     * asking screen was given to forward, forward_msg_id).
     *
     * @param width          the dialog takes 0.8 of it; 0 leaves the dialog's own width
     * @param finishActivity whether the asking screen closes once the chat opens
     * @param title          the question, "发送给" when null
     * @param confirmText    the confirm button's text, the layout's when null
     * @param cancelText     the cancel button's text, the layout's when null
     */
    public static Dialog showUserDialog(Activity activity, int width, boolean finishActivity, String title,
                                        String confirmText, String cancelText, UserInfo userInfo) {
        String name = userInfo.getDisplayName();
        Dialog[] holder = new Dialog[1];
        Dialog dialog = createConfirmDialog(activity, (title == null ? "发送给" : title) + "：" + name, v -> {
            holder[0].dismiss();
            if (v.getId() == R.id.jmui_commit_btn) {
                Intent intent = new Intent();
                intent.setClassName(activity, CHAT_ACTIVITY);
                intent.putExtra("conv_title", name);
                intent.putExtra("targetId", userInfo.getUserName());
                intent.putExtra("targetAppKey", userInfo.getAppKey());
                intent.putExtra("forward_msg_id", activity.getIntent().getIntExtra("forward_msg_id", 0));
                activity.startActivity(intent);
                if (finishActivity) {
                    activity.finish();
                }
            }
        });
        holder[0] = dialog;
        if (confirmText != null) {
            ((TextView) dialog.findViewById(R.id.jmui_commit_btn)).setText(confirmText);
        }
        if (cancelText != null) {
            ((TextView) dialog.findViewById(R.id.jmui_cancel_btn)).setText(cancelText);
        }
        dialog.show();
        if (width > 0) {
            dialog.getWindow().setLayout((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public static Dialog showUserInfoDialog(Activity activity, int width, boolean finishActivity, String title,
                                            String confirmText, String cancelText, UserInfo userInfo) {
        return showUserDialog(activity, width, finishActivity, title, confirmText, cancelText, userInfo);
    }

    /**
     * @param isTransmit true when the user was picked to forward a message to, which the question
     *                   says
     */
    public static Dialog showUserInfo(Activity activity, boolean isTransmit, boolean finishActivity, String title,
                                      String confirmText, String cancelText, UserInfo userInfo) {
        String question = title != null ? title : isTransmit ? "转发给" : "发送给";
        return showUserDialog(activity, 0, finishActivity, question, confirmText, cancelText, userInfo);
    }

    /**
     * Opens the group chat (with the message the screen was given to forward, forward_msg_id).
     *
     * @param finishActivity whether the screen closes once the chat opens
     * @param title          the chat title, the group's name when null
     * @param extraKey       an extra handed to the chat screen with extraValue, none when null
     */
    public static void openGroupChat(Activity activity, Context context, boolean finishActivity, String title,
                                     GroupInfo groupInfo, String extraKey, String extraValue) {
        Intent intent = new Intent();
        intent.setClassName(context, CHAT_ACTIVITY);
        intent.putExtra("groupId", groupInfo.getGroupID());
        intent.putExtra("conv_title", title != null ? title : groupInfo.getGroupName());
        intent.putExtra("forward_msg_id", activity.getIntent().getIntExtra("forward_msg_id", 0));
        if (extraKey != null) {
            intent.putExtra(extraKey, extraValue);
        }
        context.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }
}

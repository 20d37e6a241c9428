/*
 * Centered dialog that asks whether to clear a chat's history. When confirmed, it deletes every
 * message in the local JMessage conversation selected through the group or single-chat setters.
 * The setters must be called before the confirm tap, because the handler reads mIsGroup, mGroupId,
 * mTargetId and mTargetAppKey only at that point. show() inflates and wires the layout after
 * super.show(), and getDeleteFlag tells the caller afterwards whether a conversation was found and
 * cleared. getResult turns a RelationPresenter response into a toast.
 */
package jiguang.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import jiguang.chat.R;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.presenter.RelationPresenter;
import jiguang.chat.utils.ToastUtils;

public class EmptyChatRecordsDialog extends Dialog implements RelationPresenter.ResultCallback {

    private long mGroupId;
    private boolean mIsGroup;
    private String mTargetId;
    private String mTargetAppKey;

    private View viewBehavior;

    private RelationPresenter emptyMessagesPresenter;
    private boolean deleteFlag;
    private String TAG = this.getClass().getSimpleName();

    public EmptyChatRecordsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public EmptyChatRecordsDialog(Context context) {
        this(context, R.style.BoDialog);
    }

    @Override
    public void create() {
        super.create();
    }

    public void setmIsGroup(boolean mIsGroup) {
        this.mIsGroup = mIsGroup;
    }

    public void setmGroupId(long mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
    }

    public void setmTargetAppKey(String mTargetAppKey) {
        this.mTargetAppKey = mTargetAppKey;
    }


    /**
     * Called from show on every showing, so the content view is inflated and the buttons are
     * rewired each time.
     */
    private void init() {
        setViewBehavior(setContentView());
    }

    public View setContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_chat_record, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        setCanceledOnTouchOutside(false);
        // 设置窗口的方向
        window.setGravity(Gravity.CENTER);
        this.onWindowAttributesChanged(lp);
        return view;
    }


    @Override
    public void show() {
        super.show();
        init();
    }

    public void setViewBehavior(View viewBehavior) {

        TextView tv_cancel = (TextView) viewBehavior.findViewById(R.id.charge_tips);
        TextView need_coins_tv = (TextView) viewBehavior.findViewById(R.id.need_coins_tv);
        TextView tv_cancel_dialog = (TextView) viewBehavior.findViewById(R.id.tv_cancel);
        TextView tv_prevald = (TextView) viewBehavior.findViewById(R.id.tv_confirm);
        // The prompt is set in code and replaces whatever text the layout gives need_coins_tv.
        need_coins_tv.setText("确定清空聊天记录？");
        tv_cancel_dialog.setOnClickListener((v) -> {
            dismiss();
        });
        tv_prevald.setOnClickListener((v) -> {
            dismiss();
            Conversation conv;
            // A group conversation is looked up by group ID; otherwise the single conversation is
            // looked up by target user ID and app key.
            if (mIsGroup) {
                conv = JMessageClient.getGroupConversation(mGroupId);
            } else {
                conv = JMessageClient.getSingleConversation(
                        mTargetId, mTargetAppKey);
            }
            // If no local conversation exists, nothing is deleted and deleteFlag keeps its value,
            // so it stays false unless an earlier tap cleared a conversation.
            if (conv != null) {
                conv.deleteAllMessage();
                deleteFlag = true;
            }
        });

    }

    public boolean getDeleteFlag() {
        return deleteFlag;
    }

    @Override
    public void getResult(BaseResponse response) {
        // A null response and a response whose sign is false show the same failure toast; only a
        // sign of true shows the success text.
        if (response == null) {
            ToastUtils.makeToast(getContext(), "清除失败");
        } else {
            ToastUtils.makeToast(getContext(), response.sign ? "清空成功" : "清除失败");
        }
    }
}

/*
 * lazyLoad builds the ConversationListPresenter and the main-looper handler. initData wires the
 * RecyclerView, the header and userInfo, then registers with EventBus. Presenter results arrive
 * through showAll, showExtras, showLoading2 and hideLoading, which fill the adapter and switch the
 * empty and loading texts. Message, offline and retract events go through the handler to refresh
 * single rows, while Event adds or removes rows directly. The new-friend badge is reloaded from
 * UserInfoLoader on every resume and raised by one for each ContactNotifyEvent, and a long press
 * opens a dialog that pins, unpins or deletes a conversation.
 */
package com.ixsara.educationfuture.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.ContactsAcitvity;
import com.ixsara.educationfuture.activity.LabelMainListActivity;
import com.ixsara.educationfuture.activity.MyGroupActivity;
import com.ixsara.educationfuture.activity.SearchFriendActivity;
import com.ixsara.educationfuture.adapter.ConversationAdapter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.chat.activity.AddFriendActivity;
import com.ixsara.educationfuture.chat.activity.MyFriendsActivity;
import com.ixsara.educationfuture.chat.activity.NewFriendsListActivity;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.g;

import java.util.List;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.entity.Event;
import jiguang.chat.presenter.ConversationListPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.UserInfoLoader;
import jiguang.chat.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation list with new-friend, my-friends, my-groups and labels entries. The presenter fills
 * the list through ConversationView. IM events reach this class via EventBus and update rows
 * through a handler on the main thread.
 */
public class ContactsFragment extends BaseChatFragment<ConversationListPresenter> implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener, ConversationListPresenter.ConversationView {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    // 搜索
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.search_tips)
    TextView searchTips;
    @BindView(R.id.common_search_layout)
    LinearLayout commonSearchLayout;
    // 会话列表
    @BindView(R.id.rcy_contacts)
    RecyclerView rcyContacts;
    @BindView(R.id.tv_no_conv)
    TextView noConv;
    @BindView(R.id.tv_no_conversation)
    TextView tvNoConversation;
    /**
     * Null until initData runs; onResume and the receipt handler check for that.
     */
    private ConversationAdapter adapter;
    /**
     * Created in lazyLoad; the message, offline and retract handlers post to it, so they need
     * lazyLoad to have run.
     */
    private Handler handler;
    /**
     * Holds the latest long-press dialog so its click listener can dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void lazyLoad() {
        // The fragment becomes the callback before onStart2, so results from the presenter reach
        // the ConversationView methods below.
        content = new ConversationListPresenter();
        content.setCallback(this);
        content.onStart2();
        // ConversationHandler runs on the main looper, because it updates the adapter and views.
        handler = new ConversationHandler(Looper.getMainLooper());
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until initData has run. Refreshing on resume picks up changes made
        // while another screen was in front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Depends on userInfo, which is set in initData.
        loadNewFriendsCount();
    }

    @Override
    protected void initData() {
        super.initData();
        setUserVisibleHint(true);
        // The cast assumes the host is ContactsAcitvity; any other host throws ClassCastException.
        activity = (ContactsAcitvity) getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        SpacingItemDecoration decoration = new SpacingItemDecoration(1);
        decoration.setBottom(true);
        rcyContacts.addItemDecoration(decoration);
        rcyContacts.setLayoutManager(layoutManager);
        // Row changes never resize the RecyclerView itself, so it skips a full relayout on
        // updates.
        rcyContacts.setHasFixedSize(true);
        adapter = new ConversationAdapter(R.layout.item_conv);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        rcyContacts.setAdapter(adapter);
        searchTips.setText("搜索");
        // The left button closes the host activity and the right one opens AddFriendActivity.
        headerView.setVisible(R.id.header_left_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_btn, v -> getActivity().finish())
                .setText(R.id.header_title, "通讯录")
                .setImageResource(R.id.header_right_btn, R.drawable.icon_addcontact_black)
                .setVisible(R.id.header_right_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_right_btn, v -> {
                    startActivity(new Intent(getActivity(), AddFriendActivity.class));
                });
        // onItemClick and loadNewFriendsCount both read this value.
        userInfo = SharedPrefs.getInstance().getUserInfo();
        // Guarded so that running initData again does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @BindView(R.id.new_friend_id)
    RelativeLayout newFriendId;
    @BindView(R.id.my_friend_id)
    RelativeLayout myFriendId;
    @BindView(R.id.new_friends_count_red)
    TextView newFriendsCount;
    /**
     * Created lazily and reused on every resume, so its callback is attached only once.
     */
    private UserInfoLoader newFriendsPresenter;

    //加载新朋友数量
    private void loadNewFriendsCount() {
        if (newFriendsPresenter == null) {
            newFriendsPresenter = new UserInfoLoader();
            newFriendsPresenter.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {
                }

                @Override
                public void onSuccess(Object o) {
                    showNewFriendsCount((CommonRespones) o);
                }

                @Override
                public void onFailed(boolean b, String s) {
                }

                public void showNewFriendsCount(CommonRespones requestFriendList) {
                    // result holds the count. With 3 the badge shows "3". With 0 it is hidden but
                    // still holds "0", so a later ContactNotifyEvent turns it into "1".
                    int count = requestFriendList.result;
                    newFriendsCount.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                    newFriendsCount.setText(String.valueOf(count));
                }
            });
        }
        // userInfo must already be loaded, so this is only safe after initData.
        newFriendsPresenter.setUserId(userInfo.getUserId());
        // Queries again on each resume, so the badge tracks changes made on other screens.
        newFriendsPresenter.onStart2();

    }

    private UserInfoBean userInfo;

    private ContactsAcitvity activity;

    //点击新朋友
    @OnClick(R.id.new_friend_id)
    public void onNewFriendIdClicked() {
      startActivity(new Intent(getActivity(), NewFriendsListActivity.class));
    }

    //点击我的朋友
    @OnClick(R.id.my_friend_id)
    public void onMyFriendIdClicked() {
        startActivity(new Intent(getActivity(), MyFriendsActivity.class));
    }

    //点击我的群组
    @OnClick(R.id.my_group_id)
    public void onMyGroupIdClicked() {
        startActivity(new Intent(getActivity(), MyGroupActivity.class));
    }

    //点击标签
    @OnClick(R.id.label_id)
    public void onLabelIdClicked() {
        startActivity(new Intent(getActivity(), LabelMainListActivity.class));
    }

    @Override
    public void showAll(List<Conversation> conversations) {
        // Both showAll and showExtras append to the rows already present without clearing them
        // first.
        adapter.addData(conversations);
    }

    @Override
    public void showExtras(List<Conversation> conversations) {
        adapter.addData(conversations);
    }

    @Override
    public void showGroups(List<Conversation> conversations) {
    }

    @Override
    public void showLoading2() {
        // The same text view shows the loading message and is hidden again by hideLoading.
        tvNoConversation.setVisibility(View.VISIBLE);
        tvNoConversation.setText("加载中...");
    }

    @Override
    public void hideLoading() {
        tvNoConversation.setVisibility(View.GONE);
        // An empty list after loading shows noConv; otherwise setDataLoaded(true) records that
        // data arrived.
        if (adapter.getData().isEmpty()) {
            noConv.setVisibility(View.VISIBLE);
        } else {
            setDataLoaded(true);
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_contacts_new;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks are ignored until userInfo has been read in initData.
        if (userInfo == null) {
            return;
        }
        ConversationAdapter convAdapter = (ConversationAdapter) adapter;
        // position indexes the adapter's data directly.
        Conversation conv = (Conversation) convAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // A group conversation's target is a GroupInfo: the chat opens on its group id, as the
        // group list opens it. A single conversation's target is the other user.
        if (conv.getType() == ConversationType.group) {
            GroupInfo groupInfo = (GroupInfo) conv.getTargetInfo();
            intent.putExtra("conv_title", groupInfo.getGroupName());
            intent.putExtra("groupId", groupInfo.getGroupID());
        } else {
            UserInfo userInfo = (UserInfo) conv.getTargetInfo();
            intent.putExtra("conv_title", userInfo.getNickname());
            intent.putExtra("targetId", userInfo.getUserName());
        }
        // this. is needed because the local userInfo in the else branch shadows the field.
        intent.putExtra("send_account", this.userInfo.getImUserId());
        intent.putExtra("targetAppKey", conv.getTargetAppKey());
        // The adapter keeps drafts keyed by conversation id, and the chat opens with that draft.
        intent.putExtra("draft", convAdapter.getDraft(conv.getId()));
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        ConversationAdapter convAdapter = (ConversationAdapter) adapter;
        Conversation conv = (Conversation) convAdapter.getItem(position);
        // A missing item still consumes the long press but opens no dialog.
        if (conv == null) {
            return true;
        }
        final boolean topFlag;
        // A non-empty extra marks the conversation as pinned. The value is captured now, so the
        // dialog acts on the state at the moment of the long press.
        topFlag = !TextUtils.isEmpty(conv.getExtra());

        View.OnClickListener listener = v -> {
            int i = v.getId();
            //置顶或取消置顶
            if (i == R.id.jmui_top_conv_ll) {
                if (topFlag) {
                    convAdapter.cancelTop(conv);
                } else {
                    convAdapter.setTop(conv);
                }
                dialog.dismiss();
                //删除
            } else {
                // Deletes from the JMessageClient store by group id or user name, then drops the
                // row; an empty list then shows noConv.
                if (conv.getType() == ConversationType.group) {
                    JMessageClient.deleteGroupConversation(((GroupInfo) conv.getTargetInfo()).getGroupID());
                } else {
                    JMessageClient.deleteSingleConversation(((UserInfo)conv.getTargetInfo()).getUserName());
                }
                convAdapter.removeConversation(conv);
                if (convAdapter.getData().isEmpty()) {
                    noConv.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        };
        // A new dialog is built for each long press and replaces the field; !topFlag is passed in
        // so the dialog knows whether to offer pinning or unpinning.
        dialog = DialogUtils.createDelConversationDialog(getActivity(), listener, !topFlag, false);
        dialog.show();
        dialog.getWindow().setLayout((int) (g.b(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {

            case createConversation:
                Conversation conversation = event.getConversation();
                if (conversation != null) {
                    // New conversations go in at index 0, so they appear at the top.
                    adapter.addData(0, conversation);
                    noConv.setVisibility(View.GONE);
                }
                break;
            case deleteConversation:
                Conversation conv = event.getConversation();
                if (conv != null) {
                    adapter.removeConversation(conv);
                    if (adapter.getData().isEmpty()) {
                        noConv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onEvent(MessageEvent event) {
        Log.e(logTag, "onEvent: 收到消息");
        // The message target is taken as a single user, and that user's conversation is posted to
        // the handler to refresh its row.
        UserInfo userInfo = (UserInfo) event.getMessage().getTargetInfo();
        Conversation conversation = JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
        handler.sendMessage(handler.obtainMessage(SINGLE_CONVERSATION, conversation));
    }

    /**
     * 离线消息
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OfflineMessageEvent event) {
        Log.e(logTag, "onEvent:离线消息事件 ");
        Conversation conversation = event.getConversation();
        // Conversations with the target id feedback_Android and chatroom conversations never reach
        // the list.
        if (conversation.getTargetId().equals("feedback_Android")
                || conversation.getType() == ConversationType.chatroom) {
            return;
        } else {
            handler.sendMessage(handler.obtainMessage(SINGLE_CONVERSATION, conversation));
        }
    }

    /**
     * 消息撤回
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageRetractEvent event) {
        Conversation conversation = event.getConversation();
        // The row is refreshed so that it shows the retracted state.
        handler.sendMessage(handler.obtainMessage(SINGLE_CONVERSATION, conversation));
    }

    /**
     * 新朋友+1
     * @param event 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactNotifyEvent event) {
        // An empty badge becomes "1", and any other text is parsed and raised by one; for example
        // "3" becomes "4".
        newFriendsCount.setVisibility(View.VISIBLE);
        String countStr = newFriendsCount.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            newFriendsCount.setText("1");
        } else {
            int count = 1 + Integer.parseInt(countStr);
            newFriendsCount.setText(String.valueOf(count));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        Log.e(logTag, "onEventMainThread:消息已读事件 ");
        // 刷新消息已读状态
        if (adapter != null) {
            // Read receipts can affect any row, so every row is redrawn.
            adapter.notifyDataSetChanged();
        }
    }
    private final static int SINGLE_CONVERSATION = 512, UPDATE_CONVERSATION = 768;

    /**
     * Bound to the looper given in lazyLoad (the main looper), so adapter and view updates run on
     * the UI thread.
     */
    private class ConversationHandler extends Handler {

        public ConversationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Conversation conversation;
            switch (msg.what) {
                case SINGLE_CONVERSATION:
                    conversation = (Conversation) msg.obj;
                    // Chatroom conversations are skipped. Other rows are refreshed, and then the
                    // adapter updates the empty text.
                    if (conversation.getType() != ConversationType.chatroom) {
                        adapter.refreshConversation(conversation);
                        adapter.updateEmptyView(tvNoConversation);
                    }
                    break;
                case UPDATE_CONVERSATION:
                    conversation = (Conversation) msg.obj;
                    adapter.addNewConversation(conversation);
                    tvNoConversation.setVisibility(View.GONE);
                    break;
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending conversation updates are dropped.
        handler.removeCallbacksAndMessages(null);
    }



    /**
     * Tapping the search bar opens SearchFriendActivity instead of filtering this list.
     */
    @OnClick(R.id.common_search_layout)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), SearchFriendActivity.class));
    }


}

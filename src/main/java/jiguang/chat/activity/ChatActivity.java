package jiguang.chat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.galtalin.baselib.views.HeaderView;

import jiguang.chat.R;

/**
 * 聊天页面: the single chat with targetId (targetAppKey), or the group chat groupId, titled
 * conv_title. Shows the conversation's messages and sends texts; ChatSendFileActivity and
 * ShowQQAndWeChatFileActivity hand back the ids of the file messages they made (result 27), which are
 * sent here. The settings screens hand back the title (result 15). A long press on a message forwards
 * it (the picked chat opens with forward_msg_id and sends a copy) or, for my message in a group,
 * shows who hasn't read it.
 */
public class ChatActivity extends BaseActivity {

    private HeaderView headerView;
    private ListView lvMessages;
    private EditText etMessage;
    private ArrayAdapter<String> adapter;
    private Conversation conversation;
    private long groupId;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra("conv_title");
        groupId = intent.getLongExtra("groupId", 0);
        if (groupId != 0) {
            conversation = JMessageClient.getGroupConversation(groupId);
            if (conversation == null) {
                conversation = Conversation.createGroupConversation(groupId);
            }
        } else {
            String targetId = intent.getStringExtra("targetId");
            String targetAppKey = intent.getStringExtra("targetAppKey");
            conversation = JMessageClient.getSingleConversation(targetId, targetAppKey);
            if (conversation == null) {
                conversation = Conversation.createSingleConversation(targetId, targetAppKey);
            }
        }
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setText(R.id.header_title, title)
                .setOnClickListener(R.id.header_left_btn, v -> finish())
                .setText(R.id.header_right_txt_btn, "设置")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_right_txt_btn, v -> openSettings());
        lvMessages = (ListView) findViewById(R.id.lv_messages);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvMessages.setAdapter(adapter);
        etMessage = (EditText) findViewById(R.id.et_message);
        etMessage.setText(intent.getStringExtra("draft"));
        findViewById(R.id.btn_send).setOnClickListener(v -> sendText());
        findViewById(R.id.btn_send_file).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ChatSendFileActivity.class).putExtras(getIntent()), 0));
        findViewById(R.id.btn_send_qq_file).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ShowQQAndWeChatFileActivity.class).putExtras(getIntent()), 0));
        lvMessages.setOnItemLongClickListener((parent, view, position, id) -> {
            showMessageMenu(conversation.getAllMessage().get(position));
            return true;
        });
        int forwardId = intent.getIntExtra("forward_msg_id", 0);
        if (forwardId != 0) {
            // sent once, and not handed on to the screens opened from here
            intent.removeExtra("forward_msg_id");
            forward(forwardId);
        }
        showMessages();
        JMessageClient.registerEventReceiver(this);
    }

    /** ChatSettingActivity (single) or GroupChatDetailsActivity (group), with this chat's extras. */
    private void openSettings() {
        Intent intent = new Intent().putExtras(getIntent());
        if (groupId != 0) {
            intent.setClassName(this, "com.ixsara.educationfuture.activity.GroupChatDetailsActivity");
        } else {
            intent.setClass(this, ChatSettingActivity.class);
            intent.putExtra("argument_three", title);
        }
        startActivityForResult(intent, 0);
    }

    /** Forward to a work group or a colleague; for my message in a group, who hasn't read it. */
    private void showMessageMenu(Message message) {
        boolean mineInGroup = groupId != 0
                && message.getFromUser().getUserName().equals(JMessageClient.getMyInfo().getUserName());
        String[] items = mineInGroup ? new String[]{"转发到群组", "转发给同事", "未读成员"} : new String[]{"转发到群组", "转发给同事"};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            if (which == 2) {
                startActivity(new Intent(this, MessageNotReadActivity.class)
                        .putExtra("groupId", groupId).putExtra("msgId", message.getId()));
            } else {
                startActivity(new Intent(this, which == 0 ? AllWorkGroupActivity.class
                        : TransmitMsgByOrganizationalStructureActivity.class)
                        .putExtra("isTransmit", true).putExtra("forward_msg_id", message.getId()));
            }
        }).show();
    }

    /** Sends into this chat a copy of the message with this id, from any of my conversations. */
    private void forward(int messageId) {
        for (Conversation source : JMessageClient.getConversationList()) {
            Message message = source.getMessage(messageId);
            if (message != null) {
                JMessageClient.sendMessage(conversation.createSendMessage(message.getContent()));
                return;
            }
        }
    }

    private void sendText() {
        String text = etMessage.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        JMessageClient.sendMessage(conversation.createSendMessage(new TextContent(text)));
        etMessage.setText("");
        showMessages();
    }

    /** The messages, oldest first, as "sender: text" (a file by its name); they count as read. */
    private void showMessages() {
        conversation.resetUnreadCount();
        adapter.clear();
        for (Message message : conversation.getAllMessage()) {
            MessageContent content = message.getContent();
            String body = content instanceof TextContent ? ((TextContent) content).getText()
                    : ((FileContent) content).getFileName();
            adapter.add(message.getFromUser().getDisplayName() + ": " + body);
        }
        lvMessages.setSelection(adapter.getCount() - 1);
    }

    /** A message arrived. */
    public void onEventMainThread(MessageEvent event) {
        showMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 27) {
            // A file that could not be read leaves a 0 id, which names no message.
            for (int id : data.getIntArrayExtra("msgIDs")) {
                Message message = conversation.getMessage(id);
                if (message != null) {
                    JMessageClient.sendMessage(message);
                }
            }
        } else if (resultCode == 15) {
            title = data.getStringExtra("conv_title");
            headerView.setText(R.id.header_title, title);
        }
        showMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
    }
}

package jiguang.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import jiguang.chat.activity.fragment.MessageNotReadFragment;

/**
 * Who hasn't read my message msgId in the group chat groupId (the chat screen's long-press menu opens
 * it): hosts MessageNotReadFragment, whose list shows getNotReadMembers().
 */
public class MessageNotReadActivity extends FragmentActivity {

    private List<UserInfo> notReadMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Message message = JMessageClient.getGroupConversation(getIntent().getLongExtra("groupId", 0))
                .getMessage(getIntent().getIntExtra("msgId", 0));
        notReadMembers = message.getUnreadMembers();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MessageNotReadFragment(message.getServerMessageId()))
                    .commit();
        }
    }

    public List<UserInfo> getNotReadMembers() {
        return notReadMembers;
    }
}

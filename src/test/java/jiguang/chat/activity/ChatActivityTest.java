/*
 * Tests the chat screen with the intent extras the member lists and conversation list pass: a
 * conversation title plus either a target user id and app key, or a group. The first test logs in
 * through JMessageClient directly and sends typed text. It checks that the text is echoed in the
 * message list as "sender: text", that the header button opens the settings screen carrying the
 * title, and that the other user finds the message after logging in. The other tests reset the
 * local school server, create a conversation as one account, log in as another, and open the chat
 * by tapping the contacts screen's single row. The header must show the other side's display name
 * or the group's name.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.activity.ContactsAcitvity;
import com.ixsara.educationfuture.devserver.SchoolServer;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jiguang.chat.R;

/** A single chat opened as the member lists open it; a typed text shows and reaches the other user. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void sendsTypedTextAndOpensSettings() {
        // A null callback: the test goes straight on and relies on the login having taken effect.
        JMessageClient.login("chat_1", "pw", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("conv_title", "李老师")
                .putExtra("targetId", "chat_2")
                .putExtra("targetAppKey", "key");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        // the text field has the row's room beside the send button
        android.view.View field = activity.findViewById(R.id.et_message);
        // The message field must be wider than half the window, which shows it takes the row's
        // free space beside the send button.
        assertTrue(field.getWidth() * 2 > activity.getWindow().getDecorView().getWidth());
        ((EditText) field).setText("明天交作业");
        activity.findViewById(R.id.btn_send).performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_messages);
        // List items are plain strings of the form "sender id: text"; the newest message is row 0
        // here because it is the only one.
        assertEquals("chat_1: 明天交作业", list.getAdapter().getItem(0));

        activity.findViewById(R.id.header_right_txt_btn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the conversation title under "argument_three", the key it reads
        // its title from.
        assertEquals("李老师", settings.getStringExtra("argument_three"));

        // Switching accounts shows the message was delivered, not just echoed locally: the
        // receiver's conversation is keyed by the sender's id and the same app key.
        JMessageClient.logout();
        JMessageClient.login("chat_2", "pw", null);
        Conversation received = JMessageClient.getSingleConversation("chat_1", "key");
        assertEquals("明天交作业", ((TextContent) received.getAllMessage().get(0).getContent()).getText());
    }

    @Test
    public void theConversationListOpensTheChatUnderTheOtherUsersName() throws Exception {
        // Resets the server's data so the contacts list starts with only the conversation made
        // below.
        SchoolServer.local().reset();
        LoginAs.user("zhanglin", "Teach2024", "Teacher");
        // The message goes to the other account's IM id; creating the conversation is enough to
        // send, with no chat screen open.
        JMessageClient.sendMessage(Conversation.createSingleConversation("330106_1002", null)
                .createSendMessage(new TextContent("明天开会")));
        LoginAs.user("wangqiang", "Staff2024", "Executive");
        ContactsAcitvity contacts = Robolectric.buildActivity(ContactsAcitvity.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.rcy_contacts);
        // Waits for the adapter and exactly one conversation row, since loading is asynchronous.
        LoginAs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The RecyclerView needs a measure and layout pass before it creates child views; without
        // it `getChildAt(0)` returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The row shows the sender's display name, not the raw IM id the message was addressed to.
        assertEquals("张琳", ((TextView) list.getChildAt(0).findViewById(R.id.conv_item_name)).getText().toString());
        LoginAs.click(list.getChildAt(0));

        // The tapped row's started intent is turned into the real chat screen, so the extras are
        // exactly what the list passes.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        assertEquals("张琳", ((TextView) chat.findViewById(R.id.header_title)).getText().toString());
        // The chat shows the earlier message under the sender's display name.
        assertEquals("张琳: 明天开会", ((ListView) chat.findViewById(R.id.lv_messages)).getAdapter().getItem(0));
    }

    @Test
    public void aGroupConversationInTheListOpensTheGroupChat() throws Exception {
        SchoolServer.local().reset();
        LoginAs.user("wangqiang", "Staff2024", "Executive");
        // The contacts screen is open before the group message exists; the next login must bring
        // the new conversation into this same list.
        ContactsAcitvity contacts = Robolectric.buildActivity(ContactsAcitvity.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.rcy_contacts);
        // the work group's owner writes while wangqiang is away; his next log-in brings it to the list
        LoginAs.user("zhanglin", "Teach2024", "Teacher");
        // Group 20001 is addressed by its numeric id; its name in the chat header comes from the
        // group's details.
        JMessageClient.sendMessage(Conversation.createGroupConversation(20001).createSendMessage(new TextContent("下午教研")));
        LoginAs.user("wangqiang", "Staff2024", "Executive");
        LoginAs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        LoginAs.click(list.getChildAt(0));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        assertEquals("一年级教研组", ((TextView) chat.findViewById(R.id.header_title)).getText().toString());
        // Group messages are prefixed with the sender's display name, like single chats.
        assertEquals("张琳: 下午教研", ((ListView) chat.findViewById(R.id.lv_messages)).getAdapter().getItem(0));
    }
}

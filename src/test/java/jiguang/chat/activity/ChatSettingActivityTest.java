/*
 * Tests the single chat's settings screen opened with the extras the chat screen passes. `setUp`
 * resets the server, logs in as one account and sends one message to the other, so clearing the
 * history has something to remove. Taps on the pin and mute switches are stored per conversation
 * in UserInfoHelper's maps. Clearing asks for confirmation, and leaving returns code 15 with flags
 * saying what changed. A new settings screen starts from the stored pin state, so its tap unpins.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;

import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.util.ChatLoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jiguang.chat.R;
import jiguang.chat.utils.UserInfoHelper;

/** The single chat's settings as the chat screen opens them: pin it, mute it, clear its history. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {

    /**
     * The conversation made in `setUp`; its id forms the key of the stored settings.
     */
    private Conversation conversation;

    @Before
    public void setUp() throws Exception {
        SchoolServer.local().reset();
        // the chat login the app makes after its own (ChatLoginHelper: the IM id and the user's name)
        ChatLoginHelper.login("330106_1001", "张琳", null);
        conversation = Conversation.createSingleConversation("330106_1002", "key");
        // One message, so an empty history after clearing shows the clear worked.
        JMessageClient.sendMessage(conversation.createSendMessage(new TextContent("收到请回复")));
    }

    @Test
    public void pinsMutesAndClearsTheHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSettingActivity.class)
                .putExtra("conv_title", "王强")
                .putExtra("targetId", "330106_1002")
                .putExtra("targetAppKey", "key")
                .putExtra("argument_three", "王强");
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
        // The shown name comes from the "argument_three" extra.
        assertEquals("王强", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());

        settings.findViewById(R.id.top_msg_switch).performClick();
        // each tap is let through once the last one's frame has passed
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.no_disturbing_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Settings are keyed by the conversation's id with the target id appended.
        String key = conversation.getId() + "330106_1002";
        assertTrue(UserInfoHelper.getInstance(settings).getTopMsgMap().get(key));
        assertTrue(UserInfoHelper.getInstance(settings).getNoDisturbMap().get(key));

        settings.findViewById(R.id.empty_chatting_records).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing only happens after the confirmation dialog's confirm button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, JMessageClient.getSingleConversation("330106_1002", "key").getAllMessage().size());

        settings.findViewById(R.id.header_left_btn).performClick();
        Intent result = shadowOf(settings).getResultIntent();
        // Leaving through the header's back button sets result code 15 and flags that the history
        // was deleted and the chat pinned.
        assertEquals(15, shadowOf(settings).getResultCode());
        assertTrue(result.getBooleanExtra("deleteMsg", false));
        assertTrue(result.getBooleanExtra("isTopMsg", false));

        // a second tap unpins it
        Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get().findViewById(R.id.top_msg_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read through the same helper as before; the stored value is now false, not absent.
        assertFalse(UserInfoHelper.getInstance(settings).getTopMsgMap().get(key));
    }
}

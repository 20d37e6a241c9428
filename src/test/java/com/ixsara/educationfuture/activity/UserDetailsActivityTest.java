/*
 * Opens another user's profile as a signed-in teacher. A non-friend gets a friend-request button,
 * which stores one request on the server and closes the screen. A friend gets a message button,
 * which ends in the chat screen titled with the friend's name. open() builds the screen from the
 * two extras it reads and waits until the name has loaded.
 */
package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.SignedIn;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import jiguang.chat.activity.ChatActivity;

/** Another user's profile, then a friend request or a chat. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {

    @Before
    public void logIn() throws Exception {
        SignedIn.as("zhanglin", "Teach2024");
    }

    private UserDetailsActivity open(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class);
        // The first extra is the id of the user whose profile is shown; the second is passed as
        // false.
        intent.putExtra("arguments_one", userId);
        intent.putExtra("arguments_two", false);
        UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        // The profile arrives in a network answer, so the screen counts as loaded once the name is
        // non-empty.
        SignedIn.await(() -> name.getText().length() > 0);
        return activity;
    }

    @Test
    public void aStrangerGetsAFriendRequestAndAFriendAChat() throws Exception {
        UserDetailsActivity activity = open("1002");
        assertEquals("王强", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("教务处", ((TextView) activity.findViewById(R.id.tv_dept)).getText().toString());
        TextView send = activity.findViewById(R.id.tv_send);
        assertEquals("加好友", send.getText().toString());

        send.performClick();
        SignedIn.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // Exactly one request addressed to that user is stored on the local server.
        assertEquals(1, SchoolServer.local().data.findAll("friendApplies", "toId", "1002").size());

        UserDetailsActivity friend = open("1003");
        TextView chat = friend.findViewById(R.id.tv_send);
        assertEquals("发消息", chat.getText().toString());
        chat.performClick();
        // without a chat session the app logs in to the chat first
        SignedIn.await(friend::isFinishing);
        // The chat screen is only started, not built, so its intent is checked for the target
        // class and the title extra.
        Intent next = Shadows.shadowOf(friend).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("刘洋", next.getStringExtra("conv_title"));
    }
}

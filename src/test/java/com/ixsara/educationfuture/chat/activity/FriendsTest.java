/*
 * Walks the contacts screen as a signed-in teacher. It covers the new-friend badge for one waiting
 * request, accepting that request from the request list, and seeing the new friend beside an
 * existing one in my friends. It also covers the rows that open my groups and labels. Rows are
 * found by their shown text through SignedIn.find. The accept is checked on the server's
 * friendship and request records and on the row's state label.
 */
package com.ixsara.educationfuture.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.SignedIn;
import com.ixsara.educationfuture.activity.ContactsAcitvity;
import com.ixsara.educationfuture.activity.LabelMainListActivity;
import com.ixsara.educationfuture.activity.MyGroupActivity;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The contacts screen, a friend request accepted, my friends, the rows to my groups and labels. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void logIn() throws Exception {
        SignedIn.as("zhanglin", "Teach2024");
    }

    @Test
    public void aWaitingRequestIsAcceptedAndTheNewFriendIsListed() throws Exception {
        ContactsAcitvity contacts = Robolectric.buildActivity(ContactsAcitvity.class).setup().get();
        TextView badge = contacts.findViewById(R.id.new_friends_count_red);
        // The badge count loads asynchronously, so its text is awaited before its visibility is
        // checked.
        SignedIn.await(() -> "1".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        contacts.findViewById(R.id.new_friend_id).performClick();
        Intent next = Shadows.shadowOf(contacts).getNextStartedActivity();
        assertEquals(NewFriendsListActivity.class.getName(), next.getComponent().getClassName());

        NewFriendsListActivity requests = Robolectric.buildActivity(NewFriendsListActivity.class, next).setup().get();
        SignedIn.await(() -> SignedIn.find(requests.getWindow().getDecorView(), "刘晓") != null);
        // The ancestors of the found text view are climbed until one holds the agree button, which
        // makes it that request's row.
        View row = (View) SignedIn.find(requests.getWindow().getDecorView(), "刘晓").getParent();
        while (row.findViewById(R.id.agree_friend) == null) row = (View) row.getParent();
        row.findViewById(R.id.agree_friend).performClick();
        View state = row.findViewById(R.id.agree_state);
        SchoolServer server = SchoolServer.local();
        // The friendship record appears first, then the row's state label changes. The request
        // record's state is then "1".
        SignedIn.await(() -> !server.data.findAll("friendships", "friendId", "1004").isEmpty());
        SignedIn.await(() -> "已添加".contentEquals(((TextView) state).getText()));
        assertEquals("1", server.data.find("friendApplies", "fromId", "1004").get("state"));

        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        SignedIn.await(() -> SignedIn.find(friends.getWindow().getDecorView(), "刘晓") != null);
        // The accepted friend and an existing friend both show in the friends list.
        assertNotNull(SignedIn.find(friends.getWindow().getDecorView(), "刘洋"));

        // the rows 我的群组 and 标签 open my groups and my labels
        ((View) SignedIn.find(contacts.getWindow().getDecorView(), "我的群组").getParent()).performClick();
        assertEquals(MyGroupActivity.class.getName(), Shadows.shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        // Pending main-looper work is run between the two row clicks, before the second started
        // intent is read.
        ShadowLooper.idleMainLooper();
        ((View) SignedIn.find(contacts.getWindow().getDecorView(), "标签").getParent()).performClick();
        assertEquals(LabelMainListActivity.class.getName(), Shadows.shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
    }
}

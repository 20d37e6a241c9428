/*
 * Logs in as a teacher before each test and checks contact screens against the local server's
 * data: name search, refusing and repeating friend requests, and saving a label without a name.
 * Rows are reached by the name they show through SignedIn.find rather than by list position.
 * Server tables such as friendApplies, friendships and labels are read directly to see what each
 * action stored.
 */
package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.SignedIn;
import com.ixsara.educationfuture.chat.activity.NewFriendsListActivity;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the contact screens rest on: search, refused and repeated friend requests, label names. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {

    private SchoolServer server;

    @Before
    public void logIn() throws Exception {
        SignedIn.as("zhanglin", "Teach2024");
        server = SchoolServer.local();
    }

    @Test
    public void searchFindsUsersByNameAndSaysWhenThereIsNone() throws Exception {
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        View root = search.getWindow().getDecorView();
        input.setText("王");
        // Search is fired by the keyboard's search action, not by a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignedIn.await(() -> SignedIn.find(root, "王强") != null);
        assertNotNull(SignedIn.find(root, "王强"));

        // A name that no user has shows the empty-result text instead of rows.
        input.setText("赵");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View none = search.findViewById(R.id.friends_null_text);
        SignedIn.await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());

        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword is refused with a toast at once, before any search, so there is no
        // wait.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedRequestMakesNoFriendAndARepeatedOneIsRefused() throws Exception {
        NewFriendsListActivity requests = Robolectric.buildActivity(NewFriendsListActivity.class).setup().get();
        View root = requests.getWindow().getDecorView();
        SignedIn.await(() -> SignedIn.find(root, "刘晓") != null);
        // The row is the parent of the view showing the name, so its refuse button is found from
        // there.
        View row = (View) SignedIn.find(root, "刘晓").getParent();
        row.findViewById(R.id.refuse_friend).performClick();
        // Refusing sets the request from user 1004 to state 2, and no friendship row with user
        // 1004 is made.
        SignedIn.await(() -> "2".equals(server.data.find("friendApplies", "fromId", "1004").get("state")));
        assertTrue(server.data.findAll("friendships", "friendId", "1004").isEmpty());

        // a request to a user who has not answered the last one yet
        for (int i = 0; i < 2; i++) {
            // Each pass opens a fresh profile of user 1002: the first send finishes the screen,
            // and the second is refused with a toast while the screen stays open.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class);
            intent.putExtra("arguments_one", "1002");
            UserDetailsActivity profile = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
            TextView send = profile.findViewById(R.id.tv_send);
            SignedIn.await(() -> "加好友".contentEquals(send.getText()));
            send.performClick();
            // The wait ends on either outcome: the screen closing, or the button back at its label
            // with a toast shown.
            SignedIn.await(() -> profile.isFinishing() || "加好友".contentEquals(send.getText()) && ShadowToast.shownToastCount() > 0);
            assertEquals(i == 0, profile.isFinishing());
        }
        assertEquals("已发送过好友申请，请等待对方通过", ShadowToast.getTextOfLatestToast());
        // Only one request to user 1002 is stored, so the refused repeat wrote nothing.
        assertEquals(1, server.data.findAll("friendApplies", "toId", "1002").size());
    }

    @Test
    public void aLabelNeedsAName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelEditManageActivity.class);
        // An empty label_id opens the editor for a new label, so there is no delete button to
        // show.
        intent.putExtra("label_id", "");
        intent.putExtra("label_type", 1);
        LabelEditManageActivity edit = Robolectric.buildActivity(LabelEditManageActivity.class, intent).setup().get();
        assertEquals(View.GONE, edit.findViewById(R.id.delete_btn_id).getVisibility());
        // Saving with a blank name is refused: a toast appears, the editor stays open, and the
        // labels table keeps its single row with no empty-named label.
        edit.findViewById(R.id.header_right_txt_btn).performClick();
        assertEquals("标签名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(1, server.data.table("labels").size());
        assertNull(server.data.find("labels", "name", ""));
    }
}

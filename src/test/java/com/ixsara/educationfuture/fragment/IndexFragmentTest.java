/*
 * Logs in a teacher before each test, then walks the home tab, an area's address book, a member's
 * profile, a school's files, a department's members, and the user search leading to a chat.
 * SignedIn.find looks up a text under a root view, and SignedIn.await repeats a check until it
 * holds, which covers content that arrives after a server reply. Each launch is read from the
 * activity's shadow and built as a new activity to follow the flow. clickRow climbs from a found
 * text to its RecyclerView row, so the click goes to the row itself.
 */
package com.ixsara.educationfuture.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.SignedIn;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.MainTestSupport;
import com.ixsara.educationfuture.activity.BasicDeptActivity;
import com.ixsara.educationfuture.activity.OragnActivity;
import com.ixsara.educationfuture.activity.OragnDetailActivity;
import com.ixsara.educationfuture.activity.UserDetailsActivity;
import com.ixsara.educationfuture.activity.UserInfoActivity;
import com.ixsara.educationfuture.chat.activity.SearchUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import jiguang.chat.activity.ChatActivity;

/** The home tab's banner and organisations, an area's address book, a member's profile, the school's files. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    @Before
    public void logIn() throws Exception {
        MainTestSupport.logIn("zhanglin", "Teach2024");
    }

    @Test
    public void myOrganisationsOpenTheirAddressBooks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the 首页 tab
        ((ViewGroup) main.findViewById(R.id.bottom_bar_layout)).getChildAt(4).performClick();
        View root = main.getWindow().getDecorView();
        // Only the first organisation is waited for. The other two are checked right away, so they
        // must be filled by the same load.
        SignedIn.await(() -> SignedIn.find(root, "西湖区教育发展中心") != null);
        assertNotNull(SignedIn.find(root, "湖滨实验小学"));
        assertNotNull(SignedIn.find(root, "一年级(1)班"));
        // area, school, the class she leads, her child's class, and the contacts entry
        assertEquals(5, ((android.support.v7.widget.RecyclerView) root.findViewById(R.id.rcy_organs)).getAdapter().getItemCount());
        ViewGroup banner = root.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, which must hold exactly one page.
        assertEquals(1, ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        clickRow(SignedIn.find(root, "西湖区教育发展中心"));
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(OragnActivity.class.getName(), next.getComponent().getClassName());

        OragnActivity area = Robolectric.buildActivity(OragnActivity.class, next).setup().get();
        View page = area.getWindow().getDecorView();
        // the book lays out only the rows that fit the screen: scroll down to her row as a user would
        SignedIn.await(() -> {
            ViewGroup book = area.findViewById(R.id.indexableLayout);
            // The book may not exist yet on early passes; such a pass only searches.
            if (book != null) book.getChildAt(0).scrollBy(0, 100);
            return SignedIn.find(page, "刘晓") != null;
        });
        // The member count must be a positive whole number with no leading zero, as in 成员：12人.
        assertTrue(((TextView) area.findViewById(R.id.members_num)).getText().toString().matches("成员：[1-9]\\d*人"));
        clickRow(SignedIn.find(page, "刘晓"));
        Intent profile = Shadows.shadowOf(area).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), profile.getComponent().getClassName());
        // arguments_one carries the member's user id, 1004 for 刘晓.
        assertEquals("1004", profile.getStringExtra("arguments_one"));
        // Back must finish the screen, not be consumed inside the address book.
        area.onBackPressed();
        assertTrue(area.isFinishing());

        // the school's files
        clickRow(SignedIn.find(root, "湖滨实验小学"));
        // The school screen is built from whatever the click on the school row started.
        OragnDetailActivity school = Robolectric.buildActivity(OragnDetailActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        View schoolPage = school.getWindow().getDecorView();
        SignedIn.await(() -> SignedIn.find(schoolPage, "文件") != null);
        // Clicking 文件 brings up the file list, which loads after a server reply, hence the second
        // wait.
        SignedIn.find(schoolPage, "文件").performClick();
        SignedIn.await(() -> SignedIn.find(schoolPage, "校历.pdf") != null);
        assertNotNull(SignedIn.find(schoolPage, "校历.pdf"));
    }

    @Test
    public void aDepartmentListsItsMembers() throws Exception {
        // The department id 31 and its name are passed as the first and second arguments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicDeptActivity.class)
                .putExtra("arguments_one", "31").putExtra("arguments_two", "教务处");
        BasicDeptActivity dept = Robolectric.buildActivity(BasicDeptActivity.class, intent).setup().get();
        SignedIn.await(() -> SignedIn.find(dept.getWindow().getDecorView(), "王强") != null);
        // isShown requires the view and every ancestor to be visible, so the member must really be
        // on screen, not just in the view tree.
        assertTrue(SignedIn.find(dept.getWindow().getDecorView(), "王强").isShown());
    }

    @Test
    public void theUserSearchFindsPeopleOfMySchool() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchUserActivity.class);
        intent.putExtra("from_type", 1);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_keyword)).setText("王强");
        search.findViewById(R.id.search_btn).performClick();
        // the typed keyword shows the name too: wait for the list of results
        ListView results = search.findViewById(R.id.search_listView);
        // A non-null adapter marks that results have arrived. Exactly one match is expected.
        SignedIn.await(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        // The shadow clicks position 0 through the list's item click listener.
        Shadows.shadowOf(results).performItemClick(0);
        Intent profile = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());

        // the profile's send button opens the chat with him
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        TextView send = info.findViewById(R.id.tv_send);
        // the button reads 发消息 from the start: wait for his profile
        SignedIn.await(() -> "王强".contentEquals(((TextView) info.findViewById(R.id.tv_name)).getText()));
        assertEquals("发消息", send.getText().toString());
        send.performClick();
        Intent chat = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // conv_title carries the chat partner's display name.
        assertEquals("王强", chat.getStringExtra("conv_title"));
    }

    /** Clicks the list row that holds the view. */
    static void clickRow(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) view = (View) view.getParent();
        // The caller must pass a view inside a RecyclerView. A null view, or one with no
        // RecyclerView above it, makes the climb above throw before any click.
        view.performClick();
    }
}

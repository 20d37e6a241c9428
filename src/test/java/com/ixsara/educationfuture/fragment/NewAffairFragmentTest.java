/*
 * Tests the affairs tab with a staff user logged in before each test. childPage finds a list page
 * by searching the fragments nested under the fragment tagged message for one whose arguments
 * match a message type and a page type. The first test opens the newest affair, then checks that
 * its server row is marked read and that its app page loads. The second selects and deletes the
 * newest affair, then checks the server rows and the lists of both the all page and the unread
 * page. rows gives a page's list size, or -1 while it has none, so waits can poll it.
 */
package com.ixsara.educationfuture.fragment;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.MainTestSupport;

import jiguang.chat.entity.AffiarListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The affairs tab lists the user's to-do messages; opening an unread one marks it read; selected ones are deleted. */
@RunWith(RobolectricTestRunner.class)
public class NewAffairFragmentTest {

    @Before
    public void logIn() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
    }

    @Test
    public void listsToDoAffairsAndOpensOneAsRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Message type 1 with page type -1 is the page listing all affairs. Page type 0, used
        // below, is the unread page.
        NewAffiarChlidPageFragment all = childPage(main, 1, -1);
        RecyclerView list = all.getView().findViewById(R.id.rcy_list);
        // Position 0 has a view holder only once the list has been filled and laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // newest first: m2 (unread), m1 (unread), m3 (read)
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.affair_name2);
        assertEquals("调课申请待审批", title.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
        // Opening the affair sets status "1" on m2's server row.
        waitFor(() -> "1".equals(MainTestSupport.field("clientMessages", "msgReceiveId", "m2", "status")));
        // the app's page of the affair
        WebView web = Robolectric.buildActivity(AppDetailActivity.class, next).setup().get().findViewById(R.id.app_web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(MainTestSupport.page(shadowOf(web).getLastLoadedUrl()).contains("调课申请待审批：张琳 申请周三调课"));
    }

    @Test
    public void deletesTheSelectedAffair() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewAffiarChlidPageFragment all = childPage(main, 1, -1);
        RecyclerView list = all.getView().findViewById(R.id.rcy_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The button belongs to the parent fragment. It is clicked once before a row is picked and
        // once after, which brings up the confirm dialog.
        View edit = all.getParentFragment().getView().findViewById(R.id.opt_button);
        // the 未读 tab, looked at first, lists m2 and m1
        ViewPager tabs = all.getParentFragment().getView().findViewById(R.id.vp);
        // Showing page 1 makes the unread page create its view and load, so its count can be
        // compared after the delete.
        tabs.setCurrentItem(1);
        NewAffiarChlidPageFragment unread = childPage(main, 1, 0);
        waitFor(() -> rows(unread) == 2);
        // Returns to page 0 so that the row picked belongs to the all list.
        tabs.setCurrentItem(0);

        edit.performClick();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        edit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // the newest, m2, is gone from the server and from the list
        waitFor(() -> MainTestSupport.rows("clientMessages", "userId", "1002").size() == 3);
        // Once m2's row is gone, field is expected to give the string "null" for its title.
        assertEquals("null", MainTestSupport.field("clientMessages", "msgReceiveId", "m2", "title"));
        // The adapter's first item becoming m1 shows that the list dropped m2 as well.
        waitFor(() -> ((AffiarListBean.ResultBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).msgReceiveId.equals("m1"));
        // the 未读 tab parsed rows of its own: m2 is gone from it too
        assertEquals(1, rows(unread));
    }

    /** The rows a page lists, -1 before it shows its list. */
    private static int rows(NewAffiarChlidPageFragment page) {
        // getView is null until the page creates its view, and the list or its adapter may still
        // be missing. Each of these cases gives -1.
        RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rcy_list);
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    public static NewAffiarChlidPageFragment childPage(MainActivity main, int msgType, int type) {
        // Searches two levels: the pages under the message fragment, then each page's own
        // children. A missing message fragment, or a child without arguments, throws
        // NullPointerException here.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("message").getChildFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child.getArguments().getInt("arguments_one") == msgType && child.getArguments().getInt("TYPE") == type) {
                    return (NewAffiarChlidPageFragment) child;
                }
            }
        }
        // A missing page fails the test with the pair it looked for, for example "no page 1/0".
        throw new AssertionError("no page " + msgType + "/" + type);
    }
}

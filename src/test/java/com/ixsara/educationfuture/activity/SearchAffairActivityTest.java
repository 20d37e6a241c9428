/*
 * Checks the affair search opened from the main screen for a staff user logged in through
 * MainTestSupport. Setup builds the main screen and drains the screens it starts on its own. The
 * search test then clicks the header button and builds the search screen from the intent it
 * started. Each keyword is typed into the search field, and the adapter's data is polled until the
 * titles, joined by titles, match what the user may see.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jiguang.chat.entity.AffiarListBean;

/** The rules of the affair search: by keyword, only the user's own affairs, only the tab's type. */
@RunWith(RobolectricTestRunner.class)
public class SearchAffairActivityTest {

    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue,
        // and the next started intent a test reads is the one its own click caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start asks for the battery settings; only the search screen counts here
        }
    }

    @Test
    public void searchesOnlyTheUsersToDoAffairsByKeyword() throws Exception {
        main.findViewById(R.id.header_right_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The search is opened with type 1 in arguments_one, the type of the tab it was opened
        // from.
        assertEquals(1, intent.getIntExtra("arguments_one", -1));
        SearchAffairActivity search = Robolectric.buildActivity(SearchAffairActivity.class, intent).setup().get();
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) search.findViewById(R.id.rcy_affair)).getAdapter();

        ((EditText) search.findViewById(R.id.et_search)).setText("申请");
        // Results arrive from the server after the text changes, so the joined titles are polled
        // until they match exactly, in this order.
        waitFor(() -> titles(adapter).equals("调课申请待审批,请假申请待审批"));
        // another user's affair and a reminder (msgType 0) never show in the to-do search
        ((EditText) search.findViewById(R.id.et_search)).setText("教研");
        // Both this keyword and the one below match only affairs the to-do search leaves out, so
        // the results must become empty.
        waitFor(() -> adapter.getData().isEmpty());
        ((EditText) search.findViewById(R.id.et_search)).setText("期末");
        waitFor(() -> titles(adapter).equals("期末考试安排"));
        ((EditText) search.findViewById(R.id.et_search)).setText("作息");
        waitFor(() -> adapter.getData().isEmpty());
    }

    /**
     * Joins the titles of all results with commas and no leading comma: two results "A" and "B"
     * give "A,B"; an empty list gives "".
     */
    private static String titles(BaseQuickAdapter adapter) {
        StringBuilder s = new StringBuilder();
        for (Object o : (List<?>) adapter.getData()) {
            s.append(s.length() == 0 ? "" : ",").append(((AffiarListBean.ResultBean) o).title);
        }
        return s.toString();
    }
}

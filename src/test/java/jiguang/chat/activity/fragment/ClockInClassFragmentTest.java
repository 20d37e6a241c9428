/*
 * Drives the class task-list fragment as a teacher against the in-memory server, which each test
 * resets and logs into first. openList hosts the fragment in a bare FragmentActivity and waits
 * until its adapter holds exactly one task. It then lays the RecyclerView out so that rows exist
 * to click. From there each test follows started intents by hand, building the next screen from
 * the intent the previous one recorded. It checks the outcome in the server's tables: the task's
 * isEnd flag, the task's removal along with its results, or the publisher-only refusal.
 */
package jiguang.chat.activity.fragment;

import static jiguang.chat.activity.ClockInTestSupport.class101;
import static jiguang.chat.activity.ClockInTestSupport.click;
import static jiguang.chat.activity.ClockInTestSupport.logIn;
import static jiguang.chat.activity.ClockInTestSupport.server;
import static jiguang.chat.activity.ClockInTestSupport.studentsOf;
import static jiguang.chat.activity.ClockInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.activity.PunchDetailsActivity;
import jiguang.chat.activity.PunchItemDetailsActivity;
import jiguang.chat.activity.RankingActivity;
import jiguang.chat.entity.PunchDetailsBean;

/** The teacher's task list, the task view and ending the task. */
@RunWith(RobolectricTestRunner.class)
public class ClockInClassFragmentTest {

    /**
     * The activity built by the latest openList call; shadowOf(host) reads the intents its
     * fragment started, so it must host the list being clicked.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // Reset comes before the login so every test starts from the same seeded tables, including
        // task 9001, and the login lands in that fresh data.
        server().reset();
        logIn("zhanglin", "Teach2024", "Teacher");
    }

    @Test
    public void theTeacherOpensHerTaskAndEndsIt() {
        RecyclerView list = openList(1);
        TextView ranking = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_ranking);
        assertEquals("查看排行", ranking.getText().toString());
        // getNextStartedActivity removes the intent it returns, so taking the ranking intent here
        // leaves the row click's details intent as the next one.
        click(ranking);
        assertEquals(RankingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(list.findViewHolderForAdapterPosition(0).itemView);

        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(PunchDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The fragment only records the intent; building the activity from it is what hands the
        // task's extras to the details screen.
        PunchDetailsActivity detailsScreen = Robolectric.buildActivity(PunchDetailsActivity.class, details).setup().get();
        TextView title = detailsScreen.findViewById(R.id.tv_title);
        // The title arrives asynchronously from the server, so the test polls instead of asserting
        // straight after setup.
        waitFor(() -> "每日阅读打卡".equals(title.getText().toString()));
        click(detailsScreen.findViewById(R.id.check_details));

        Intent content = shadowOf(detailsScreen).getNextStartedActivity();
        PunchItemDetailsActivity contentScreen = Robolectric.buildActivity(PunchItemDetailsActivity.class, content).setup().get();
        click(contentScreen.findViewById(R.id.tv_finished_punch));
        assertEquals("确定结束打卡吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // The end action only asks first; the request goes out when the dialog's confirm button is
        // clicked.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // String.valueOf compares isEnd the same way whether the server keeps it as a number or as
        // a string.
        waitFor(() -> "1".equals(String.valueOf(server().data.find("punches", "id", "9001").get("isEnd"))));
    }

    @Test
    public void onlyAnEndedTaskIsDeletedAndOnlyItsPublisherMayEndIt() {
        RecyclerView list = openList(1);
        // The seeded task is still running, so the long press shows no dialog, and nothing earlier
        // in this test opened one.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Ending the task directly in the data and adding a record for a student already on record
        // makes the reopened list show an ended task.
        server().data.find("punches", "id", "9001").put("isEnd", 1);
        // 刘晓 clocked in twice: one of the class's students clocked in
        server().data.insert("punchRecords", new HashMap<>(Map.of("punchId", "9001", "studentId", "1004", "date", "2026-01-06")));
        // Reopen so that a new fragment loads the edited tables; the old list still holds the
        // first answer.
        list = openList(1);
        // The state reads clocked-in students over class size, and a student with two records
        // counts once, so it shows 1/N for a class of N.
        assertEquals("1/" + studentsOf("101").size(), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.punch_state)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The long-press dialog's delete entry removes the ended task.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_notice));
        // the task goes with its results
        waitFor(() -> server().data.find("punches", "id", "9001") == null
                && server().data.findAll("punchResults", "punchId", "9001").isEmpty());
    }

    @Test
    public void anotherTeacherCannotEndTheTask() {
        logIn("zhanglin", "Teach2024", "Teacher");
        // Moving sendUser to another id leaves the logged-in teacher no longer the publisher of
        // task 9001.
        server().data.find("punches", "id", "9001").put("sendUser", "1002");
        PunchDetailsBean.PunchDetails details = new PunchDetailsBean.PunchDetails();
        details.id = "9001";
        // as the task view opens the content of a task the user did not publish
        Intent intent = new Intent().putExtra("arguments_one", details)
                .putExtra("arguments_three", false).putExtra("arguments_four", class101(1));
        PunchItemDetailsActivity contentScreen = Robolectric.buildActivity(PunchItemDetailsActivity.class, intent).setup().get();
        click(contentScreen.findViewById(R.id.tv_finished_punch));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor(() -> "只有发布者可以结束打卡".equals(ShadowToast.getTextOfLatestToast()));
        // This is read after the refusal toast, so the answer has already come back and isEnd is
        // still 0.
        assertEquals("0", String.valueOf(server().data.find("punches", "id", "9001").get("isEnd")));
    }

    /** The class's task list as the class screen shows it, drawn once its tasks are in. */
    private RecyclerView openList(int userType) {
        // Each call builds a new host, so a reopened list shares no views or started intents with
        // the previous one.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClockInClassFragment fragment = new ClockInClassFragment();
        Bundle args = new Bundle();
        args.putParcelable("arguments_one", class101(userType));
        args.putBoolean("arguments_two", false);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so rcyNoticeList already exists on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.rcyNoticeList;
        // The wait succeeds only when exactly one task is listed.
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        // Measuring and laying out at 480x800 creates the rows, so
        // findViewHolderForAdapterPosition returns view holders instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }
}

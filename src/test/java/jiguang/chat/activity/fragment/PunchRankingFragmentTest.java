/*
 * Follows a task's ranking and attendance figures as a teacher against the reset in-memory server.
 * The first test opens RankingActivity with the extras the task list passes and waits for one row
 * per class student. It checks the top row and a row with no clock-ins, then opens the first
 * student's record screen from the started intent and reads its counts against today in GMT+8. The
 * second test rewrites the task and its records relative to today and ends the task through its
 * content screen. It then checks that the ended-task screen counts full attendance only for a
 * student with a record on every asked day.
 */
package jiguang.chat.activity.fragment;

import static jiguang.chat.activity.ClockInTestSupport.class101;
import static jiguang.chat.activity.ClockInTestSupport.click;
import static jiguang.chat.activity.ClockInTestSupport.logIn;
import static jiguang.chat.activity.ClockInTestSupport.server;
import static jiguang.chat.activity.ClockInTestSupport.studentsOf;
import static jiguang.chat.activity.ClockInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.activity.OverPunchDetailsActivity;
import jiguang.chat.activity.PunchItemDetailsActivity;
import jiguang.chat.activity.RankingActivity;
import jiguang.chat.activity.StudentClockInRecordActivity;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.PunchDetailsBean;
import jiguang.chat.entity.PunchRankingBean;

/** The ranking of a task and one student's clock-in record. */
@RunWith(RobolectricTestRunner.class)
public class PunchRankingFragmentTest {

    @Before
    public void setUp() throws Exception {
        server().reset();
        logIn("zhanglin", "Teach2024", "Teacher");
    }

    @Test
    public void theRankingLeadsToTheStudentsRecord() {
        // as the task list's "排行" opens it
        Intent intent = new Intent().putExtra("arguments_one", "9001").putExtra("arguments_two", "101")
                .putExtra("arguments_three", class101(1)).putExtra("arguments_seven", "每日阅读打卡");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        // The ranking fragment is taken as the activity's first fragment; the cast throws if some
        // other fragment comes first.
        PunchRankingFragment fragment = (PunchRankingFragment) ranking.getSupportFragmentManager().getFragments().get(0);
        int students = studentsOf("101").size();
        // Ready once the list has one entry per student of class 101, whether or not they clocked
        // in.
        waitFor(() -> fragment.rcyPunchUser.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) fragment.rcyPunchUser.getAdapter()).getData().size() == students);
        PunchRankingBean.PunchUserDetails first = (PunchRankingBean.PunchUserDetails)
                ((BaseQuickAdapter<?, ?>) fragment.rcyPunchUser.getAdapter()).getData().get(0);
        // The single clock-in record puts that student on top with a count of one.
        assertEquals("刘晓", first.userName);
        assertEquals(1, first.punchCount);

        // Measuring and laying out creates the rows, so view holders can be looked up by position.
        fragment.rcyPunchUser.measure(0, 0);
        fragment.rcyPunchUser.layout(0, 0, 480, 800);
        // each student's own run: 王欣 never clocked in
        assertEquals("连续打卡0天", ((TextView) fragment.rcyPunchUser.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_punch_day)).getText().toString());
        // Clicking a row starts the student's record screen, which is built next from that
        // recorded intent.
        click(fragment.rcyPunchUser.findViewHolderForAdapterPosition(0).itemView);
        Intent record = shadowOf(ranking).getNextStartedActivity();
        StudentClockInRecordActivity screen = Robolectric.buildActivity(StudentClockInRecordActivity.class, record).setup().get();
        // the record shows once its calendar and counts are in (the loading page stands in for it until then)
        waitFor(() -> screen.findViewById(R.id.punch_num) != null
                && "1".equals(((TextView) screen.findViewById(R.id.punch_num)).getText().toString()));
        assertEquals("1", ((TextView) screen.findViewById(R.id.results_num)).getText().toString());
        // the asked days so far, every day from 01-05 to today, less the one clocked in
        long asked = ChronoUnit.DAYS.between(LocalDate.parse("2026-01-05"), LocalDate.now(ZoneId.of("GMT+8"))) + 1;
        assertEquals(String.valueOf(asked - 1), ((TextView) screen.findViewById(R.id.non_punch_num)).getText().toString());
    }

    @Test
    public void anEndedTaskCountsOnlyWhoClockedInEveryDayAsFullAttendance() {
        // a task asked every day from six days ago; 王欣 clocked in every day, 刘晓 from two days ago, 赵明 never
        LocalDate today = LocalDate.now(ZoneId.of("GMT+8"));
        Map<String, Object> punch = server().data.find("punches", "id", "9001");
        // The task starts six days back and ends a week ahead, so the asked days so far run from
        // today-6 through today, seven in all.
        punch.put("createTime", today.minusDays(6) + " 08:00:00");
        punch.put("endTime", today.plusDays(7).toString());
        // Clearing the records leaves only those written below, so the counts depend on this setup
        // alone.
        server().data.table("punchRecords").clear();
        // The new student is a copy of an existing user row, so it keeps that row's other fields
        // and changes only id and name.
        Map<String, Object> third = new HashMap<>(server().data.find("users", "id", "1007"));
        third.put("id", "1099");
        third.put("userName", "赵明");
        server().data.insert("users", third);
        // i runs 0..6: one student gets a record on all seven days, the other only for i ≤ 2
        // (today and the two days before), three records.
        for (int i = 0; i <= 6; i++) {
            server().data.insert("punchRecords", new HashMap<>(Map.of("punchId", "9001", "studentId", "1007", "date", today.minusDays(i).toString())));
            if (i <= 2) server().data.insert("punchRecords", new HashMap<>(Map.of("punchId", "9001", "studentId", "1004", "date", today.minusDays(i).toString())));
        }
        // the teacher ends it today from the task's content
        PunchDetailsBean.PunchDetails details = new PunchDetailsBean.PunchDetails();
        details.id = "9001";
        // Here sendUser is unchanged, so the logged-in teacher is still the publisher and ending
        // succeeds.
        Intent content = new Intent().putExtra("arguments_one", details).putExtra("arguments_three", true).putExtra("arguments_four", class101(1));
        click(Robolectric.buildActivity(PunchItemDetailsActivity.class, content).setup().get().findViewById(R.id.tv_finished_punch));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // punch is the map the server's find returned, and the wait reads isEnd from it without
        // another lookup.
        waitFor(() -> "1".equals(String.valueOf(punch.get("isEnd"))));

        // as the task list opens an ended task
        PunchBean.PunchDetails task = new PunchBean.PunchDetails();
        task.id = "9001";
        task.title = "每日阅读打卡";
        Intent intent = new Intent().putExtra("arguments_one", task).putExtra("arguments_two", class101(1));
        OverPunchDetailsActivity over = Robolectric.buildActivity(OverPunchDetailsActivity.class, intent).setup().get();
        TextView span = over.findViewById(R.id.time_span);
        // Waits until the time span shows its range separator before reading attendance.
        waitFor(() -> span.getText().toString().contains("至"));
        // Only the every-day student counts: 7 of 7 days, against 3 for the second student and 0
        // for the new one, so full attendance is 1.
        assertEquals("1", ((TextView) over.findViewById(R.id.attendance_num)).getText().toString());
    }
}

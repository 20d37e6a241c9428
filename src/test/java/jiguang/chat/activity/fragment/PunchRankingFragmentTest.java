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

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.activity.OverPunchDetailsActivity;
import jiguang.chat.activity.RankingActivity;
import jiguang.chat.activity.StudentClockInRecordActivity;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.PunchRankingBean;

/** J38: the ranking of a task and one student's clock-in record. */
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
        PunchRankingFragment fragment = (PunchRankingFragment) ranking.getSupportFragmentManager().getFragments().get(0);
        int students = studentsOf("101").size();
        waitFor(() -> fragment.rcyPunchUser.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) fragment.rcyPunchUser.getAdapter()).getData().size() == students);
        PunchRankingBean.PunchUserDetails first = (PunchRankingBean.PunchUserDetails)
                ((BaseQuickAdapter<?, ?>) fragment.rcyPunchUser.getAdapter()).getData().get(0);
        assertEquals("刘晓", first.userName);
        assertEquals(1, first.punchCount);

        fragment.rcyPunchUser.measure(0, 0);
        fragment.rcyPunchUser.layout(0, 0, 480, 800);
        // each student's own run: 王欣 never clocked in
        assertEquals("连续打卡0天", ((TextView) fragment.rcyPunchUser.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_punch_day)).getText().toString());
        click(fragment.rcyPunchUser.findViewHolderForAdapterPosition(0).itemView);
        Intent record = shadowOf(ranking).getNextStartedActivity();
        StudentClockInRecordActivity screen = Robolectric.buildActivity(StudentClockInRecordActivity.class, record).setup().get();
        // the record shows once its calendar and counts are in (the loading page stands in for it until then)
        waitFor(() -> screen.findViewById(R.id.punch_num) != null
                && "1".equals(((TextView) screen.findViewById(R.id.punch_num)).getText().toString()));
        assertEquals("1", ((TextView) screen.findViewById(R.id.results_num)).getText().toString());
    }

    @Test
    public void anEndedTaskCountsOnlyWhoClockedInEveryDayAsFullAttendance() {
        // as the task list opens an ended task; 刘晓 clocked in once, 王欣 every day until today, which is still open
        for (LocalDate day = LocalDate.parse("2026-01-05"); day.isBefore(LocalDate.now(ZoneId.of("GMT+8"))); day = day.plusDays(1)) {
            server().data.insert("punchRecords", new HashMap<>(Map.of("punchId", "9001", "studentId", "1007", "date", day.toString())));
        }
        PunchBean.PunchDetails task = new PunchBean.PunchDetails();
        task.id = "9001";
        task.title = "每日阅读打卡";
        Intent intent = new Intent().putExtra("arguments_one", task).putExtra("arguments_two", class101(1));
        OverPunchDetailsActivity over = Robolectric.buildActivity(OverPunchDetailsActivity.class, intent).setup().get();
        TextView span = over.findViewById(R.id.time_span);
        waitFor(() -> span.getText().toString().contains("至"));
        assertEquals("1", ((TextView) over.findViewById(R.id.attendance_num)).getText().toString());
    }
}

/*
 * Opens today's statistic screen for task 9001 and class 101 as a teacher. The first test waits
 * until the not-clocked-in count equals the class size and checks that the first tab lists every
 * student. It then taps a row's remind button and reads the message stored on the server. The
 * second test lets the data arrive after only create, before the activity is started, and checks
 * that the first tab still receives it. It also checks that each count view switches the pager to
 * its tab.
 */
package jiguang.chat.activity.fragment;

import static jiguang.chat.activity.ClockInTestSupport.click;
import static jiguang.chat.activity.ClockInTestSupport.logIn;
import static jiguang.chat.activity.ClockInTestSupport.server;
import static jiguang.chat.activity.ClockInTestSupport.startAndDraw;
import static jiguang.chat.activity.ClockInTestSupport.studentsOf;
import static jiguang.chat.activity.ClockInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.activity.PunchStatisticActivity;
import jiguang.chat.entity.PunchBean;

/** Today's statistic of a task; the teacher reminds a student who has not clocked in. */
@RunWith(RobolectricTestRunner.class)
public class PunchStatisticFragmentTest {

    @Before
    public void setUp() throws Exception {
        server().reset();
        logIn("zhanglin", "Teach2024", "Teacher");
    }

    @Test
    public void remindsAStudentWhoHasNotClockedIn() {
        PunchBean.PunchDetails task = new PunchBean.PunchDetails();
        task.id = "9001";
        task.title = "每日阅读打卡";
        Intent intent = new Intent().putExtra("arguments_one", task).putExtra("arguments_two", "101");
        PunchStatisticActivity activity = startAndDraw(() -> Robolectric.buildActivity(PunchStatisticActivity.class, intent).setup().get());
        TextView notPunched = activity.findViewById(R.id.non_punch_today);
        List<String> students = studentsOf("101");
        // With no clock-in for today, the not-clocked-in figure equals the class size and
        // punch_today reads 0.
        waitFor(() -> String.valueOf(students.size()).equals(notPunched.getText().toString()));
        assertEquals("0", ((TextView) activity.findViewById(R.id.punch_today)).getText().toString());

        // The first fragment is the not-clocked-in tab, so its list holds every student.
        PunchStatisticFragment notPunchedTab = (PunchStatisticFragment) activity.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) notPunchedTab.rcyUser.getAdapter();
        assertEquals(students.size(), adapter.getData().size());
        // Measuring and laying out creates the rows, so the first row's remind button exists to
        // click.
        notPunchedTab.rcyUser.measure(0, 0);
        notPunchedTab.rcyUser.layout(0, 0, 480, 800);
        click(notPunchedTab.rcyUser.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_remind));
        waitFor(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> sent = server().data.table("sysMessages");
        // The recipient must be one of the class's students; which one depends on the order of the
        // rows.
        assertTrue(students.contains(String.valueOf(sent.get(0).get("toUsers"))));
        assertEquals("打卡提醒", sent.get(0).get("title"));
    }

    @Test
    public void theAnswerBeforeThePagesShowsInThemAndEachCountOpensItsPage() {
        PunchBean.PunchDetails task = new PunchBean.PunchDetails();
        task.id = "9001";
        Intent intent = new Intent().putExtra("arguments_one", task).putExtra("arguments_two", "101");
        // Only create runs before the wait, so the answer lands while the activity has not yet
        // started.
        ActivityController<PunchStatisticActivity> opening = Robolectric.buildActivity(PunchStatisticActivity.class, intent).create();
        TextView notPunched = opening.get().findViewById(R.id.non_punch_today);
        List<String> students = studentsOf("101");
        waitFor(() -> String.valueOf(students.size()).equals(notPunched.getText().toString()));
        // Starting after the data is in must still hand the already-loaded list to the first tab.
        PunchStatisticActivity activity = opening.start().resume().visible().get();
        PunchStatisticFragment notPunchedTab = (PunchStatisticFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(students.size(), ((BaseQuickAdapter<?, ?>) notPunchedTab.rcyUser.getAdapter()).getData().size());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // punch_today opens tab 1, the not-clocked-in count opens tab 0, and today_results opens
        // tab 1 again.
        click(activity.findViewById(R.id.punch_today));
        assertEquals(1, pager.getCurrentItem());
        click(notPunched);
        assertEquals(0, pager.getCurrentItem());
        click(activity.findViewById(R.id.today_results));
        assertEquals(1, pager.getCurrentItem());
    }
}

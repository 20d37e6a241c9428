/*
 * Checks that a parent reaches the class timetable from the class home's menu and that a weekday
 * with no lessons still appears in it. The 周二 rows are deleted from the server's classSchedules
 * table before the home opens, so the table loads without them. The intent the menu tap starts is
 * captured and used to build ClassScheduleActivity, and the test waits for the server's answer
 * before reading the cells.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jiguang.chat.R;

/** The class timetable, opened from the class home's menu. */
@RunWith(RobolectricTestRunner.class)
public class ClassScheduleTest {

    @Test
    public void parentOpensTheTimetableOfTheClass() throws Exception {
        ClassPages.logIn("13800001003", "Parent2024", "Guardian");
        // a week without lessons on 周二: each day keeps its place
        SchoolServer.local().data.table("classSchedules").removeIf(day -> "周二".equals(day.get("work")));
        ClassDetailsActivity home = ClassHomeTest.openHome("101");
        RecyclerView menu = home.findViewById(R.id.rcyMenus);
        // Six menu entries are expected and the timetable is the third (position 2), so a change
        // to the menu's order moves this tap.
        assertEquals(6, menu.getAdapter().getItemCount());
        ClassPages.tapRow(menu, 2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassScheduleActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric does not start the captured intent by itself, so the screen is built from it
        // here and gets the class extras the home put in.
        ClassScheduleActivity schedule = Robolectric.buildActivity(ClassScheduleActivity.class, intent).setup().get();
        ViewGroup table = schedule.scheduleLayout;
        // The timetable fills from a server answer on another thread; waitFor runs the main looper
        // until a lesson's text has arrived.
        ClassPages.waitFor(() -> ClassPages.texts(table).contains("道德与法治"));
        List<String> cells = ClassPages.texts(table);
        assertTrue(cells.contains("班会"));
        assertTrue(cells.contains("周一"));
        // The second child of the table begins with 周二 even though that day has no rows left on
        // the server.
        assertEquals("周二", ClassPages.texts(table.getChildAt(1)).get(0));
        // A day's child starts with its label and then its lessons, so the third child reads 周三
        // and then 科学.
        assertEquals(List.of("周三", "科学"), ClassPages.texts(table.getChildAt(2)).subList(0, 2));
    }
}

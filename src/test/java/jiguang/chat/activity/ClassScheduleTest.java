package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jiguang.chat.R;

/** J30: the class timetable, opened from the class home's menu. */
@RunWith(RobolectricTestRunner.class)
public class ClassScheduleTest {

    @Test
    public void parentOpensTheTimetableOfTheClass() throws Exception {
        ClassPages.logIn("13800001003", "Parent2024", "Guardian");
        ClassDetailsActivity home = ClassHomeTest.openHome("101");
        RecyclerView menu = home.findViewById(R.id.rcyMenus);
        assertEquals(6, menu.getAdapter().getItemCount());
        ClassPages.tapRow(menu, 2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassScheduleActivity.class.getName(), intent.getComponent().getClassName());

        ClassScheduleActivity schedule = Robolectric.buildActivity(ClassScheduleActivity.class, intent).setup().get();
        View table = schedule.scheduleLayout;
        ClassPages.waitFor(() -> ClassPages.texts(table).contains("道德与法治"));
        List<String> cells = ClassPages.texts(table);
        assertTrue(cells.contains("班会"));
        assertTrue(cells.contains("周一"));
    }
}

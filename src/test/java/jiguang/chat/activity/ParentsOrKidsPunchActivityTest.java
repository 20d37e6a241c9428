/*
 * Follows a student through a clock-in task: the header loads, a tap clocks in for the day, and
 * the dialog's next step leads to submitting a result that the server stores under the student.
 * setUp resets the server, logs in a student and opens ParentsOrKidsPunchActivity with a task that
 * has only an id and a title, plus class 101 seen as a student. The second test changes the task
 * in the server store to check that an ended task refuses the clock-in, that an empty result is
 * refused before any request, and that a longer task fills the calendar and ends its list.
 */
package jiguang.chat.activity;

import static jiguang.chat.activity.ClockInTestSupport.class101;
import static jiguang.chat.activity.ClockInTestSupport.click;
import static jiguang.chat.activity.ClockInTestSupport.logIn;
import static jiguang.chat.activity.ClockInTestSupport.server;
import static jiguang.chat.activity.ClockInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.entity.PunchBean;

/** A student clocks in for the day and submits a result. */
@RunWith(RobolectricTestRunner.class)
public class ParentsOrKidsPunchActivityTest {

    private ParentsOrKidsPunchActivity activity;

    @Before
    public void setUp() throws Exception {
        server().reset();
        logIn("liuxiao", "Stu2024", "Student");
        // Only id and title are set; the rest of the header (class, sender, end) comes from the
        // server, which is why the test waits for it.
        PunchBean.PunchDetails task = new PunchBean.PunchDetails();
        task.id = "9001";
        task.title = "每日阅读打卡";
        // userType 2 is the student role, per class101's documentation.
        Intent intent = new Intent().putExtra("arguments_one", task).putExtra("arguments_two", class101(2));
        activity = Robolectric.buildActivity(ParentsOrKidsPunchActivity.class, intent).setup().get();
    }

    @Test
    public void clocksInAndSubmitsAResult() {
        // the task's header: its title, then class, sender and end
        waitFor(() -> activity.sendUserAndTime.getText().length() > 0);
        assertEquals("每日阅读打卡", activity.titleText.getText().toString());
        // split takes a regex, so the bar is escaped; the part before the first " | " is the class
        // name.
        assertEquals("一年级(1)班", activity.sendUserAndTime.getText().toString().split(" \\| ")[0]);
        TextView punchNow = activity.punchNow;
        click(punchNow);
        // The button's text turns to 添加成果 only after the clock-in answer arrives, so the wait also
        // covers the request.
        waitFor(() -> "添加成果".equals(punchNow.getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("打卡成功", ((TextView) dialog.findViewById(R.id.tv_result)).getText().toString());
        // Today is taken in the GMT+8 zone; the record matches only if the server writes its date
        // for that same zone.
        assertEquals(1, server().data.findAll("punchRecords", "date", LocalDate.now(java.time.ZoneId.of("GMT+8")).toString()).size());

        // The dialog's next button leads on to AddResultActivity, whose intent is captured rather
        // than started.
        click(dialog.findViewById(R.id.tv_next));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddResultActivity.class.getName(), next.getComponent().getClassName());
        AddResultActivity addResult = Robolectric.buildActivity(AddResultActivity.class, next).setup().get();
        ((EditText) addResult.findViewById(R.id.et_input_content)).setText("今天读了第二章");
        click(addResult.findViewById(R.id.tv_publish));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> results = server().data.findAll("punchResults", "content", "今天读了第二章");
        // The result is filed under the logged-in student's id, not under anything the screen sent
        // in its text.
        assertEquals("1004", results.get(0).get("studentId"));
    }

    @Test
    public void anEndedTaskRefusesTheClockInAndAnEmptyResultIsRefused() {
        // The change goes straight into the server store after the screen loaded, so only the
        // clock-in request sees the ended task.
        server().data.find("punches", "id", "9001").put("isEnd", 1);
        click(activity.punchNow);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("打卡已结束", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString());
        // The button keeps its first text, so a refused clock-in does not switch it to adding a
        // result.
        assertEquals("打卡", activity.punchNow.getText().toString());

        // AddResultActivity takes the task id as a plain string in arguments_one, not the
        // PunchDetails the punch screen gets.
        Intent intent = new Intent().putExtra("arguments_one", "9001").putExtra("arguments_two", class101(2));
        AddResultActivity addResult = Robolectric.buildActivity(AddResultActivity.class, intent).setup().get();
        click(addResult.findViewById(R.id.tv_publish));
        // The toast is read at once without waitFor, so the empty content must be refused on the
        // device before any request.
        assertEquals("成果内容不能为空！", ShadowToast.getTextOfLatestToast());

        // a task of 32 days fills the calendar's first page; its empty second page ends the list
        server().data.find("punches", "id", "9001").put("endTime", "2026-02-05");
        // A second screen from the same intent loads the calendar again with the new end date.
        RecyclerView calendar = Robolectric.buildActivity(ParentsOrKidsPunchActivity.class, activity.getIntent())
                .setup().get().rcyClockCalendar;
        // The wait ends when the calendar's adapter reaches 34 items, position 33 being the last.
        waitFor(() -> calendar.getAdapter().getItemCount() == 34);
        // Scrolling to the last item binds it, which lets the list ask for its second page.
        calendar.scrollToPosition(33);
        // The second child of the last row holds the list's end text, shown once the empty page
        // has come back.
        waitFor(() -> calendar.findViewHolderForAdapterPosition(33) != null && "没有更多数据".equals(
                ((TextView) ((ViewGroup) calendar.findViewHolderForAdapterPosition(33).itemView).getChildAt(1)).getText().toString()));
    }
}

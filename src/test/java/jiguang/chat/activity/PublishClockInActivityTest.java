package jiguang.chat.activity;

import static jiguang.chat.activity.ClockInTestSupport.class101;
import static jiguang.chat.activity.ClockInTestSupport.click;
import static jiguang.chat.activity.ClockInTestSupport.logIn;
import static jiguang.chat.activity.ClockInTestSupport.server;
import static jiguang.chat.activity.ClockInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import jiguang.chat.R;

/** J34: a teacher publishes a clock-in task for her class. */
@RunWith(RobolectricTestRunner.class)
public class PublishClockInActivityTest {

    private PublishClockInActivity activity;

    @Before
    public void setUp() throws Exception {
        server().reset();
        logIn("zhanglin", "Teach2024", "Teacher");
        Intent intent = new Intent().putExtra("arguments_one", class101(1));
        activity = Robolectric.buildActivity(PublishClockInActivity.class, intent).setup().get();
    }

    @Test
    public void publishesTheTaskForTheClass() {
        type(R.id.et_input_title, "背古诗");
        type(R.id.et_input_content, "每天背一首古诗");
        click(activity.findViewById(R.id.tv_set_frequency));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.confirm));
        click(activity.findViewById(R.id.ll_set_remind_time));
        Dialog reminder = ShadowDialog.getLatestDialog();
        click(reminder.findViewById(R.id.afternoon));
        click(reminder.findViewById(R.id.confirm));
        click(activity.findViewById(R.id.tv_publish));

        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> punches = server().data.findAll("punches", "title", "背古诗");
        assertEquals(1, punches.size());
        assertEquals("101", punches.get(0).get("groupId"));
        assertEquals("1,2,3,4,5", punches.get(0).get("punchTime"));
        assertEquals("60", punches.get(0).get("countDay"));
        assertEquals("下午", punches.get(0).get("punchRemind"));
    }

    @Test
    public void refusesAnEmptyTitleOrNoFrequency() {
        click(activity.findViewById(R.id.tv_publish));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_input_title, "背古诗");
        type(R.id.et_input_content, "每天背一首古诗");
        click(activity.findViewById(R.id.tv_publish));
        assertEquals("请设置打卡频次", ShadowToast.getTextOfLatestToast());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

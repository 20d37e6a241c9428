/*
 * Tests the teacher's screen for publishing a clock-in task to class 101, which setUp opens after
 * a server reset and a teacher's log-in. The full run attaches a voice clip, sets the frequency
 * and a reminder, publishes, then checks the stored task, the clip as the details screen shows it,
 * and that a parent's class home marks the task new until the parent opens it from the affairs
 * tab. Other tests cover a clip taken off while uploads are pending, a cancelled change of the day
 * count, and the order of the input checks. The clip() helper writes the same file the first test
 * writes inline.
 */
package jiguang.chat.activity;

import static jiguang.chat.activity.ClockInTestSupport.class101;
import static jiguang.chat.activity.ClockInTestSupport.click;
import static jiguang.chat.activity.ClockInTestSupport.logIn;
import static jiguang.chat.activity.ClockInTestSupport.server;
import static jiguang.chat.activity.ClockInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.MainTestSupport;
import com.ixsara.educationfuture.fragment.NewAffairFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.utils.DateUtils;

/** A teacher publishes a clock-in task with a voice clip for her class. */
@RunWith(RobolectricTestRunner.class)
public class PublishClockInActivityTest {

    private PublishClockInActivity activity;

    @Before
    public void setUp() throws Exception {
        server().reset();
        logIn("zhanglin", "Teach2024", "Teacher");
        Intent intent = new Intent().putExtra("arguments_one", class101(1));
        // userType 1 opens the screen as a teacher.
        activity = Robolectric.buildActivity(PublishClockInActivity.class, intent).setup().get();
    }

    @Test
    public void publishesTheTaskForTheClass() throws Exception {
        // a 5-second voice clip (AMR, as RecordVoiceButton records, 50 frames a second) comes back from the recorder
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "示范朗读.amr");
        // A 6-byte header and 250 frames of 32 bytes: 250 frames at 50 a second make the 5 seconds
        // the details screen later shows as 5''.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            byte[] frame = new byte[32];
            frame[0] = 0x3C; // 12.2 kbit/s: a header byte and 31 bytes of sound
            for (int i = 0; i < 250; i++) out.write(frame);
        }
        // Request code 4 delivers the clip's path as the recorder's reply; the upload starts at
        // once.
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("arguments_one", 5)
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Arrays.asList(clip.getPath()))));
        // The files table is empty after the reset, so a size of 1 means this clip's upload has
        // been answered.
        waitFor(() -> server().data.table("files").size() == 1);
        type(R.id.et_input_title, "背古诗");
        type(R.id.et_input_content, "每天背一首古诗");
        // Confirming the frequency dialog unchanged sets weekdays 1 to 5 and 60 days, as the
        // stored task shows.
        click(activity.findViewById(R.id.tv_set_frequency));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.confirm));
        click(activity.findViewById(R.id.ll_set_remind_time));
        Dialog reminder = ShadowDialog.getLatestDialog();
        // Choosing afternoon is stored as punchRemind 下午.
        click(reminder.findViewById(R.id.afternoon));
        click(reminder.findViewById(R.id.confirm));
        click(activity.findViewById(R.id.tv_publish));

        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> punches = server().data.findAll("punches", "title", "背古诗");
        assertEquals(1, punches.size());
        assertEquals("101", punches.get(0).get("groupId"));
        // The server keeps the days and the day count as strings.
        assertEquals("1,2,3,4,5", punches.get(0).get("punchTime"));
        assertEquals("60", punches.get(0).get("countDay"));
        assertEquals("下午", punches.get(0).get("punchRemind"));

        // the task's details, as the class's task list opens them, keep the clip: address, name, type, length
        PunchBean.PunchDetails task = new PunchBean.PunchDetails();
        task.id = (String) punches.get(0).get("id");
        task.title = "背古诗";
        PunchDetailsActivity details = Robolectric.buildActivity(PunchDetailsActivity.class,
                new Intent().putExtra("arguments_one", task).putExtra("arguments_two", class101(1))).setup().get();
        TextView title = details.findViewById(R.id.tv_title);
        waitFor(() -> "背古诗".equals(title.getText().toString()));
        // check_details starts PunchItemDetailsActivity, built here from the captured intent.
        click(details.findViewById(R.id.check_details));
        PunchItemDetailsActivity item = Robolectric.buildActivity(PunchItemDetailsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        FileInfo voice = (FileInfo) ((BaseQuickAdapter<?, ?>) item.rcyVoice.getAdapter()).getData().get(0);
        assertEquals("示范朗读.amr", voice.fileName);
        assertEquals("audio", voice.fileType);
        // Only the end of the address is checked, since its start depends on where the server
        // keeps files.
        assertTrue(voice.fileUrl.endsWith("/示范朗读.amr"));
        // The row's first text is the clip's length in seconds.
        assertEquals("5''", ClassPages.texts(ClassPages.row(item.rcyVoice, 0)).get(0));

        // a parent sees the task new on the class home until opening it from the affairs tab
        MainTestSupport.switchTo("13800001003", "Parent2024");
        // Row 1 of the class menu is the clock-in entry, whose tag_new is shown for an unread
        // task.
        View clockIn = ClassPages.row(ClassHomeTest.openHome("101").findViewById(R.id.rcyMenus), 1);
        assertEquals(View.VISIBLE, clockIn.findViewById(R.id.tag_new).getVisibility());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView affairs = NewAffairFragmentTest.childPage(main, 1, -1).getView().findViewById(R.id.rcy_list);
        waitFor(() -> affairs.findViewHolderForAdapterPosition(0) != null);
        LoginAs.click(affairs.findViewHolderForAdapterPosition(0).itemView);
        // Opening the affair marks it read: the wait ends when the task's readers list holds the
        // parent's id 1003.
        waitFor(() -> ((List<?>) punches.get(0).getOrDefault("readers", List.of())).contains("1003"));
    }

    @Test
    public void keepsTheUploadOfTheClipLeftWhenAnotherIsTakenOffMeanwhile() throws Exception {
        File first = clip("第一段.amr");
        File second = clip("第二段.amr");
        // the teacher takes the first clip off again while both are still uploading
        synchronized (server().data) {
            activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("arguments_one", 5)
                    .putStringArrayListExtra("extra_result_selection_path",
                            new ArrayList<>(Arrays.asList(first.getPath(), second.getPath()))));
            click(ClassPages.row(activity.rcyFileList, 0).findViewById(R.id.iv_remove));
        }
        // After the first row is removed, the second clip is the only item left at index 0.
        PhotoBean left = (PhotoBean) ((BaseQuickAdapter<?, ?>) activity.rcyFileList.getAdapter()).getData().get(0);
        assertEquals("第二段.amr", left.getFile().getName());
        // fileDetials is set when an upload's answer reaches its item, and it must reach the item
        // that is left.
        waitFor(() -> left.fileDetials != null);
        // The server's file under that id is the second clip, so the answer was not mixed up with
        // the removed one.
        assertEquals("第二段.amr", server().data.find("files", "id", left.fileDetials.id).get("fileName"));
    }

    /** A 5-second voice clip (AMR, 50 frames a second) as the recorder leaves it. */
    private static File clip(String name) throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            for (int i = 0; i < 250; i++) out.write(frame);
        }
        return clip;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel measures its text
    public void aCancelledChangeOfTheDaysLeavesTheEndDateThatWasSet() {
        click(activity.findViewById(R.id.tv_set_frequency));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.confirm));
        // The end date for weekdays 1 to 5 over 60 days, counted with the app's own DateUtils, is
        // what a publish after the first confirm should store.
        String endOf60Days = DateUtils.calculateEndDate("1,2,3,4,5", 60, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        // the teacher turns the day wheel down, then thinks better of it
        click(activity.findViewById(R.id.tv_set_frequency));
        // Reopening shows the same dialog object, so dialog still finds the wheel and its labels.
        View wheel = dialog.findViewById(R.id.loop_view);
        long t = SystemClock.uptimeMillis();
        // A drag of 100 pixels down over two seconds, then 500 ms of idling, lets the wheel settle
        // on another count.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 50, 60, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 50, 110, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 110, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotEquals("60天", ((TextView) dialog.findViewById(R.id.aviliable_days)).getText().toString());
        // Cancelling must drop the new count and keep the 60 days and end date set by the first
        // confirm.
        click(dialog.findViewById(R.id.cancel));
        type(R.id.et_input_title, "背古诗");
        type(R.id.et_input_content, "每天背一首古诗");
        click(activity.findViewById(R.id.tv_publish));

        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> punch = server().data.findAll("punches", "title", "背古诗").get(0);
        assertEquals("60", punch.get("countDay"));
        assertEquals(endOf60Days, punch.get("endTime"));
    }

    @Test
    public void refusesAnEmptyTitleOrNoFrequency() {
        // The empty title is refused first; only with a title and content does the missing
        // frequency show its own message.
        click(activity.findViewById(R.id.tv_publish));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_input_title, "背古诗");
        type(R.id.et_input_content, "每天背一首古诗");
        click(activity.findViewById(R.id.tv_publish));
        assertEquals("请设置打卡频次", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

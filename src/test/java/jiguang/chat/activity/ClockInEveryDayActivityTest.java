/*
 * Follows a teacher through one day's clock-in results: the list loads, a row opens the result's
 * details, a comment is written, returned and deleted, and a picture's upload progress shows in
 * the next comment's form. setUp resets the server, logs in and builds ClockInEveryDayActivity
 * with a date, task 9001, class 101 and a role as extras. results() reads what the list's adapter
 * shows, while comments() reads the comment list of result 9101 in the server's store, so each
 * step can be checked both on screen and on the server. The other screens are built by hand from
 * the intents the activity starts.
 */
package jiguang.chat.activity;

import static jiguang.chat.activity.ClockInTestSupport.click;
import static jiguang.chat.activity.ClockInTestSupport.logIn;
import static jiguang.chat.activity.ClockInTestSupport.server;
import static jiguang.chat.activity.ClockInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.entity.CommentResultData;
import jiguang.chat.entity.ResultData;

/** The teacher reads a day's results, comments on one and deletes her comment. */
@RunWith(RobolectricTestRunner.class)
public class ClockInEveryDayActivityTest {

    /**
     * Rebuilt by setUp before each test, after the server reset and the log-in, so it always loads
     * from fresh server data.
     */
    private ClockInEveryDayActivity activity;

    @Before
    public void setUp() throws Exception {
        // Resetting first gives each test the server's seed data again, including result 9101 with
        // its one comment.
        server().reset();
        logIn("zhanglin", "Teach2024", "Teacher");
        // as the task calendar opens a day
        Intent intent = new Intent().putExtra("arguments_one", "2026-01-05").putExtra("arguments_two", "9001")
                .putExtra("arguments_three", "101").putExtra("arguments_eight", "ClassManager");
        // setup() drives the activity through create, start and resume, which sends the request
        // for the day's results.
        activity = Robolectric.buildActivity(ClockInEveryDayActivity.class, intent).setup().get();
    }

    @Test
    public void commentsOnAResultAndDeletesTheComment() throws Exception {
        // The results come back from another thread; the wait ends when the adapter holds exactly
        // the single result of the day.
        waitFor(() -> results().size() == 1);
        ResultData.ResultDetailsData result = results().get(0);
        assertEquals("读完了第一章。", result.content);
        assertEquals("读得很认真！", result.commentList.get(0).commentContent);

        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; measure(0, 0) passes unspecified specs.
        activity.rcyRecord.measure(0, 0);
        activity.rcyRecord.layout(0, 0, 480, 1600);
        // the row opens the result's details
        click(activity.rcyRecord.findViewHolderForAdapterPosition(0).itemView);
        // The row's tap only records an intent; the details screen is built from it to check that
        // it carries this result.
        ResultDetailsActivity details = Robolectric.buildActivity(ResultDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("读完了第一章。", ((TextView) details.findViewById(R.id.content)).getText().toString());
        // The comment area of the same row starts AddCommentActivity for a result; the recorded
        // intent is kept so the reply can be matched to it later.
        click(activity.rcyRecord.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_go_comment));
        Intent comment = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddCommentActivity addComment = Robolectric.buildActivity(AddCommentActivity.class, comment).setup().get();
        ((EditText) addComment.findViewById(R.id.et_comment)).setText("继续加油");
        // The click helper idles the looper 1100 ms afterwards, so the next tap is not refused by
        // the screens' one-tap-a-second guard.
        click(addComment.findViewById(R.id.header_right_txt_btn));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(addComment).getResultCode());
        List<Map<String, Object>> stored = comments();
        // The new comment is stored second, after the seeded one at index 0.
        assertEquals("继续加油", stored.get(1).get("content"));

        // the returned comment is shown at the top of the row; the teacher taps it to delete it
        shadowOf(activity).receiveResult(comment, Activity.RESULT_OK, shadowOf(addComment).getResultIntent());
        // On screen the new comment is first in the row, although the server holds it second.
        CommentResultData shown = results().get(0).commentList.get(0);
        assertEquals("继续加油", shown.commentContent);
        // The comment-click handler is called directly for the first comment, which opens the
        // delete dialog.
        activity.OnCommentItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_notice));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the seeded comment remains on the server after the delete.
        assertEquals(1, comments().size());

        // a picture of the next comment shows how much of it is uploaded
        File picture = new File(activity.getCacheDir(), "p.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        AddCommentActivity next = Robolectric.buildActivity(AddCommentActivity.class, comment).setup().get();
        // Delivers the picture under request code 2 with the selected path in
        // extra_result_selection_path, as the chooser's reply would.
        next.onActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path",
                new ArrayList<>(Arrays.asList(picture.getPath()))));
        // Reports 40 of 100 for the picture, which the row's progress bar is expected to show.
        next.onProgress(100, 40, false, 0, 2);
        // The comment form's list is laid out so its first row and progress bar exist.
        next.rcyComments.measure(0, 0);
        next.rcyComments.layout(0, 0, 480, 800);
        assertEquals(40, ((ProgressBar) next.rcyComments.getChildAt(0).findViewById(R.id.item_progress)).getProgress());
    }

    @SuppressWarnings("unchecked")
    private List<ResultData.ResultDetailsData> results() {
        // The adapter's data list is the one the rows are drawn from, so it reflects comments
        // added through onActivityResult.
        return ((BaseQuickAdapter<ResultData.ResultDetailsData, ?>) activity.rcyRecord.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> comments() {
        // Reads the server's own record of result 9101, not the app's copy, so it shows what the
        // requests really stored.
        return (List<Map<String, Object>>) server().data.find("punchResults", "id", "9101").get("comments");
    }
}

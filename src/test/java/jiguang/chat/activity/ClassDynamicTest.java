/*
 * Runs the class-dynamic screens end to end under Robolectric against the local SchoolServer. A
 * teacher opens the class home, publishes a dynamic with a generated picture, likes it, opens the
 * list of who liked it and its details, then deletes it. Each step is checked both on screen and
 * in the server's tables. ClassNoticeTest reuses the static helpers here: publishFrom opens a
 * publish screen from the home's menu dialog, noticeList reads a notice fragment's bound list by
 * reflection, and rows reads a list's adapter data.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.activity.fragment.BaseNoticeFragment;
import jiguang.chat.activity.fragment.ClassDynamicFragment;
import jiguang.chat.entity.NoticeItemBean;

/** Class dynamics: publish with a picture, list, like, details, who liked, delete. */
@RunWith(RobolectricTestRunner.class)
public class ClassDynamicTest {

    /** The list of the fragment (its bound field: while a state page shows, the list is out of the view tree). */
    static RecyclerView noticeList(ClassDetailsActivity home, Class<? extends BaseNoticeFragment> type) throws Exception {
        // The fragment is looked up by a tag equal to its class's simple name. If the home adds it
        // under another tag, null reaches the reflective read below, which then throws.
        return noticeList((BaseNoticeFragment) home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    static RecyclerView noticeList(BaseNoticeFragment fragment) throws Exception {
        // getDeclaredField searches only BaseNoticeFragment itself, so the field must stay
        // declared there under this exact name; renaming it fails at run time with
        // NoSuchFieldException, not at compile time.
        Field field = BaseNoticeFragment.class.getDeclaredField("rcyNoticeList");
        field.setAccessible(true);
        return (RecyclerView) field.get(fragment);
    }

    static List<?> rows(RecyclerView list) {
        // An empty list while no adapter is set lets polling conditions call size() before the
        // fragment has loaded, instead of failing on a null adapter; any adapter that is not a
        // BaseQuickAdapter fails the cast.
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Picks the publish menu entry of the home's publish button and starts the screen it opens. */
    static <T extends Activity> T publishFrom(ClassDetailsActivity home, int entry, Class<T> type) {
        home.findViewById(R.id.btn_send_notice).performClick();
        // The publish button shows its menu as a dialog, so the newest dialog Robolectric has
        // recorded is taken to be that menu.
        Dialog menu = ShadowDialog.getLatestDialog();
        GridView grid = menu.findViewById(R.id.gv_menu);
        // The entry index is passed as both position and id; in these tests entry 1 opens
        // PublishClassDynamicActivity and entry 2 opens PublishNoitceActivity.
        grid.performItemClick(null, entry, entry);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start intent, so the screen is built from it and taken
        // through setup, where its extras are read as in the app.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String picture() throws Exception {
        // Writes a real 8 by 8 PNG to a temporary file so the upload reads an actual image; the
        // path is returned as the picker would return it.
        File file = File.createTempFile("outing", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void teacherPublishesAPictureAndALikeIsCountedAndListed() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        ClassDetailsActivity home = ClassHomeTest.openHome("101");
        PublishClassDynamicActivity publish = publishFrom(home, 1, PublishClassDynamicActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture());
        // Request code 2 with the selection-path extra stands for the picture picker returning one
        // path; the wait below shows the picture is uploaded at once, before anything is
        // published.
        publish.onActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", picked));
        SchoolServer server = SchoolServer.local();
        ClassPages.waitFor(() -> server.data.table("files").size() == 1);
        EditText content = publish.findViewById(R.id.et_input_content);
        assertEquals("动态内容", String.valueOf(content.getHint()));
        content.setText("今天的春游很开心");
        ClassPages.pause();
        publish.findViewById(R.id.tv_publish).performClick();
        ClassPages.waitFor(() -> "发布成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ClassPages.pause();
        // After the success toast the publish screen finishes itself.
        assertTrue(publish.isFinishing());
        List<Map<String, Object>> stored = server.data.table("dynamics");
        assertEquals(1, stored.size());
        // The stored dynamic carries the uploaded picture as the single entry of its "files" list.
        assertEquals(1, ((List<?>) stored.get(0).get("files")).size());

        RecyclerView list = noticeList(home, ClassDynamicFragment.class);
        // The home's list loads asynchronously, so this waits until the new dynamic is its only
        // row.
        ClassPages.waitFor(() -> rows(list).size() == 1);
        ClassPages.row(list, 0).findViewById(R.id.ll_like).performClick();
        // stored is read live from the server's table, so this wait passes once the server adds
        // the like to that same record.
        ClassPages.waitFor(() -> ((List<?>) stored.get(0).get("likes")).size() == 1);

        ClassPages.row(list, 0).findViewById(R.id.tv_liked_users).performClick();
        Intent likedIntent = shadowOf(home).getNextStartedActivity();
        // The liked-users entry starts LikedStatisticActivity, and its single row must show the
        // teacher who liked.
        LikedStatisticActivity liked = Robolectric.buildActivity(LikedStatisticActivity.class, likedIntent).setup().get();
        ClassPages.waitFor(() -> rows(liked.rcyUser).size() == 1);
        assertTrue(ClassPages.texts(ClassPages.row(liked.rcyUser, 0)).contains("张琳"));

        ClassPages.tapRow(list, 0);
        Intent detailsIntent = shadowOf(home).getNextStartedActivity();
        ClassDynamicDetailsActivity details = Robolectric.buildActivity(ClassDynamicDetailsActivity.class, detailsIntent).setup().get();
        ClassPages.waitFor(() -> ClassPages.texts(details.getWindow().getDecorView()).contains("今天的春游很开心"));
        // a dynamic has no readers to count
        assertNotEquals(View.VISIBLE, details.findViewById(R.id.header_master_part).getVisibility());

        // taking the like back fails while the server lacks the dynamic: the row keeps the like
        Map<String, Object> dynamic = stored.remove(0);
        ClassPages.row(list, 0).findViewById(R.id.ll_like).performClick();
        ClassPages.waitFor(() -> "取消点赞失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        NoticeItemBean.SendedNoticeInfo item = (NoticeItemBean.SendedNoticeInfo) rows(list).get(0);
        // The three fields are joined so that one assertion reports all of them: read flag 1, user
        // count 1 and one liker, none of them changed by the failed request.
        assertEquals("1 1 1", item.isReadNot + " " + item.userCount + " " + item.fabulousList.size());
        // The dynamic goes back into the table so that the delete below has a server record to
        // remove.
        stored.add(dynamic);

        // A long press opens a dialog whose delete entry removes the dynamic; the wait needs both
        // the server table and the list to be empty.
        ClassPages.row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_notice).performClick();
        ClassPages.waitFor(() -> stored.isEmpty() && rows(list).isEmpty());
        assertTrue(SchoolServer.local().data.table("dynamics").isEmpty());
    }
}

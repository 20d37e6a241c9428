/*
 * Exercises CirclesOfFriendsActivity, a group's notice board, together with the screens it opens
 * (publish, edit, details, confirmation states, group details), against the local school server.
 * Each test logs a seed account in and opens either work group 41 in teacher view through
 * openBoard or class group 61 through openClassBoard. It acts on rows through text and their view
 * holders, then checks both what the screens show and the rows stored in server.data. Robolectric
 * doesn't open started screens itself, so each test takes the next started intent and builds that
 * activity from it.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.SignedIn.logIn;
import static com.ixsara.educationfuture.activity.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.fragment.StateFeedbackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.GroupListBean;
import jiguang.chat.entity.PhotoBean;

/** A work group's notice board in teacher view; the group's owner publishes a notice with a picture. */
@RunWith(RobolectricTestRunner.class)
public class CirclesOfFriendsActivityTest {

    /**
     * Reset before each test, so the notice, resource and reader counts asserted below start from
     * the seed data.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.local();
        server.reset();
    }

    /**
     * The new notice must be stored with its picture and appear first on the board.
     */
    @Test
    public void publishesANoticeWithAPictureAndItShowsInTheList() throws Exception {
        logIn("zhanglin", "Teach2024");
        ActivityController<CirclesOfFriendsActivity> board = openBoard();
        RecyclerView list = board.get().findViewById(R.id.rcy_messages);
        // The seed's first notice on this board has one member confirmed and one not.
        assertEquals("1人确认，1人未确认", text(list, 0, R.id.status_of_confirm));

        board.get().findViewById(R.id.tv_edit_notice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit-notice control must open PublicNoticeActivity, which is built from that intent
        // so the editor gets the board's extras.
        Intent publish = shadowOf(board.get()).getNextStartedActivity();
        assertEquals(PublicNoticeActivity.class.getName(), publish.getComponent().getClassName());
        PublicNoticeActivity editor = Robolectric.buildActivity(PublicNoticeActivity.class, publish).setup().get();

        // a picture comes back from the picker and is uploaded at once
        File picture = picture("photo.jpg");
        // Storage permission is granted beforehand so the tap reaches the picker and not a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.PERMISSIONS_STORAGE);
        editor.findViewById(R.id.btn_select_pics).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        // The picker's answer is handed over by hand, as a list of file paths under
        // extra_result_selection_path.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(Arrays.asList(picture.getPath()))));
        // Waits until the resource table holds three rows, the count the test takes as this
        // picture's upload being stored.
        waitFor(() -> server.data.table("groupRes").size() == 3);
        SignedIn.settle();

        ((EditText) editor.findViewById(R.id.et_title)).setText("期中考试");
        ((EditText) editor.findViewById(R.id.et_content)).setText("下周一开始期中考试。");
        // The header's right text button publishes, and the editor finishing marks the end of that
        // call.
        editor.findViewById(R.id.header_right_txt_btn).performClick();
        waitFor(editor::isFinishing);

        // The stored notice belongs to group 41 and carries the one uploaded resource.
        Map<String, Object> saved = server.data.find("groupNotices", "title", "期中考试");
        assertEquals("41", saved.get("groupId"));
        assertEquals(1, ((List<?>) saved.get("resIds")).size());
        // the board reloads on the published notice; the newest comes first
        waitFor(() -> "期中考试".equals(text(list, 0, R.id.msg_title)));
        // A new notice has no confirmations yet, so both members count as unconfirmed.
        assertEquals("0人确认，2人未确认", text(list, 0, R.id.status_of_confirm));
    }

    @Test
    public void aMemberConfirmsANoticeAndSeesWhoHasConfirmedIt() {
        // A member account rather than the group's owner, so the first row offers the confirm
        // button.
        logIn("wangqiang", "Staff2024");
        CirclesOfFriendsActivity board = openBoard().get();
        RecyclerView list = board.findViewById(R.id.rcy_messages);
        assertEquals("点击确认", text(list, 0, R.id.tv_confirm));

        // The holder exists because text has just laid the list out.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "我已知晓".equals(text(list, 0, R.id.tv_confirm)));
        // The reader list gains a second id after the confirm.
        assertEquals(Arrays.asList("1001", "1002"), server.data.find("groupNotices", "id", "611").get("readers"));

        // Tapping the confirmation status opens StateFeedBackActivity.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_of_confirm).performClick();
        Intent feedback = shadowOf(board).getNextStartedActivity();
        assertEquals(StateFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // the list arrives before the page's view is made, and shows when it is
        ActivityController<StateFeedBackActivity> opening = Robolectric.buildActivity(StateFeedBackActivity.class, feedback).create();
        android.support.v4.view.ViewPager pages = opening.get().findViewById(R.id.vp_state_feedback);
        // getItem(0) of the pager's adapter gives the first page's fragment, whose data load is
        // awaited while the activity is only created.
        StateFeedbackFragment first = (StateFeedbackFragment) ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        waitFor(first::isDataLoaded);
        // Only after the data is in does the activity go through start, resume and visible, so the
        // fragment's view is made with the list already loaded.
        StateFeedBackActivity states = opening.start().resume().visible().get();
        RecyclerView confirmed = states.findViewById(R.id.rcy_members);
        // Two members have confirmed, matching the two reader ids stored above.
        waitFor(() -> confirmed.getAdapter() != null && confirmed.getAdapter().getItemCount() == 2);
        assertEquals("张琳", text(confirmed, 0, R.id.tv_title));
    }

    @Test
    public void aMemberReadsANoticeAndConfirmsItInItsDetails() {
        logIn("wangqiang", "Staff2024");
        CirclesOfFriendsActivity board = openBoard().get();
        // the header's back button shows its arrow
        assertNotNull(((ImageView) board.findViewById(R.id.header_left_btn)).getDrawable());
        RecyclerView list = board.findViewById(R.id.rcy_messages);
        assertEquals("教研活动安排", text(list, 0, R.id.msg_title));
        // Tapping the row's content opens its details screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), open.getComponent().getClassName());

        NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class, open).setup().get();
        assertEquals("教研活动安排", ((TextView) details.findViewById(R.id.msg_title)).getText().toString());
        TextView confirm = details.findViewById(R.id.tv_confirm);
        // Confirming in the details changes that screen's own button and stores the same reader
        // list as confirming on the board.
        confirm.performClick();
        waitFor(() -> "我已知晓".equals(confirm.getText().toString()));
        assertEquals(Arrays.asList("1001", "1002"), server.data.find("groupNotices", "id", "611").get("readers"));

        // back on the board, the row shows it read
        details.onBackPressed();
        // Robolectric doesn't pass a finished activity's result to the one that started it, so
        // receiveResult hands the details' result code and intent to the board.
        shadowOf(board).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals("我已知晓", text(list, 0, R.id.tv_confirm));
    }

    /**
     * The owner reaches the editor through the row's popup menu.
     */
    @Test
    public void theOwnerEditsANoticeFromItsMenu() {
        logIn("zhanglin", "Teach2024");
        CirclesOfFriendsActivity board = openBoard().get();
        RecyclerView list = board.findViewById(R.id.rcy_messages);
        assertEquals("教研活动安排", text(list, 0, R.id.msg_title));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit_more).performClick();
        // The row's more button shows a popup, and the application's latest popup window is that
        // menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(board).getNextStartedActivity();
        assertEquals(EditNoticeActivity.class.getName(), edit.getComponent().getClassName());

        // The editor opens with the notice's current title filled in.
        EditNoticeActivity editor = Robolectric.buildActivity(EditNoticeActivity.class, edit).setup().get();
        EditText title = editor.findViewById(R.id.et_title);
        assertEquals("教研活动安排", title.getText().toString());
        title.setText("教研活动改期");
        editor.findViewById(R.id.header_right_txt_btn).performClick();
        waitFor(() -> "教研活动改期".equals(text(list, 0, R.id.msg_title)));
        Map<String, Object> saved = server.data.find("groupNotices", "id", "611");
        assertEquals("教研活动改期", saved.get("title"));
        // Only the title changed, so the notice keeps its two seed resources in their order.
        assertEquals(Arrays.asList("601", "602"), saved.get("resIds"));
    }

    @Test
    public void removingAPictureWhoseUploadFailedKeepsTheOthers() throws Exception {
        logIn("zhanglin", "Teach2024");
        CirclesOfFriendsActivity board = openBoard().get();
        RecyclerView list = board.findViewById(R.id.rcy_messages);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        EditNoticeActivity editor = Robolectric.buildActivity(EditNoticeActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();

        // of two new pictures the first is gone before it is sent; the user takes its tile off
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.PICK_IMAGE);
        // A GridView makes child views only once laid out, so the grid is measured and laid out
        // before a tile is tapped. With the notice's two pictures in tiles 0 and 1, tapping tile 2
        // starts the picker.
        GridView photos = editor.findViewById(R.id.gv_photoes);
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1000);
        photos.getChildAt(2).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        // This test never writes this file, so its upload is the one expected to fail.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path",
                new ArrayList<>(Arrays.asList(gone.getPath(), picture("kept.jpg").getPath()))));
        // Item 2 is the first new picture, the missing file. The wait ends once its tile is marked
        // failed and the kept picture has added the third resource row.
        waitFor(() -> server.data.table("groupRes").size() == 3 && ((PhotoBean) photos.getAdapter().getItem(2)).isUploadError);
        // Laid out again so the grid's children match the adapter after the new tiles arrived.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1000);
        photos.getChildAt(2).findViewById(R.id.remove_pic).performClick();

        editor.findViewById(R.id.header_right_txt_btn).performClick();
        // The success toast marks the edit as saved on the server.
        waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        List<?> resIds = (List<?>) server.data.find("groupNotices", "id", "611").get("resIds");
        assertEquals(3, resIds.size());
        // The stored list keeps the seed's two ids first and adds one for the kept picture; the
        // removed failed tile adds nothing.
        assertEquals(Arrays.asList("601", "602"), resIds.subList(0, 2));
    }

    @Test
    public void picturesAddedToANoticeWithoutPicturesKeepTheirOrder() throws Exception {
        logIn("zhanglin", "Teach2024");
        // The class board's first notice is edited here; per the test's name it has no pictures,
        // so the picked files take tiles 0 and 1.
        CirclesOfFriendsActivity board = openClassBoard();
        RecyclerView list = board.findViewById(R.id.rcy_messages);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_edit).performClick();
        EditNoticeActivity editor = Robolectric.buildActivity(EditNoticeActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.PICK_IMAGE);
        // Here the select-pictures button starts the picker.
        editor.findViewById(R.id.btn_select_pics).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        File first = picture("first.jpg");
        File second = picture("second.jpg");
        GridView photos = editor.findViewById(R.id.gv_photoes);
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path",
                new ArrayList<>(Arrays.asList(first.getPath(), second.getPath()))));
        // the grid draws its tiles before the uploads report progress on them
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1000);
        SignedIn.settle();
        // The tiles keep the order the picker returned: first, then second.
        assertEquals(first.getPath(), ((PhotoBean) photos.getAdapter().getItem(0)).getPath());
        assertEquals(second.getPath(), ((PhotoBean) photos.getAdapter().getItem(1)).getPath());
    }

    @Test
    public void aNoticeWithoutTitleIsNotPublished() {
        logIn("zhanglin", "Teach2024");
        // The editor is opened directly with group 41 under arguments_one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicNoticeActivity.class)
                .putExtra("arguments_one", "41")
                .putExtra("arguments_three", true);
        PublicNoticeActivity editor = Robolectric.buildActivity(PublicNoticeActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("没有标题的通知");
        editor.findViewById(R.id.header_right_txt_btn).performClick();
        SignedIn.settle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // The table still holds only its two notices, so nothing was published.
        assertEquals(2, server.data.table("groupNotices").size());
    }

    @Test
    public void inAClassGroupOnlyItsAdminEditsAndManagesIt() {
        // A parent account on the class board finds the edit-notice control hidden.
        logIn("13800001003", "Parent2024");
        CirclesOfFriendsActivity parentBoard = openClassBoard();
        assertEquals(View.GONE, parentBoard.findViewById(R.id.tv_edit_notice).getVisibility());

        // Logging in again within the test replaces the stored user.
        logIn("zhanglin", "Teach2024");
        CirclesOfFriendsActivity adminBoard = openClassBoard();
        assertEquals(View.VISIBLE, adminBoard.findViewById(R.id.tv_edit_notice).getVisibility());
        // The update-group control must open GroupDetailsActivity with arguments_two set to true.
        adminBoard.findViewById(R.id.tv_update_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(adminBoard).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("arguments_two", false));
    }

    @Test
    public void theAdminsRowControlsShowWhenTheMemberListComesAfterTheNotices() throws Exception {
        logIn("zhanglin", "Teach2024");
        // a slow server: the member list answers only once the notices show
        String path = "phone/imclassgroupuserfk/loadbyclassgroupid";
        // The server's route table is private, so reflection fetches the member-list handler, both
        // to delegate to it and to restore it.
        java.lang.reflect.Field routes = SchoolServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        SchoolServer.Route members = ((Map<String, SchoolServer.Route>) routes.get(server)).get(path);
        java.util.concurrent.atomic.AtomicBoolean noticesShown = new java.util.concurrent.atomic.AtomicBoolean();
        // The replacement holds the member-list answer back, checking every 10 ms, until the test
        // has seen the notices, then answers as the original handler does.
        server.route(path, call -> {
            while (!noticesShown.get()) server.data.wait(10);
            return members.answer(call);
        });
        try {
            CirclesOfFriendsActivity board = Robolectric.buildActivity(CirclesOfFriendsActivity.class, classBoard()).setup().get();
            RecyclerView list = board.findViewById(R.id.rcy_messages);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            // The notices are on screen, and releasing the flag lets the member list arrive after
            // them, which is the order under test.
            noticesShown.set(true);
            waitFor(() -> board.getMembers() != null);
            // Called for its layout pass, so the first row's holder is laid out after the members
            // are in.
            text(list, 0, R.id.msg_title);
            assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit_more).getVisibility());
        } finally {
            noticesShown.set(true);
            server.route(path, members);
        }
    }

    /** The board of class group 61 in member view, once its notices and members are in. */
    private static CirclesOfFriendsActivity openClassBoard() {
        CirclesOfFriendsActivity board = Robolectric.buildActivity(CirclesOfFriendsActivity.class, classBoard()).setup().get();
        RecyclerView list = board.findViewById(R.id.rcy_messages);
        // Waits for both the notices and getMembers, so the rows the caller reads already have the
        // member list behind them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && board.getMembers() != null);
        return board;
    }

    /** What opens the board of class group 61. */
    private static Intent classBoard() {
        // A group entry built by hand and carried whole under arguments_one.
        GroupListBean.DataBean group = new GroupListBean.DataBean();
        group.id = "61";
        group.classid = "101";
        group.classname = "一年级(1)班";
        group.gradename = "一年级";
        return new Intent(RuntimeEnvironment.getApplication(), CirclesOfFriendsActivity.class).putExtra("arguments_one", group);
    }

    /** The board of work group 41 as the group's details open it in teacher view, once its first page shows. */
    private static ActivityController<CirclesOfFriendsActivity> openBoard() {
        // Teacher-view extras: arguments_two true, server_id "41", the group's name, and a long
        // groupId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclesOfFriendsActivity.class)
                .putExtra("arguments_two", true)
                .putExtra("server_id", "41")
                .putExtra("arguments_three", "一年级教研组")
                .putExtra("groupId", 20001L);
        ActivityController<CirclesOfFriendsActivity> board = Robolectric.buildActivity(CirclesOfFriendsActivity.class, intent).setup();
        RecyclerView list = board.get().findViewById(R.id.rcy_messages);
        // Returns once the adapter has at least one row, so callers can read position 0 at once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return board;
    }

    /** A small JPEG in the app's cache, as a picked picture. */
    static File picture(String name) throws Exception {
        // Written into this test application's cache dir, and its path is handed over as a picked
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap compressed to JPEG at quality 90 gives a real image file to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Reads the text of one view in a row, or null when that row has no view holder.
     */
    static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        // measure(0, 0) passes an UNSPECIFIED spec, and layout gives a 1000×4000 box, so the
        // RecyclerView creates and binds holders for the rows that fit; without this the list has
        // no holders to find.
        list.layout(0, 0, 1000, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Gives null for a row outside the laid-out area, for example one past what 4000 px hold.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}

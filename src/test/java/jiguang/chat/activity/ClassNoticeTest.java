/*
 * Tests class notices across roles against the local SchoolServer: publishing with an attached
 * document, opening a notice from the class banner or the affairs tab, confirming it was read, the
 * read statistics with per-member chat and a reminder to everyone unread, and deleting it. publish
 * runs the whole publishing flow and returns the new notice's id, which later steps use to find
 * the server record and to compare with intent extras. noticeList hosts ClassNoticeFragment in a
 * bare FragmentActivity with the arguments a class page would pass. ClassPages.switchUser and
 * LoginAs move between accounts within one test.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.MainTestSupport;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolData;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.fragment.NewAffairFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;
import jiguang.chat.R;
import jiguang.chat.activity.fragment.ClassNoticeFragment;
import jiguang.chat.activity.fragment.ReadNoticeStateFragment;
import jiguang.chat.entity.ReadNoticeBean;

/** Class notices: publish with a document, read, who has read it, remind who hasn't, delete. */
@RunWith(RobolectricTestRunner.class)
public class ClassNoticeTest {

    /** The teacher publishes a notice with a document to class 101 from its home; returns the notice's id. */
    private static String publish(ClassDetailsActivity home) throws Exception {
        // Menu entry 2 opens the notice publish screen.
        PublishNoitceActivity publish = ClassDynamicTest.publishFrom(home, 2, PublishNoitceActivity.class);
        // the document comes back from the file picker (request 3) and is uploaded at once
        File document = new File(RuntimeEnvironment.getApplication().getCacheDir(), "家长会纪要.pdf");
        // A small file with a PDF header is written into the app's cache so that the picker result
        // points at a file that exists.
        Files.write(document.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        publish.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("arguments_two", document.getPath()));
        SchoolServer server = SchoolServer.local();
        // The upload starts as soon as the file is picked, so the server's files table gains its
        // single record before publishing.
        ClassPages.waitFor(() -> server.data.table("files").size() == 1);
        // the class row's last entry adds a class
        RecyclerView classes = publish.findViewById(R.id.rcy_published_class);
        // the class's own entry carries the mark that takes it off again
        assertTrue(ClassPages.row(classes, 0).findViewById(R.id.icon).getMeasuredWidth() > 0);
        // The add-class entry is the adapter's last item, so its index is the item count minus
        // one.
        View addClass = ClassPages.row(classes, classes.getAdapter().getItemCount() - 1);
        assertEquals("添加班级", ((TextView) addClass.findViewById(R.id.name)).getText().toString());
        addClass.performClick();
        // This checks only that the class picker starts; no class is added, so the notice goes to
        // the home's own class 101.
        assertEquals(SendNoticeClassActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        ((EditText) publish.findViewById(R.id.et_input_title)).setText("春游通知");
        ((EditText) publish.findViewById(R.id.et_input_content)).setText("周五春游，请带好午餐");
        ClassPages.pause();
        // Publishing now sends the notice; the wait stands until the success toast shows.
        publish.findViewById(R.id.tv_publish_now).performClick();
        ClassPages.waitFor(() -> "发布成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        List<Map<String, Object>> notices = SchoolServer.local().data.table("notices");
        assertEquals(1, notices.size());
        assertEquals("101", notices.get(0).get("groupId"));
        // String.valueOf turns the stored id, whatever its type, into the String form that intent
        // extras are compared with.
        return String.valueOf(notices.get(0).get("id"));
    }

    @Test
    public void theClassMasterPublishesAndSeesItsStatisticsAndAParentReadsItFromTheClassBanner() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "ClassManager");
        String noticeId = publish(ClassHomeTest.openHome("101"));
        // the class master's banner opens the notice with the way to its read statistics
        ClassDetailsActivity masterHome = ClassHomeTest.openHome("101");
        TextView masterBanner = masterHome.findViewById(R.id.tv_notice);
        ClassPages.waitFor(() -> "春游通知".equals(masterBanner.getText().toString()));
        masterHome.findViewById(R.id.bg_notice).performClick();
        ClassNoticeDetailsActivity masterDetails = Robolectric.buildActivity(ClassNoticeDetailsActivity.class,
                shadowOf(masterHome).getNextStartedActivity()).setup().get();
        // For this account the details screen shows the header part that leads to the read
        // statistics.
        assertEquals(View.VISIBLE, masterDetails.findViewById(R.id.header_master_part).getVisibility());

        ClassPages.switchUser("13800001003", "Parent2024", "Guardian");
        ClassDetailsActivity parentHome = ClassHomeTest.openHome("101");
        TextView banner = parentHome.findViewById(R.id.tv_notice);
        ClassPages.waitFor(() -> "春游通知".equals(banner.getText().toString()));
        parentHome.findViewById(R.id.bg_notice).performClick();
        Intent detailsIntent = shadowOf(parentHome).getNextStartedActivity();
        // The banner passes the notice's id to the details screen as "arguments_one".
        assertEquals(noticeId, detailsIntent.getStringExtra("arguments_one"));
        ClassNoticeDetailsActivity details = Robolectric.buildActivity(ClassNoticeDetailsActivity.class, detailsIntent).setup().get();
        ClassPages.waitFor(() -> ClassPages.texts(details.getWindow().getDecorView()).contains("周五春游，请带好午餐"));
        // The file row shows only the document's name.
        assertEquals(Arrays.asList("家长会纪要.pdf"), ClassPages.texts(ClassPages.row(details.rcyFileList, 0)));
    }

    @Test
    public void aParentOpensThePublishedNoticeFromTheAffairsTab() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        String noticeId = publish(ClassHomeTest.openHome("101"));

        MainTestSupport.switchTo("13800001003", "Parent2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // NewAffairFragmentTest.childPage gives the affairs page whose list should show the new
        // notice at the top.
        RecyclerView affairs = NewAffairFragmentTest.childPage(main, 1, -1).getView().findViewById(R.id.rcy_list);
        ClassPages.waitFor(() -> affairs.findViewHolderForAdapterPosition(0) != null);
        assertTrue(ClassPages.texts(affairs.findViewHolderForAdapterPosition(0).itemView).contains("春游通知"));
        LoginAs.click(affairs.findViewHolderForAdapterPosition(0).itemView);
        // The start is not immediate after the click, so the test polls for it.
        ClassPages.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassNoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(noticeId, details.getStringExtra("arguments_one"));
        // opening it confirms the reading
        Map<String, Object> notice = SchoolServer.local().data.find("notices", "id", noticeId);
        // notice is fetched once, and this wait passes when the server adds 1003 to that map's
        // readers list.
        ClassPages.waitFor(() -> ((List<?>) notice.get("readers")).contains("1003"));
    }

    @Test
    public void theClassRowStillOffersAddingAClassAfterClassesArePicked() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        PublishNoitceActivity publish = ClassDynamicTest.publishFrom(ClassHomeTest.openHome("101"), 2, PublishNoitceActivity.class);
        RecyclerView classes = publish.findViewById(R.id.rcy_published_class);
        ClassPages.row(classes, classes.getAdapter().getItemCount() - 1).performClick();
        // The for-result request is kept so that the picker's answer can be handed back to the
        // publish screen below.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        SendNoticeClassActivity picker = Robolectric.buildActivity(SendNoticeClassActivity.class, pick).setup().get();
        ClassPages.waitFor(() -> picker.rcyClassList.getAdapter() != null);
        // class 101 comes marked; the teacher confirms it
        LoginAs.click(picker.findViewById(R.id.header_right_txt_btn));
        // Robolectric does not deliver the result by itself, so it is passed to the publish screen
        // by hand.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("一年级(1)班", ((TextView) ClassPages.row(classes, 0).findViewById(R.id.name)).getText().toString());
        // After classes are picked, the add entry is still the last item.
        View addClass = ClassPages.row(classes, classes.getAdapter().getItemCount() - 1);
        assertEquals("添加班级", ((TextView) addClass.findViewById(R.id.name)).getText().toString());
    }

    /**
     * The notice list of class 101 as a class page hands it its class and the edit mode (nothing in
     * the app hosts ClassNoticeFragment now), loaded.
     */
    private static RecyclerView noticeList(int userType, boolean editMode) throws Exception {
        // Class info for the given user type goes in as "arguments_one" and the edit mode as
        // "arguments_two"; 3 is used for the parent and 1 for teachers.
        ClassNoticeFragment fragment = new ClassNoticeFragment();
        Bundle args = new Bundle();
        args.putParcelable("arguments_one", ClassPages.classInfo(userType));
        args.putBoolean("arguments_two", editMode);
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view at once, so the reflective read
        // below finds the bound list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = ClassDynamicTest.noticeList(fragment);
        // The list is returned only once it holds at least one notice.
        ClassPages.waitFor(() -> !ClassDynamicTest.rows(list).isEmpty());
        return list;
    }

    private static String confirmText(RecyclerView list, int position) {
        // Reads the text of a row's confirm-read button.
        return ((TextView) ClassPages.row(list, position).findViewById(R.id.tv_confirm_read)).getText().toString();
    }

    private static List<String> names(ReadNoticeStateFragment tab) {
        // Collects the tv_name text of each row in a statistics tab, as many rows as the tab's
        // adapter holds.
        List<String> names = new ArrayList<>();
        RecyclerView users = tab.getView().findViewById(R.id.rcy_user);
        for (int i = 0; i < ClassDynamicTest.rows(users).size(); i++) {
            names.add(((TextView) ClassPages.row(users, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theStatisticsShowWhoReadTheNoticeAndTheReminderReachesWhoHasNot() throws Exception {
        // The logged-in teacher's info is kept for its IM id lookups further on.
        UserInfoBean teacher = ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        String noticeId = publish(ClassHomeTest.openHome("101"));
        Map<String, Object> notice = SchoolServer.local().data.find("notices", "id", noticeId);

        // a parent confirms it in the notice list
        ClassPages.switchUser("13800001003", "Parent2024", "Guardian");
        RecyclerView parentList = noticeList(3, false);
        TextView confirm = ClassPages.row(parentList, 0).findViewById(R.id.tv_confirm_read);
        assertEquals("确认收到", confirm.getText().toString());
        LoginAs.click(confirm);
        ClassPages.waitFor(() -> ((List<?>) notice.get("readers")).contains("1003"));
        // Once the server records the read, the same button reads "已确认".
        assertEquals("已确认", confirm.getText().toString());

        // the teacher opens it from the list, then its statistics
        ClassPages.switchUser("zhanglin", "Teach2024", "Teacher");
        RecyclerView teacherList = noticeList(1, true);
        ClassPages.tapRow(teacherList, 0);
        // The list's context is the hosting FragmentActivity, which is where the details screen
        // was queued.
        Intent detailsIntent = shadowOf((FragmentActivity) teacherList.getContext()).getNextStartedActivity();
        ClassNoticeDetailsActivity details = Robolectric.buildActivity(ClassNoticeDetailsActivity.class, detailsIntent).setup().get();
        // its bound counts (while the loading page shows, they are out of the view tree)
        TextView unreadNum = details.tvUnreadNum;
        // The read count reaches 1, the parent who confirmed.
        ClassPages.waitFor(() -> "1".equals(details.tvReadNum.getText().toString()));
        // The unread count is read from the screen, not fixed; it is reused for the statistics
        // header, the unread tab's size and the reminder recipients, e.g. an unread count of 4
        // must show "4人未读".
        int unread = Integer.parseInt(unreadNum.getText().toString());
        assertTrue(unread > 0);
        LoginAs.click(details.findViewById(R.id.header_master_part));
        AnnouncementOfStatisticsActivity statistics = Robolectric.buildActivity(AnnouncementOfStatisticsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TextView readNum = statistics.findViewById(R.id.tv_read_num);
        ClassPages.waitFor(() -> (unread + "人未读").equals(readNum.getText().toString()));
        List<ReadNoticeStateFragment> tabs = new ArrayList<>();
        // Every fragment of the statistics screen is cast to ReadNoticeStateFragment; index 0 is
        // the unread tab and index 1 the read tab.
        for (Object f : statistics.getSupportFragmentManager().getFragments()) tabs.add((ReadNoticeStateFragment) f);
        List<String> unreadNames = names(tabs.get(0));
        assertEquals(unread, unreadNames.size());
        // The parent who confirmed is not in the unread tab.
        assertFalse(unreadNames.contains("刘洋"));
        // a member's message button opens the chat with that member
        RecyclerView unreadUsers = tabs.get(0).getView().findViewById(R.id.rcy_user);
        LoginAs.click(ClassPages.row(unreadUsers, 0).findViewById(R.id.send_msg));
        ClassPages.waitFor(() -> shadowOf(statistics).peekNextStartedActivity() != null);
        Intent chat = shadowOf(statistics).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        String memberId = ((ReadNoticeBean.ReadNoticeUser) ClassDynamicTest.rows(unreadUsers).get(0)).userId;
        // The chat target is the IM id that the teacher's user info gives for the member's user
        // id.
        assertEquals(teacher.getImUserId(memberId), chat.getStringExtra("targetId"));

        LoginAs.click(statistics.findViewById(R.id.btn_readed));
        ClassPages.waitFor(() -> "1人已读".equals(readNum.getText().toString()));
        assertEquals(Arrays.asList("刘洋"), names((ReadNoticeStateFragment) statistics.getSupportFragmentManager().getFragments().get(1)));
        // The remind button is hidden on the read tab.
        assertEquals(View.GONE, statistics.tvRemind.getVisibility());

        // back on the unread tab, one tap reminds them all
        LoginAs.click(statistics.findViewById(R.id.btn_unread));
        ClassPages.waitFor(() -> (unread + "人未读").equals(readNum.getText().toString()));
        LoginAs.click(statistics.tvRemind);
        ClassPages.waitFor(() -> ShadowToast.showedToast("提醒成功"));
        // The first sysMessages record is the reminder; its toUsers field holds comma-separated
        // user ids, one for each unread member, with 1004 included and the reader 1003 left out.
        Map<String, Object> sent = SchoolServer.local().data.table("sysMessages").get(0);
        List<String> toUsers = Arrays.asList(String.valueOf(sent.get("toUsers")).split(","));
        assertEquals(unread, toUsers.size());
        assertTrue(toUsers.contains("1004"));
        assertFalse(toUsers.contains("1003"));
        // url1 joins the class id, the notice id, 1 and "class" with commas.
        assertEquals("101," + noticeId + ",1,class", sent.get("url1"));

        // an unread student finds the reminder in the chat with the teacher
        LoginAs.user("liuxiao", "Stu2024", "Student");
        // The student's single conversation with the teacher's IM id ends with the reminder text.
        List<Message> messages = JMessageClient.getSingleConversation(teacher.getImUserId(), null).getAllMessage();
        assertEquals("阅读公告提醒", ((TextContent) messages.get(messages.size() - 1).getContent()).getText());
    }

    @Test
    public void theSenderDeletesTheNoticeFromTheListAndOthersCannot() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        String noticeId = publish(ClassHomeTest.openHome("101"));

        // neither a parent's long press nor another teacher's offers deleting
        Dialog shown = ShadowDialog.getLatestDialog();
        ClassPages.switchUser("13800001003", "Parent2024", "Guardian");
        ClassPages.row(noticeList(3, false), 0).performLongClick();
        // the parent confirms the notice, then a copy of it that the server has lost: only the copy is unmarked
        SchoolData data = SchoolServer.local().data;
        // The new HashMap is a shallow copy that would share the original's readers list, so a
        // fresh empty list is put in and a new id makes it a separate notice.
        Map<String, Object> copy = data.insert("notices", new HashMap<>(data.find("notices", "id", noticeId)));
        copy.put("id", data.newId());
        copy.put("readers", new ArrayList<>());
        // The reloaded list shows both notices, and confirming row 1 marks the original, as the
        // wait proves, so row 0 is the copy.
        RecyclerView parentList = noticeList(3, false);
        ClassPages.row(parentList, 1).findViewById(R.id.tv_confirm_read).performClick();
        ClassPages.waitFor(() -> ((List<?>) data.find("notices", "id", noticeId).get("readers")).contains("1003"));
        // The copy leaves the server but stays in the loaded list; confirming it gets "记录不存在", and
        // the row stays unconfirmed.
        data.table("notices").remove(copy);
        ClassPages.row(parentList, 0).findViewById(R.id.tv_confirm_read).performClick();
        ClassPages.waitFor(() -> ShadowToast.showedToast("记录不存在"));
        assertEquals(Arrays.asList("确认收到", "已确认"), Arrays.asList(confirmText(parentList, 0), confirmText(parentList, 1)));
        ClassPages.switchUser("13800001006", "Teach2025", "TeacherCourse");
        ClassPages.row(noticeList(1, true), 0).performLongClick();
        // No new dialog appeared for either account.
        assertSame(shown, ShadowDialog.getLatestDialog());

        ClassPages.switchUser("zhanglin", "Teach2024", "Teacher");
        RecyclerView list = noticeList(1, true);
        ClassPages.row(list, 0).performLongClick();
        // The sender's long press offers delete, and the notice disappears from both the list and
        // the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_notice).performClick();
        ClassPages.waitFor(() -> ShadowToast.showedToast("删除成功"));
        assertTrue(ClassDynamicTest.rows(list).isEmpty());
        assertNull(SchoolServer.local().data.find("notices", "id", noticeId));
    }
}

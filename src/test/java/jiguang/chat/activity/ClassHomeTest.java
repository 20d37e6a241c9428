/*
 * Covers the class home as reached from the main screen: its name and member count, the menu's
 * address book, member sync and admin handover on the class info screen, and switching the shown
 * class (teacher) or child (guardian). openHome and next are navigation helpers that other tests
 * reuse. Each screen is started by taking the intent the previous screen queued and building that
 * activity with Robolectric. The last test checks the refusals: sync by a teacher who is not the
 * admin, an unknown account, and handing the admin to someone who does not teach the class.
 */
package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.adapter.OrganizationAdapter;
import com.ixsara.educationfuture.activity.AdressBookActivity;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jiguang.chat.R;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.utils.UserInfoHelper;

import java.util.List;

/** The class home, the class info and handing the admin on, switching the class or the child. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeTest {

    /** The class home as the user opens it: the main screen's 首页 tab, then the class in its list. */
    static ClassDetailsActivity openHome(String groupId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar_layout)).getChildAt(4).performClick();
        // A one-element array holds the found row because the lambda can capture only effectively
        // final locals; -1 means not found yet, and if several rows match, the last one wins.
        int[] row = {-1};
        ClassPages.waitFor(() -> {
            RecyclerView organs = main.findViewById(R.id.rcy_organs);
            // The class list may not be inflated yet, so a missing view counts as no classes and
            // the wait keeps polling.
            List<OrganizationInfoBean.OrganizationInfo> orgs = organs == null ? List.of() : ((OrganizationAdapter) organs.getAdapter()).getData();
            for (int i = 0; i < orgs.size(); i++) if (groupId.equals(orgs.get(i).groupId)) row[0] = i;
            return row[0] >= 0;
        });
        ClassPages.tapRow(main.findViewById(R.id.rcy_organs), row[0]);
        ClassDetailsActivity home = next(main, ClassDetailsActivity.class);
        TextView name = home.findViewById(R.id.grade_name);
        // The home fills in the class name after loading, so it is returned only once the name is
        // non-empty.
        ClassPages.waitFor(() -> name.getText().length() > 0);
        return home;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next queued start intent, checks that it names the expected screen and builds
        // that screen through setup; if no intent was queued, getComponent throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void teacherOpensTheClassSyncsItsMembersAndHandsTheAdminOn() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        ClassDetailsActivity home = openHome("101");
        assertEquals("一年级(1)班", ((TextView) home.findViewById(R.id.grade_name)).getText().toString());
        // The seeded class 101 has five members.
        assertEquals("成员：5人", ((TextView) home.findViewById(R.id.members_num)).getText().toString());

        // the menu's address book (opened by the router, on its thread) lists the class's members
        ClassPages.tapRow(home.findViewById(R.id.rcyMenus), 3);
        // (the main screen's battery request names no screen of the app)
        ClassPages.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null
                && shadowOf(home).peekNextStartedActivity().getComponent() != null);
        // The address book's members load later, so the next line waits for a known member's name
        // to show.
        AdressBookActivity book = next(home, AdressBookActivity.class);
        ClassPages.waitFor(() -> ClassPages.texts(book.getWindow().getDecorView()).contains("刘晓"));

        home.findViewById(R.id.header_right_btn).performClick();
        ClassInfoActivity info = next(home, ClassInfoActivity.class);
        info.findViewById(R.id.update_group_members).performClick();
        // The sync reports success through a toast, so the test polls the latest toast.
        ClassPages.waitFor(() -> "同步成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        info.findViewById(R.id.transfer_manager).performClick();
        TransferMasterActivity transfer = next(info, TransferMasterActivity.class);
        ((EditText) transfer.findViewById(R.id.et_current_administrator)).setText("13800001006");
        // The entered number is looked up, and the button only reads "转让管理员" once the account is
        // found; the click waits for that.
        ClassPages.waitFor(() -> "转让管理员".equals(((TextView) transfer.findViewById(R.id.transfer_management_riht)).getText().toString()));
        transfer.findViewById(R.id.transfer_management_riht).performClick();
        ClassPages.waitFor(() -> "转让成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server's record for class 101 now names account 1006 as master.
        assertEquals("1006", SchoolServer.local().data.find("classes", "classId", "101").get("masterId"));
    }

    @Test
    public void teacherSwitchesTheClass() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        ClassDetailsActivity home = openHome("101");
        home.findViewById(R.id.header_right_btn0).performClick();
        Intent switchClass = shadowOf(home).getNextStartedActivity();
        assertEquals(SwitchClassActivity.class.getName(), switchClass.getComponent().getClassName());
        SwitchClassActivity picker = Robolectric.buildActivity(SwitchClassActivity.class, switchClass).setup().get();
        RecyclerView list = picker.rcyClassList;
        // This teacher has two classes, and the second row is picked.
        ClassPages.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ClassPages.tapRow(list, 1);
        picker.headerView.findViewById(R.id.header_right_txt_btn).performClick();
        // Confirming with a class picked finishes the picker.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results by itself, so the picker's result intent is handed
        // to the home, which then shows the second class.
        shadowOf(home).receiveResult(switchClass, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView name = home.findViewById(R.id.grade_name);
        ClassPages.waitFor(() -> name.getText().toString().equals("二年级(1)班"));
    }

    @Test
    public void aTeacherWhoConfirmsBeforeTheClassesArriveStaysOnThePicker() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        ClassDetailsActivity home = openHome("101");
        home.findViewById(R.id.header_right_btn0).performClick();
        Intent switchClass = shadowOf(home).getNextStartedActivity();
        // The screen is built and its confirm button clicked inside one supplier, before the class
        // list has arrived; the picker must stay open and still load its two classes afterwards.
        SwitchClassActivity picker = ClockInTestSupport.startAndDraw(() -> {
            SwitchClassActivity screen = Robolectric.buildActivity(SwitchClassActivity.class, switchClass).setup().get();
            screen.headerView.findViewById(R.id.header_right_txt_btn).performClick();
            return screen;
        });
        assertFalse(picker.isFinishing());
        ClassPages.waitFor(() -> picker.rcyClassList.getAdapter() != null && picker.rcyClassList.getAdapter().getItemCount() == 2);
    }

    @Test
    public void guardianSwitchesTheChild() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Guardian");
        ClassDetailsActivity home = openHome("201");
        // Opening the guardian's class home leaves student 1005 as the stored student.
        assertEquals("1005", UserInfoHelper.getInstance().getStudentInfo().studentId);
        home.findViewById(R.id.header_right_btn0).performClick();
        SwitchKidActivity kids = next(home, SwitchKidActivity.class);
        RecyclerView list = kids.rcyClassList;
        ClassPages.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ClassPages.tapRow(list, 0);
        kids.headerView.findViewById(R.id.header_right_txt_btn).performClick();
        // Confirming the single child row replaces the stored student info with that child's.
        assertEquals("张浩", UserInfoHelper.getInstance().getStudentInfo().studentName);
    }

    @Test
    public void onlyTheAdminSyncsAndOnlyATeacherOfTheClassTakesTheAdminOver() throws Exception {
        // This teacher is not the admin of class 101.
        ClassPages.logIn("13800001006", "Teach2025", "TeacherCourse");
        ClassDetailsActivity home = openHome("101");
        home.findViewById(R.id.header_right_btn).performClick();
        ClassInfoActivity info = next(home, ClassInfoActivity.class);
        info.findViewById(R.id.update_group_members).performClick();
        // The sync is refused with the admin-only toast.
        ClassPages.waitFor(() -> "只有班级管理员可以同步成员".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        info.findViewById(R.id.transfer_manager).performClick();
        TransferMasterActivity transfer = next(info, TransferMasterActivity.class);
        EditText name = transfer.findViewById(R.id.et_current_administrator);
        name.setText("13800009999");
        TextView unknown = transfer.findViewById(R.id.new_adminstrator_info);
        // An unregistered number shows the not-found message under the field.
        ClassPages.waitFor(() -> "该用户不存在".equals(unknown.getText().toString()));
        name.setText("13800001003");
        TextView button = transfer.findViewById(R.id.transfer_management_riht);
        // A registered number hides that message, and the button is not activated; the click below
        // then ends in the not-a-teacher-of-this-class toast.
        ClassPages.waitFor(() -> unknown.getVisibility() != android.view.View.VISIBLE && !button.isActivated());
        transfer.findViewById(R.id.transfer_management_riht).performClick();
        ClassPages.waitFor(() -> "该账号不是本班老师".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The master of class 101 is still 1001.
        assertEquals("1001", SchoolServer.local().data.find("classes", "classId", "101").get("masterId"));
    }
}

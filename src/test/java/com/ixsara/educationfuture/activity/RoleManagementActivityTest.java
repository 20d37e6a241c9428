/*
 * Exercises the role screens of a logged-in user against a freshly reset local school server.
 * Tests log in through AccountScreens, build each screen with Robolectric, and pass the intent one
 * screen started into the next screen they build, so a whole flow runs screen by screen. The roles
 * list is polled until its adapter is set, because the roles arrive from the server. Results are
 * checked in three places: the user info kept in SharedPrefs, the chat client's logged-in user,
 * and the server's users table.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.AccountScreens.idle;
import static com.ixsara.educationfuture.activity.AccountScreens.logIn;
import static com.ixsara.educationfuture.activity.AccountScreens.started;
import static com.ixsara.educationfuture.activity.AccountScreens.tap;
import static com.ixsara.educationfuture.activity.AccountScreens.type;
import static com.ixsara.educationfuture.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The roles of a logged-in user: list, switch, add a guardian role. */
@RunWith(RobolectricTestRunner.class)
public class RoleManagementActivityTest {

    private SchoolServer server;

    @Before
    public void pointAppAtLocalServer() throws Exception {
        server = AccountScreens.freshStart();
        // Logging the chat client out first means the chat user asserted at the end of the switch
        // test can only come from the switch itself.
        JMessageClient.logout();
    }

    @Test
    public void aTeacherSwitchesToTheGuardianRoleAndTheChatLogsInAgain() throws Exception {
        logIn("zhanglin", "Teach2024");
        RoleManagementActivity activity = Robolectric.buildActivity(RoleManagementActivity.class, new Intent()).setup().get();
        ListView roles = activity.findViewById(R.id.lv_roles_list);
        waitUntil(() -> roles.getAdapter() != null);
        // The seeded teacher has three roles, so the list shows three rows.
        assertEquals(3, roles.getAdapter().getCount());

        // Clicks the second row; the test then expects role id "1001-2" to be stored, so the
        // second row carries that role.
        row(roles, 1).findViewById(R.id.llContent).performClick();
        idle();
        started(activity, MainActivity.class);
        UserInfoBean user = SharedPrefs.getInstance().getUserInfo();
        assertEquals("1001-2", user.roleId);
        assertEquals("330106_1001", JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void aRecreatedScreenKeepsOneRolesListOnItsBackStack() throws Exception {
        logIn("zhanglin", "Teach2024");
        RoleManagementActivity roles = Robolectric.buildActivity(RoleManagementActivity.class, new Intent())
                .setup().recreate().get();
        // After setup and one recreation, the back stack holds exactly one entry, so recreating
        // the screen must not stack a second roles list.
        assertEquals(1, roles.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aMemberOfStaffAddsTheGuardianRoleWithTheChildsAccount() throws Exception {
        logIn("wangqiang", "Staff2024");
        RoleManagementActivity roles = Robolectric.buildActivity(RoleManagementActivity.class, new Intent()).setup().get();
        // Tapping add before the roles have loaded would act on an empty list, so the test waits
        // for the adapter first.
        waitUntil(() -> ((ListView) roles.findViewById(R.id.lv_roles_list)).getAdapter() != null);
        tap(roles, R.id.add_new_role);
        tap(roles, R.id.next_step);

        CommitNewRoleActivity commit = Robolectric.buildActivity(CommitNewRoleActivity.class,
                started(roles, CommitNewRoleActivity.class)).setup().get();
        type(commit, R.id.et_account, "liuxiao");
        type(commit, R.id.et_psd, "Stu2024");
        tap(commit, R.id.complete);
        // the child's name shows, and a dialog asks to confirm it
        waitUntil(() -> "刘晓".contentEquals(((TextView) commit.findViewById(R.id.error_tip)).getText()));
        // Confirming the dialog accepts the shown child and moves on to the guardian details
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        RecordParentsInfoActivity parent = Robolectric.buildActivity(RecordParentsInfoActivity.class,
                started(commit, RecordParentsInfoActivity.class)).setup().get();
        // the account exists: no name, password or gender is asked for
        assertFalse(parent.findViewById(R.id.et_name).isShown());
        tap(parent, R.id.ll_relationship_with_kid);
        // Picks the relationship at position 1; the end of the test expects it stored on the child
        // link as relation "2".
        RegisterActivityTest.choose(1);
        tap(parent, R.id.next_step);
        started(parent, MainActivity.class);
        // 切换账号: the kept account logs in again with its password, then asks for one of its roles
        SwitchAccountActivity accounts = Robolectric.buildActivity(SwitchAccountActivity.class,
                new Intent().putExtra("isShow", 0)).setup().get();
        ListView list = accounts.findViewById(R.id.account_list);
        // Clicks the first kept account, the one just extended with the guardian role.
        list.performItemClick(row(list, 0), 0, 0);
        started(accounts, SelectRoleActivity.class);

        Map<String, Object> staff = server.data.find("users", "loginName", "wangqiang");
        assertTrue(staff.get("roles").toString().contains("Guardian"));
        // The children entry is a list of maps; the first one must point at student "1004" with
        // the chosen relation.
        List<Map<String, Object>> children = (List<Map<String, Object>>) staff.get("children");
        assertEquals("1004", children.get(0).get("studentId"));
        assertEquals("2", children.get(0).get("relation"));
    }

    @Test
    public void aGuardianCanAddNoRoleAndAWrongChildPasswordIsRefused() throws Exception {
        logIn("zhanglin", "Teach2024");
        RoleManagementActivity roles = Robolectric.buildActivity(RoleManagementActivity.class, new Intent()).setup().get();
        waitUntil(() -> ((ListView) roles.findViewById(R.id.lv_roles_list)).getAdapter() != null);
        tap(roles, R.id.add_new_role);
        // The seeded teacher already has every role this screen can add, so adding one is refused
        // with a toast.
        assertEquals("无可加角色", ShadowToast.getTextOfLatestToast());

        logIn("wangqiang", "Staff2024");
        // The add screen is built directly with the guardian role, after logging in as the staff
        // member, so the wrong password can be tried without going through the roles list.
        Intent guardian = new Intent(roles, CommitNewRoleActivity.class)
                .putExtra("arguments_one", guardianRole());
        CommitNewRoleActivity commit = Robolectric.buildActivity(CommitNewRoleActivity.class, guardian).setup().get();
        type(commit, R.id.et_account, "liuxiao");
        // One character off the child's real password used in the previous test, so the server
        // answers with the account-or-password error.
        type(commit, R.id.et_psd, "Stu2025");
        tap(commit, R.id.complete);
        TextView error = commit.findViewById(R.id.error_tip);
        waitUntil(() -> "账号或密码错误".contentEquals(error.getText()));
        // A refused account must not start any further screen.
        assertEquals(null, Shadows.shadowOf(commit).peekNextStartedActivity());
    }

    /** The role AddNewRoleFragment offers a teacher or member of staff. */
    private static com.ixsara.educationfuture.bean.CheckVertifyCodeResponse.DataBean guardianRole() {
        // DataBean is an inner class, so it is created through an instance of the response class.
        // The fields are set as the role picker would leave a chosen guardian role.
        com.ixsara.educationfuture.bean.CheckVertifyCodeResponse.DataBean role =
                new com.ixsara.educationfuture.bean.CheckVertifyCodeResponse().new DataBean();
        role.type = "Guardian";
        role.typeName = "家长";
        role.isSelected = true;
        return role;
    }

    /**
     * Builds the row straight from the adapter with no view to reuse, so it works whether or not
     * the list has been laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}

/*
 * Drives the class group details screen for group 61 against the local school server, which is
 * reset before each test, with a teacher who opens the group as its admin. Each test builds the
 * next activity from the intent the details screen fired, acts on that activity's views, then
 * reads the server's own tables through group61 and member to check what was stored. Both helpers
 * lock on server.data before looking up rows. Setup waits until the member count reads three
 * before any test runs.
 */
package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import jiguang.chat.entity.GroupListBean;

/** A class group's details and members; inviting class members, bringing the members up to date, handing over the admin. */
@RunWith(RobolectricTestRunner.class)
public class ClassGroupDetailsTest {

    private SchoolServer server;
    private GroupDetailsActivity details;

    @Before
    public void openTheGroupAsItsAdmin() throws Exception {
        // Resetting the server gives every test the same seeded group with three members, which
        // the count check below relies on.
        server = SchoolServer.local();
        server.reset();
        LoginAs.user("zhanglin", "Teach2024", "Teacher");
        // as CirclesOfFriendsActivity starts it for the admin
        GroupListBean.DataBean group = new GroupListBean.DataBean();
        // The group is found by id 61, the same id the helpers later look up in the server's
        // classGroups and classGroupUsers tables.
        group.id = "61";
        group.classid = "101";
        group.classname = "一年级(1)班";
        group.gradename = "一年级";
        group.schoolname = "湖滨实验小学";
        // The group bean goes under arguments_one and the admin flag, set true, under
        // arguments_two.
        Intent intent = new Intent().putExtra("arguments_one", group).putExtra("arguments_two", true);
        details = Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
        TextView count = details.findViewById(R.id.members_num);
        // The member count fills in only after setup returns, so the test waits for the text
        // before asserting it.
        LoginAs.await(() -> "共3人".contentEquals(count.getText()));
        assertEquals("共3人", count.getText().toString());
    }

    @Test
    public void adminInvitesAClassmateAndHandsTheAdminOver() throws Exception {
        GridView grid = details.findViewById(R.id.gv_members);
        // The last cell of the member grid starts the invite screen, so the click goes to position
        // count minus one; with three members that is the cell after them.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // The picker is built from the intent the details screen started, so it gets whatever
        // extras that screen put on it.
        SelectUserToJoinActivity select = Robolectric.buildActivity(SelectUserToJoinActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView classes = select.findViewById(R.id.lv_class_list);
        LoginAs.await(() -> classes.getAdapter() != null);
        // Tapping the first class row is what fills the people list that the next wait checks.
        tapRow(classes, 0);
        // the class by its grade and name, with the class group's creation beside it
        assertEquals("一年级(1)班", ((TextView) classes.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(" (2024-09-01 08:00:00)", ((TextView) classes.getChildAt(0).findViewById(R.id.num)).getText().toString());
        RecyclerView people = select.findViewById(R.id.lv_user_list);
        LoginAs.await(() -> people.getAdapter() != null);
        // One row is expected: the single classmate offered for inviting, whose id 1007 the
        // membership check below looks for.
        assertEquals(1, people.getAdapter().getItemCount());
        tapRow(people, 0);
        assertEquals("王欣", ((TextView) people.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        LoginAs.click(select.findViewById(R.id.selected_confirm));
        // Confirming closes the picker, and after that the server must hold a classGroupUsers row
        // for user 1007 in group 61.
        LoginAs.await(select::isFinishing);
        assertNotNull(member("1007"));

        LoginAs.click(details.findViewById(R.id.transfer_management_riht));
        TransferManagmentRightActivity transfer = Robolectric.buildActivity(TransferManagmentRightActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ((EditText) transfer.findViewById(R.id.et_current_administrator)).setText("13800001003");
        LoginAs.click(transfer.findViewById(R.id.transfer_management_riht));
        LoginAs.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("刘洋 湖滨实验小学", ((TextView) transfer.findViewById(R.id.new_adminstrator_info)).getText().toString());
        LoginAs.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // Confirming moves masterId from 1001 to 1003 and swaps the two roles: 1 marks the admin
        // and 0 a plain member, so 1003 goes 0 to 1 and 1001 goes 1 to 0.
        LoginAs.await(() -> "1003".equals(group61().get("masterId")));
        assertEquals("1003", group61().get("masterId"));
        assertEquals(1L, ((Number) member("1003").get("role")).longValue());
        assertEquals(0L, ((Number) member("1001").get("role")).longValue());
    }

    @Test
    public void updatingBringsInTheClassAndAnUnknownNewAdminIsRefused() throws Exception {
        // Updating brings in the class member who is not yet in the group, raising the count from
        // three to four.
        LoginAs.click(details.findViewById(R.id.update_class_member));
        TextView count = details.findViewById(R.id.members_num);
        LoginAs.await(() -> "共4人".contentEquals(count.getText()));
        assertEquals("共4人", count.getText().toString());

        LoginAs.click(details.findViewById(R.id.transfer_management_riht));
        TransferManagmentRightActivity transfer = Robolectric.buildActivity(TransferManagmentRightActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // With the field left empty the click is refused at once with a toast, so this assert
        // needs no wait.
        LoginAs.click(transfer.findViewById(R.id.transfer_management_riht));
        assertEquals("请输入新管理员的手机或登录账号", ShadowToast.getTextOfLatestToast());
        ((EditText) transfer.findViewById(R.id.et_current_administrator)).setText("nobody");
        LoginAs.click(transfer.findViewById(R.id.transfer_management_riht));
        TextView info = transfer.findViewById(R.id.new_adminstrator_info);
        // An account the server does not know leaves the info line reading 该用户不存在 and opens no
        // dialog, so masterId stays 1001.
        LoginAs.await(() -> "该用户不存在".contentEquals(info.getText()));
        assertEquals("该用户不存在", info.getText().toString());
        assertEquals("1001", group61().get("masterId"));
    }

    @Test
    public void adminRemovesAMemberButNotTheAdmin() throws Exception {
        LoginAs.click(details.findViewById(R.id.rl_check_members));
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // the bound list: while the members load, the loading page stands in for the content
        RecyclerView list = members.rcyMembers;
        LoginAs.await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is measured and laid out, so the list gets a
        // 1000 by 2000 area before row 0 is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 0 is the admin, whose delete is refused on the spot with a toast and removes
        // nothing.
        LoginAs.click(list.getChildAt(0).findViewById(R.id.btn_delete));
        assertEquals("无法移除管理员", ShadowToast.getTextOfLatestToast());
        // Scrolling and then laying out again ensures a holder exists for adapter position 1, user
        // 1003, before its delete button is clicked.
        list.scrollToPosition(1);
        list.layout(0, 0, 1000, 2000);
        LoginAs.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete));
        LoginAs.await(() -> member("1003") == null);
        // the toast comes with the server's answer, after the server has removed the member
        LoginAs.await(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        // Once the server has answered, the adapter has dropped the removed row, so two of the
        // three rows are left.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Gives the list a real size so its rows exist, then clicks one; the position is a child index
     * among laid-out rows, not an adapter position.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        LoginAs.click(list.getChildAt(position));
    }

    /**
     * Returns the group 61 row of the classGroups table while holding the server data lock.
     */
    private Map<String, Object> group61() {
        synchronized (server.data) {
            return server.data.find("classGroups", "id", "61");
        }
    }

    /**
     * Scans group 61's membership rows for the given user id; null means the user is not a member,
     * which the removal test waits for.
     */
    private Map<String, Object> member(String userId) {
        synchronized (server.data) {
            for (Map<String, Object> m : server.data.findAll("classGroupUsers", "classgroupid", "61")) {
                if (userId.equals(m.get("userid"))) return m;
            }
            return null;
        }
    }
}

/*
 * Exercises the group list screens against the reset local server: MyGroupActivity's pager of
 * fragments, and GroupListActivity's list of class groups with its create button. Pages 0 and 1
 * both hold a work group list, and page 1 also holds the class list. Views in the pager are
 * reached through list, which picks the fragment whose arguments_one equals the page index, and
 * through classList, which returns null until the pager has two pages. Tapping a class opens
 * ClassDetailsActivity, whose shown name and member count classHome reads back. Creating a class
 * group is checked both as a refusal when none is left to make and as new rows in the server's
 * tables.
 */
package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.chat.activity.AddFriendActivity;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.jpush.im.android.api.model.ChatStore;
import cn.jpush.im.android.api.model.GroupInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.activity.ClassDetailsActivity;

/** My groups and the class groups; a class master makes the missing class group. */
@RunWith(RobolectricTestRunner.class)
public class ClassGroupListTest {

    @Before
    public void logIn() throws Exception {
        // Every test starts from the seeded data and a teacher session, and one test then logs in
        // as another user.
        SchoolServer.local().reset();
        LoginAs.user("zhanglin", "Teach2024", "Teacher");
    }

    @Test
    public void myGroupsListsTheClassGroupAndOpensIt() throws Exception {
        // the chat group of the seed's work group 41, which 张琳 created
        ChatStore.createGroup(20001, "一年级教研组", "330106_1001", Arrays.asList("330106_1002"));
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        // The fragment's view may not exist yet, so the wait checks that the list is found before
        // it reads the adapter.
        LoginAs.await(() -> list(groups, 0, R.id.rcy_group_for_work) != null
                && list(groups, 0, R.id.rcy_group_for_work).getAdapter() != null);
        GroupInfo created = (GroupInfo) ((BaseQuickAdapter<?, ?>) list(groups, 0, R.id.rcy_group_for_work).getAdapter()).getItem(0);
        assertEquals("一年级教研组", created.getGroupName());
        // the work groups start at the top of the page (the empty class list takes no room), as tall as their rows
        RecyclerView work = list(groups, 0, R.id.rcy_group_for_work);
        // A top of 0 shows that nothing above takes room, and a height equal to one row shows that
        // the list wraps its single row.
        assertEquals(0, work.getTop());
        assertEquals(work.getChildAt(0).getHeight(), work.getHeight());

        ((ViewPager) groups.findViewById(R.id.vp_group)).setCurrentItem(1);
        LoginAs.await(() -> classList(groups) != null && classList(groups).getAdapter() != null);
        // On page 1 this teacher's work list is empty, while the class list holds one group.
        assertEquals(0, list(groups, 1, R.id.rcy_group_for_work).getAdapter().getItemCount());
        RecyclerView list = classList(groups);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        LoginAs.click(list.getChildAt(0));
        // The tapped class opens its home, which for this seed shows the class name and a member
        // count of five.
        assertEquals("一年级(1)班 成员：5人", classHome(shadowOf(groups).getNextStartedActivity()));
    }

    @Test
    public void aUserWithoutAClassSeesTheWorkGroupHeJoined() throws Exception {
        // The second login replaces the teacher with a user who has no class but who has joined
        // one work group.
        LoginAs.user("wangqiang", "Staff2024", "Executive");
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        ((ViewPager) groups.findViewById(R.id.vp_group)).setCurrentItem(1);
        // his empty class list leaves the page in sight, with his work group on it
        LoginAs.waitFor(() -> classList(groups) != null && classList(groups).getAdapter() != null);
        LoginAs.waitFor(() -> list(groups, 1, R.id.rcy_group_for_work).getAdapter() != null);
        // That work group is one row on page 1 even though the class list on the same page is
        // empty.
        assertEquals(1, list(groups, 1, R.id.rcy_group_for_work).getAdapter().getItemCount());
    }

    @Test
    public void classGroupListShowsTheGroupsAndAMasterWithAllGroupsMadeCannotMakeMore() throws Exception {
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.rcy_group_list);
        LoginAs.await(() -> list.getAdapter() != null);
        // One class group is listed, and with all of this master's class groups made, the create
        // button below has nothing left to make.
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // the grade's name, then the class's name within it
        assertEquals("一年级(1)班", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        LoginAs.click(list.getChildAt(0));
        assertEquals("一年级(1)班 成员：5人", classHome(shadowOf(groups).getNextStartedActivity()));

        // The header's right button tries to create a class group, and the refusal comes as a
        // toast once the check is done.
        LoginAs.click(groups.findViewById(R.id.header_right_btn));
        LoginAs.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前无更多班级群可创建", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMasterMakesTheGroupOfHerClassWithoutOne() throws Exception {
        // Making user 1001 master of class 201 in the live server data, before the screen loads,
        // gives the teacher a class without a group, so creating has something to make.
        SchoolServer.local().data.find("classes", "classId", "201").put("masterId", "1001");
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.rcy_group_list);
        LoginAs.await(() -> list.getAdapter() != null);
        LoginAs.click(groups.findViewById(R.id.header_right_btn));
        // After creating, the list holds two groups: the existing one and the new one for class
        // 201.
        LoginAs.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // the master is the new group's admin, the class's student (her own child) its member
        Map<String, Object> made = SchoolServer.local().data.find("classGroups", "classId", "201");
        Map<Object, Object> roles = new HashMap<>();
        // Roles are collected by user id so the asserts do not depend on row order; assertEquals
        // here compares Objects, so the int 1 is boxed to Integer and the stored role must be an
        // Integer too.
        for (Map<String, Object> m : SchoolServer.local().data.findAll("classGroupUsers", "classgroupid", made.get("id"))) {
            roles.put(m.get("userid"), m.get("role"));
        }
        assertEquals(1, roles.get("1001"));
        assertEquals(0, roles.get("1005"));
    }

    @Test
    public void thePlusMenuOpensAddFriendAndAsksToCreateAClassGroup() throws Exception {
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        LoginAs.click(groups.findViewById(R.id.header_right_btn));
        // The menu's content view is fetched after the first click and used again after the
        // second.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LoginAs.click(menu.findViewById(R.id.rl_add_friends));
        // Add friends starts AddFriendActivity, checked by the class name in the started intent.
        assertEquals(AddFriendActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());

        LoginAs.click(groups.findViewById(R.id.header_right_btn));
        LoginAs.click(menu.findViewById(R.id.ll_create_group));
        // the server's answer shows: the group made, or the failure
        LoginAs.waitFor(() -> ShadowToast.showedToast("创建群组失败")
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.go_group_list) != null);
    }

    /** The class home the tapped class opens: the name and member count it shows once the server has answered. */
    private static String classHome(Intent next) throws Exception {
        // The intent has to target ClassDetailsActivity before that activity is built from it.
        assertEquals(ClassDetailsActivity.class.getName(), next.getComponent().getClassName());
        ClassDetailsActivity home = Robolectric.buildActivity(ClassDetailsActivity.class, next).setup().get();
        TextView name = home.findViewById(R.id.grade_name);
        // The name stays blank until the server answers, so the wait keys on it having any text;
        // the count is then read right after it.
        LoginAs.waitFor(() -> name.getText().length() > 0);
        return name.getText() + " " + ((TextView) home.findViewById(R.id.members_num)).getText();
    }

    /**
     * Returns null while the pager holds fewer than two child pages, because the class list lives
     * on page 1.
     */
    private static RecyclerView classList(MyGroupActivity groups) {
        ViewPager pager = groups.findViewById(R.id.vp_group);
        return pager.getChildCount() < 2 ? null : list(groups, 1, R.id.rcy_group_for_class);
    }

    /**
     * Picks the first fragment whose arguments_one matches the page and that already has a view,
     * then looks the id up inside it; returns null if none matches. Each fragment in the manager
     * is expected to carry arguments.
     */
    private static RecyclerView list(MyGroupActivity groups, int page, int id) {
        for (android.support.v4.app.Fragment f : groups.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("arguments_one") == page && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }
}

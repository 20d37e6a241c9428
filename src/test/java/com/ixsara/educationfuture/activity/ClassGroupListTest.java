package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jiguang.chat.activity.ClassDetailsActivity;
import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.ClassListBean;

/** J23: my groups and the class groups; a class master makes the missing class group. */
@RunWith(RobolectricTestRunner.class)
public class ClassGroupListTest {

    @Before
    public void logIn() throws Exception {
        SchoolServer.local().reset();
        LoginAs.user("zhanglin", "Teach2024", "Teacher");
    }

    @Test
    public void myGroupsListsTheClassGroupAndOpensIt() throws Exception {
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        ((ViewPager) groups.findViewById(R.id.vp_group)).setCurrentItem(1);
        LoginAs.await(() -> classList(groups) != null && classList(groups).getAdapter() != null);
        RecyclerView list = classList(groups);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        LoginAs.click(list.getChildAt(0));

        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(ClassDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("61", ((ClassListBean.ClassBean) next.getParcelableExtra("arguments_one")).getId());
    }

    @Test
    public void classGroupListShowsTheGroupsAndAMasterWithAllGroupsMadeCannotMakeMore() throws Exception {
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.rcy_group_list);
        LoginAs.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        LoginAs.click(groups.findViewById(R.id.header_right_btn));
        LoginAs.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前无更多班级群可创建", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMasterMakesTheGroupOfHerClassWithoutOne() throws Exception {
        SchoolServer.local().data.find("classes", "classId", "201").put("masterId", "1001");
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.rcy_group_list);
        LoginAs.await(() -> list.getAdapter() != null);
        LoginAs.click(groups.findViewById(R.id.header_right_btn));
        LoginAs.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // the master is the new group's admin, the class's student (her own child) its member
        Map<String, Object> made = SchoolServer.local().data.find("classGroups", "classId", "201");
        Map<Object, Object> roles = new HashMap<>();
        for (Map<String, Object> m : SchoolServer.local().data.findAll("classGroupUsers", "classgroupid", made.get("id"))) {
            roles.put(m.get("userid"), m.get("role"));
        }
        assertEquals(1, roles.get("1001"));
        assertEquals(0, roles.get("1005"));
    }

    private static RecyclerView classList(MyGroupActivity groups) {
        ViewPager pager = groups.findViewById(R.id.vp_group);
        return pager.getChildCount() < 2 ? null : findList(groups);
    }

    private static RecyclerView findList(MyGroupActivity groups) {
        for (android.support.v4.app.Fragment f : groups.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("arguments_one") == 1 && f.getView() != null) {
                return f.getView().findViewById(R.id.rcy_group_for_class);
            }
        }
        return null;
    }
}

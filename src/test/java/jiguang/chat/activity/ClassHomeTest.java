package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jiguang.chat.R;
import jiguang.chat.entity.OrganizationInfoBean;

/** J29: the class home, switching the class, the class info and handing the admin on. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeTest {

    static Intent classHome(String groupId, int userCount) {
        OrganizationInfoBean.OrganizationInfo organization = new OrganizationInfoBean.OrganizationInfo();
        organization.groupId = groupId;
        organization.userCount = userCount;
        organization.type = "class";
        return new Intent().putExtra("arguments_one", organization);
    }

    @Test
    public void teacherOpensTheClassHomeAndSwitchesTheClass() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        ClassDetailsActivity home = Robolectric.buildActivity(ClassDetailsActivity.class,
                classHome("101", 4).setClass(org.robolectric.RuntimeEnvironment.getApplication(), ClassDetailsActivity.class)).setup().get();
        TextView name = home.findViewById(R.id.grade_name);
        ClassPages.waitFor(() -> name.getText().length() > 0);
        assertEquals("一年级一年级(1)班", name.getText().toString());
        assertEquals("成员：4人", ((TextView) home.findViewById(R.id.members_num)).getText().toString());

        home.findViewById(R.id.header_right_btn0).performClick();
        Intent switchClass = shadowOf(home).getNextStartedActivity();
        assertEquals(SwitchClassActivity.class.getName(), switchClass.getComponent().getClassName());
        SwitchClassActivity picker = Robolectric.buildActivity(SwitchClassActivity.class, switchClass).setup().get();
        RecyclerView list = picker.findViewById(R.id.rcyClassList);
        ClassPages.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ClassPages.tapRow(list, 1);
        picker.findViewById(R.id.header_right_txt_btn).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(switchClass, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ClassPages.waitFor(() -> name.getText().toString().contains("二年级(1)班"));
    }
}

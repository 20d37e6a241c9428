/*
 * Checks the role picker that follows a log-in with several roles, against a freshly reset local
 * server. The test builds the role list the way the login hands it over, one user info bean per
 * role and all built from the logged-in user. It picks the second row and taps next. It then
 * checks three things: the main screen opens, the stored user info carries the chosen role for the
 * same user, and the first kept account holds that role too.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.AccountScreens.idle;
import static com.ixsara.educationfuture.activity.AccountScreens.logIn;
import static com.ixsara.educationfuture.activity.AccountScreens.started;
import static com.ixsara.educationfuture.activity.AccountScreens.tap;
import static com.ixsara.educationfuture.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** At log-in: a user with several roles picks the one to use. */
@RunWith(RobolectricTestRunner.class)
public class SelectRoleActivityTest {

    private SchoolServer server;

    @Before
    public void pointAppAtLocalServer() throws Exception {
        server = AccountScreens.freshStart();
    }

    @Test
    public void theChosenRoleIsKeptAndTheMainScreenOpens() throws Exception {
        // The returned bean gives the user id the stored info must still carry after the role is
        // chosen.
        UserInfoBean teacher = logIn("zhanglin", "Teach2024");
        // the roles as LoginFragment hands them over: one UserInfoBean per role
        ArrayList<UserInfoBean> roles = new ArrayList<>();
        for (String[] role : new String[][] {{"1001-1", "Teacher"}, {"1001-2", "Guardian"}}) {
            // Each role starts from the stored user info; only its role id and login type are
            // changed.
            UserInfoBean user = SharedPrefs.getInstance().getUserInfo();
            user.roleId = role[0];
            user.setLoginUserType(role[1]);
            roles.add(user);
        }
        Intent intent = new Intent().putExtra("arguments_one", roles).putExtra("arguments_two", true);
        SelectRoleActivity activity = Robolectric.buildActivity(SelectRoleActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_role);
        // Position 1 is the second entry built above, role "1001-2" of type Guardian.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Runs the queued main-looper work from the click before next step is tapped.
        idle();
        tap(activity, R.id.next_step);
        started(activity, MainActivity.class);
        assertEquals("1001-2", SharedPrefs.getInstance().getUserInfo().roleId);
        assertEquals(teacher.getUserId(), SharedPrefs.getInstance().getUserInfo().getUserId());
        // kept among the accounts that switch account offers
        assertEquals("1001-2", SharedPrefs.getInstance().getList("account", UserInfoBean.class).get(0).roleId);
    }
}

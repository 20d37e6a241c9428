/*
 * Tests the password change screen for the staff account. The setup gets a fresh server from
 * AccountScreens, logs in and builds the screen, and fill types the old password, the new one and
 * its confirmation. The checks read the server's users row directly, together with the password
 * kept in the preferences.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.AccountScreens.logIn;
import static com.ixsara.educationfuture.activity.AccountScreens.started;
import static com.ixsara.educationfuture.activity.AccountScreens.tap;
import static com.ixsara.educationfuture.activity.AccountScreens.type;
import static com.ixsara.educationfuture.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A logged-in user changes the password; the old one is checked. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    private SchoolServer server;
    private ModifyPasswordActivity activity;

    @Before
    public void logInAndOpenTheScreen() throws Exception {
        server = AccountScreens.freshStart();
        logIn("wangqiang", "Staff2024");
        activity = Robolectric.buildActivity(ModifyPasswordActivity.class, new Intent()).setup().get();
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() throws Exception {
        fill("Staff2024", "Staff2025", "Staff2025");
        tap(activity, R.id.complete);
        started(activity, PersonalLoginActivity.class);
        // A successful change is written to the server's users row and leads to the login screen.
        assertEquals("Staff2025", server.data.find("users", "loginName", "wangqiang").get("password"));
        // The plain password kept in the preferences is updated too, so later logins from stored
        // data use the new one.
        assertEquals("Staff2025", SharedPrefs.getInstance().getUserInfo().uncryptedPsd);
    }

    @Test
    public void aWrongOldPasswordOrAnEmptyFieldChangesNothing() throws Exception {
        fill("Staff2023", "Staff2025", "Staff2025");
        tap(activity, R.id.complete);
        // The old password is checked by the server, and its answer arrives asynchronously, hence
        // the wait for the toast.
        waitUntil(() -> ShadowToast.showedToast("原密码错误"));

        // An empty confirmation is refused on the screen itself: the tip is set at once, with no
        // wait.
        fill("Staff2024", "Staff2025", "");
        tap(activity, R.id.complete);
        assertEquals("请输入确认密码", ((TextView) activity.findViewById(R.id.tips)).getText().toString());
        // Neither attempt changed the password held by the server.
        assertEquals("Staff2024", server.data.find("users", "loginName", "wangqiang").get("password"));
    }

    private void fill(String old, String password, String again) {
        type(activity, R.id.old_password, old);
        type(activity, R.id.new_password, password);
        type(activity, R.id.confirm_new_paw, again);
    }
}

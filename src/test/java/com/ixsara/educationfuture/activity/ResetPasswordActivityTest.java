/*
 * Drives the reset-password screen against a freshly reset local school server, one user at a
 * time, through its phone number. Each test types the phone, requests a code, polls the server
 * until it has recorded the SMS code, then fills the code and both password fields through the
 * fill helper and commits. Checks that need the server's reply are polled with waitUntil. Messages
 * from the screen's own input checks are asserted straight after the tap. The stored password is
 * read back from the server's users table to prove whether the reset landed.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.AccountScreens.started;
import static com.ixsara.educationfuture.activity.AccountScreens.tap;
import static com.ixsara.educationfuture.activity.AccountScreens.type;
import static com.ixsara.educationfuture.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password is reset with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private static final String PHONE = "13800001002";
    private SchoolServer server;
    private ResetPasswordActivity activity;

    @Before
    public void startTheScreen() throws Exception {
        // freshStart runs before every test, so each one begins with the server's seeded users and
        // no earlier SMS code for this phone.
        server = AccountScreens.freshStart();
        activity = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent()).setup().get();
    }

    @Test
    public void theCodeSentToThePhoneSetsTheNewPassword() throws Exception {
        type(activity, R.id.login_phone_number, PHONE);
        tap(activity, R.id.tv_get_auth_code);
        // The code is only known once the server has recorded it, so the test polls rather than
        // reading it straight after the tap.
        waitUntil(() -> server.lastSmsCode(PHONE) != null);
        fill(server.lastSmsCode(PHONE), "NewStaff1", "NewStaff1");
        tap(activity, R.id.commit_btn);
        waitUntil(() -> ShadowToast.showedToast("重置成功"));
        assertEquals("NewStaff1", server.data.find("users", "mobile", PHONE).get("password"));
        // the login screen opens a second later
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(activity, PersonalLoginActivity.class);
    }

    @Test
    public void aWrongCodeOrUnequalPasswordsLeaveThePasswordAlone() throws Exception {
        type(activity, R.id.login_phone_number, PHONE);
        tap(activity, R.id.tv_get_auth_code);
        waitUntil(() -> server.lastSmsCode(PHONE) != null);
        // Picks a code that cannot match the real one: if the server sent "000000" the test sends
        // "000001", otherwise it sends "000000".
        String wrong = server.lastSmsCode(PHONE).equals("000000") ? "000001" : "000000";
        fill(wrong, "NewStaff1", "NewStaff1");
        tap(activity, R.id.commit_btn);
        // The wrong code is rejected by the server, so the message is polled for.
        waitUntil(() -> "验证码错误".contentEquals(tips().getText()));

        fill(server.lastSmsCode(PHONE), "NewStaff1", "NewStaff2");
        tap(activity, R.id.commit_btn);
        // Asserted with no wait straight after the tap, so the screen must report unequal
        // passwords without waiting for the server.
        assertEquals("两次输入的密码不一致", tips().getText().toString());

        fill("", "NewStaff1", "NewStaff1");
        tap(activity, R.id.commit_btn);
        assertEquals("请输入验证码", tips().getText().toString());
        // After all three refused submissions the stored password is still the seeded value.
        assertEquals("Staff2024", server.data.find("users", "mobile", PHONE).get("password"));
    }

    @Test
    public void leavingBeforeTheResetIsAnsweredDoesNotCrash() throws Exception {
        // Keeps its own controller, replacing the screen built in setup, so the test can pause,
        // stop and destroy the screen itself.
        ActivityController<ResetPasswordActivity> screen = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent()).setup();
        activity = screen.get();
        type(activity, R.id.login_phone_number, PHONE);
        tap(activity, R.id.tv_get_auth_code);
        waitUntil(() -> server.lastSmsCode(PHONE) != null);
        fill(server.lastSmsCode(PHONE), "NewStaff1", "NewStaff1");
        tap(activity, R.id.commit_btn);
        // The screen is destroyed after the submit but before the server's answer is handled. The
        // success toast and the changed password must still follow without a crash.
        screen.pause().stop().destroy();
        waitUntil(() -> ShadowToast.showedToast("重置成功"));
        assertEquals("NewStaff1", server.data.find("users", "mobile", PHONE).get("password"));
    }

    /**
     * Fills the code field, the new password and its confirmation, in that order, on the current
     * activity.
     */
    private void fill(String code, String password, String again) {
        type(activity, R.id.login_password, code);
        type(activity, R.id.et_input_psd, password);
        type(activity, R.id.et_comfirm_psd, again);
    }

    private TextView tips() {
        return activity.findViewById(R.id.tips);
    }
}

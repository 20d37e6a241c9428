package com.ixsara.educationfuture.activity;

import android.widget.EditText;
import android.widget.CheckBox;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixsara.educationfuture.Steps.giveDeviceId;
import static com.ixsara.educationfuture.Steps.waitForNextActivity;
import static com.ixsara.educationfuture.Steps.waitUntil;
import static org.junit.Assert.assertEquals;

/** J02 and J03: the log-in screen, by phone and SMS code and by account and password. */
@RunWith(RobolectricTestRunner.class)
public class PersonalLoginActivityTest {

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.local();
        server.reset();
        giveDeviceId();
    }

    @Test
    public void j02_logsInByPhoneAndSmsCodeWithOneRoleToTheMainScreen() throws Exception {
        PersonalLoginActivity login = Robolectric.buildActivity(PersonalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_number)).setText("13800001002");
        login.findViewById(R.id.tv_get_auth_code).performClick();
        waitUntil(() -> server.lastSmsCode("13800001002") != null);
        ((EditText) login.findViewById(R.id.login_password)).setText(server.lastSmsCode("13800001002"));
        ((CheckBox) login.findViewById(R.id.tick_mark)).setChecked(true);
        login.findViewById(R.id.login_btn_id).performClick();
        assertEquals(MainActivity.class.getName(), waitForNextActivity(login));
    }
}

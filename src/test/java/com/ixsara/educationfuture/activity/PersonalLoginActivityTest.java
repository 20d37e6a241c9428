/*
 * Robolectric tests of the login screen against a local server that is reset before each test.
 * open builds the screen and keeps its controller so closeScreen can destroy it. Phone login reads
 * the SMS code the server recorded through askForCode, and password login goes through the account
 * tab returned by accountTab. Each step that waits on the server polls with waitUntil, and
 * waitForNextActivity gives the class name of the next screen started.
 */
package com.ixsara.educationfuture.activity;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.fragment.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.ixsara.educationfuture.Steps.freshProcess;
import static com.ixsara.educationfuture.Steps.giveDeviceId;
import static com.ixsara.educationfuture.Steps.waitForNextActivity;
import static com.ixsara.educationfuture.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The log-in screen, by phone and SMS code and by account and password. */
@RunWith(RobolectricTestRunner.class)
public class PersonalLoginActivityTest {

    private SchoolServer server;
    /**
     * The last screen opened; closeScreen destroys it after each test.
     */
    private ActivityController<PersonalLoginActivity> screen;

    /**
     * A reset server, a fresh process state and a device id before each test.
     */
    @Before
    public void setUp() throws Exception {
        server = SchoolServer.local();
        server.reset();
        freshProcess();
        giveDeviceId();
    }

    @Test
    public void logsInByPhoneAndSmsCodeWithOneRoleToTheMainScreen() throws Exception {
        PersonalLoginActivity login = open();
        String code = askForCode(login, "13800001002");
        logInByPhone(login, code);
        assertEquals(MainActivity.class.getName(), waitForNextActivity(login));
        // the chat logs in after the app
        waitUntil(() -> JMessageClient.getMyInfo() != null);
    }

    @Test
    public void logsInByAccountAndPasswordAndIsRefusedAWrongPassword() throws Exception {
        PersonalLoginActivity login = open();
        View account = accountTab(login);

        logIn(account, "zhanglin", "teach2024");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The second attempt waits past the screen's one-click-a-second limit, otherwise the click
        // would be ignored.
        TimeUnit.MILLISECONDS.sleep(1100); // the screen takes one click a second
        logIn(account, "zhanglin", "Teach2024");
        // zhanglin is a teacher, a guardian and a class master: the role is chosen next
        assertEquals(SelectRoleActivity.class.getName(), waitForNextActivity(login));

        // back on the same screen, a member of staff with one role goes straight to the main screen
        TimeUnit.MILLISECONDS.sleep(1100);
        logIn(account, "wangqiang", "Staff2024");
        assertEquals(MainActivity.class.getName(), waitForNextActivity(login));
    }

    @Test
    public void anAccountLoggedInByPasswordIsOfferedBySwitchAccount() throws Exception {
        PersonalLoginActivity login = open();
        View account = accountTab(login);
        logIn(account, "wangqiang", "Staff2024");
        assertEquals(MainActivity.class.getName(), waitForNextActivity(login));

        // Built after the password login, the switcher lists the single account that this login
        // saved.
        SwitchAccountActivity switcher = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        ListView accounts = switcher.findViewById(R.id.account_list);
        assertEquals(1, accounts.getAdapter().getCount());
        // The entry keeps the password in plain form, as typed.
        assertEquals("Staff2024", ((UserInfoBean) accounts.getAdapter().getItem(0)).uncryptedPsd);
    }

    /** Opens the log-in screen; the test closes it at its end, which stops its location client. */
    private PersonalLoginActivity open() {
        screen = Robolectric.buildActivity(PersonalLoginActivity.class).setup();
        return screen.get();
    }

    /**
     * Runs the main looper after destroy so that the tasks posted while closing are carried out
     * before the next test.
     */
    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void logIn(View account, String name, String password) {
        ((EditText) account.findViewById(R.id.login_phone_number)).setText(name);
        ((EditText) account.findViewById(R.id.login_password)).setText(password);
        account.findViewById(R.id.login_btn_id).performClick();
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
        PersonalLoginActivity login = open();
        // Picks a code that surely differs from the one sent: 111111 when the server sent 000000,
        // otherwise 000000.
        logInByPhone(login, askForCode(login, "13800001002").equals("000000") ? "111111" : "000000");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the number, asks for a code and returns the code the server sent. */
    private String askForCode(PersonalLoginActivity login, String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_phone_number)).setText(phone);
        login.findViewById(R.id.tv_get_auth_code).performClick();
        // The code request is answered off the main thread, so the server's record is polled until
        // the code is there.
        waitUntil(() -> server.lastSmsCode(phone) != null);
        return server.lastSmsCode(phone);
    }

    private static void logInByPhone(PersonalLoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.login_password)).setText(code);
        ((CheckBox) login.findViewById(R.id.tick_mark)).setChecked(true);
        login.findViewById(R.id.login_btn_id).performClick();
    }

    /** The account-and-password tab, with the agreement ticked. */
    private static View accountTab(PersonalLoginActivity login) {
        // Clicking the tab posts the fragment change, and idling the looper runs it, so
        // LoginFragment.instance has a view by the next line.
        login.findViewById(R.id.login_by_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View account = LoginFragment.instance.getView();
        ((CheckBox) account.findViewById(R.id.tick_mark)).setChecked(true);
        return account;
    }
}

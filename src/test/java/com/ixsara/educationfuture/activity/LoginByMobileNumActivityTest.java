/*
 * Tests logging in with a mobile number and an SMS code, choosing among the account's roles, and
 * binding a number to a logged-in account. Each test starts from a fresh server state with a
 * device id set. Screens are opened by tapping what opens them in the app, through start. A code
 * is requested through askForCode, which returns the code the server recorded. Typing a code into
 * the code field is enough to have it checked, so tests wait for the 验证成功 or 验证码错误 toast before
 * tapping finish.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.LoginAs.click;
import static com.ixsara.educationfuture.Steps.giveDeviceId;
import static com.ixsara.educationfuture.Steps.waitForNextActivity;
import static com.ixsara.educationfuture.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.presenter.PhoneLoginPresenter2;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.CompletePhoneDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in by mobile number and SMS code and choose the role; bind a number to an account. */
@RunWith(RobolectricTestRunner.class)
public class LoginByMobileNumActivityTest {

    /**
     * zhanglin's number, an account with three roles.
     */
    private static final String ZHANGLIN = "13800001001";
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        // freshStart returns the server whose data the tests read.
        server = AccountScreens.freshStart();
        giveDeviceId();
    }

    @Test
    public void logsInByMobileNumberAndCodeWithTheChosenRole() throws Exception {
        Activity activity = start(LoginByMobileNumActivity.class);
        String code = askForCode(activity, ZHANGLIN);
        // The notice under the code field must name the number the code went to.
        assertEquals(activity.getString(R.string.send_notice, ZHANGLIN),
                ((TextView) activity.findViewById(R.id.tv_input_auth_code)).getText().toString());
        enterCode(activity, code);
        waitUntil(() -> ShadowToast.showedToast("验证成功"));
        click(activity.findViewById(R.id.tv_finish));

        // zhanglin is a teacher, a guardian and a class master
        ListView roles = activity.findViewById(R.id.lv_role);
        assertEquals(3, roles.getAdapter().getCount());
        // Item 1 of the three roles is the guardian one.
        View guardian = roles.getAdapter().getView(1, null, roles);
        assertEquals(activity.getString(R.string.i_am, "家长"), ((TextView) guardian.findViewById(R.id.tv_role)).getText());
        roles.performItemClick(guardian, 1, 1);
        click(activity.findViewById(R.id.next_step));

        // The role is chosen before next_step; the login then moves on to MainActivity.
        assertEquals(MainActivity.class.getName(), waitForNextActivity(activity));
        UserInfoBean user = SharedPrefs.getInstance().getUserInfo();
        assertEquals("Guardian", user.getLoginUserType());
        // the server's session is the guardian's, the code is used up, the phone is bound for pushes
        assertEquals("1001-2", server.data.session(user.sessionId).get("roleId"));
        // Once used, the code is no longer held for the number.
        assertNull(server.lastSmsCode(ZHANGLIN));
        Map<String, Object> account = server.data.find("users", "id", "1001");
        // The devices key may be missing until the bind finishes, hence getOrDefault with an empty
        // list inside the wait.
        waitUntil(() -> ((List<?>) account.getOrDefault("devices", List.of())).contains("a1b2c3d4e5f60718"));
    }

    @Test
    public void showFragmentActivityOffersTheRolesOfACheckedNumber() throws Exception {
        Activity login = start(LoginByMobileNumActivity.class);
        // The presenter checks number and code directly; its callback response is exactly what
        // ShowFragmentActivity expects as its first extra.
        PhoneLoginPresenter2 check = new PhoneLoginPresenter2(login);
        CheckVertifyCodeResponse[] answer = new CheckVertifyCodeResponse[1];
        check.setCallback(response -> answer[0] = response);
        check.setMobile(ZHANGLIN);
        check.setCheckCode(askForCode(login, ZHANGLIN));
        check.submit();
        waitUntil(() -> answer[0] != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFragmentActivity.class)
                .putExtra("arguments_one", answer[0]).putExtra("arguments_two", ZHANGLIN);
        Activity activity = Robolectric.buildActivity(ShowFragmentActivity.class, intent).setup().get();
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_role)).getAdapter().getCount());
        // No role is tapped, so next_step takes the default, which the last line shows is Teacher.
        click(activity.findViewById(R.id.next_step));
        assertEquals(MainActivity.class.getName(), waitForNextActivity(activity));
        assertEquals("Teacher", SharedPrefs.getInstance().getUserInfo().getLoginUserType());
    }

    @Test
    public void bindsANumberToTheLoggedInAccount() throws Exception {
        LoginAs.user("liuxiao", "Stu2024", "Student");
        // liuxiao is user 1004 and starts with an empty mobile.
        Activity activity = start(CompletePhoneInfoActivity.class);
        assertEquals("绑定手机号", ((TextView) activity.findViewById(R.id.title)).getText());
        enterCode(activity, askForCode(activity, "13900004004"));
        click(activity.findViewById(R.id.tv_finish));

        // The confirmation dialog appears only after the server has stored the number.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("13900004004", server.data.find("users", "id", "1004").get("mobile"));
        // The local user info now logs in by the new number.
        assertEquals("13900004004", SharedPrefs.getInstance().getUserInfo().getLoginName());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedNumberGetsNoCode() throws Exception {
        Activity activity = start(LoginByMobileNumActivity.class);
        // An empty number, a number with ten digits and an eleven-digit number starting 10 are all
        // refused before any request is made.
        for (String number : new String[] {"", "1380000100", "10800001001"}) {
            ((EditText) activity.findViewById(R.id.et_input_num)).setText(number);
            click(activity.findViewById(R.id.tv_get_auth_code));
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            assertNull(server.lastSmsCode(number));
        }
        // The code field never appears, since the screen never moves to the code step.
        assertNull(activity.findViewById(R.id.vertify_code));
    }

    @Test
    public void aWrongCodeIsRefusedAndANumberWithoutAccountGoesOnToTheIdentity() throws Exception {
        Activity activity = start(LoginByMobileNumActivity.class);
        String code = askForCode(activity, "13900005005");
        // Picks a code that is sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        enterCode(activity, code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        click(activity.findViewById(R.id.tv_finish));
        // After a failed check, finish does not move on.
        assertNull(activity.findViewById(R.id.ll_patriarch));

        enterCode(activity, code);
        waitUntil(() -> ShadowToast.showedToast("验证成功"));
        click(activity.findViewById(R.id.tv_finish));
        // A number with no account goes on to the identity step instead of a role list.
        assertTrue(activity.findViewById(R.id.ll_patriarch).isShown());
    }

    @Test
    public void aCodeRetypedWrongAfterARightOneDoesNotGoOn() throws Exception {
        Activity activity = start(LoginByMobileNumActivity.class);
        String code = askForCode(activity, ZHANGLIN);
        enterCode(activity, code);
        waitUntil(() -> ShadowToast.showedToast("验证成功"));
        // The later, wrong entry replaces the earlier pass, so finish must not go on.
        enterCode(activity, code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        click(activity.findViewById(R.id.tv_finish));
        assertNull(activity.findViewById(R.id.lv_role));
    }

    @Test
    public void aNumberOfAnotherAccountIsNotBound() throws Exception {
        LoginAs.user("liuxiao", "Stu2024", "Student");
        Activity activity = start(CompletePhoneInfoActivity.class);
        enterCode(activity, askForCode(activity, ZHANGLIN));
        click(activity.findViewById(R.id.tv_finish));
        waitUntil(() -> ShadowToast.showedToast("该手机号已绑定其他账号"));
        // The refused bind leaves user 1004's mobile empty and the screen open.
        assertEquals("", server.data.find("users", "id", "1004").get("mobile"));
        assertFalse(activity.isFinishing());
    }

    /** Taps what starts the screen in the app: the login screen's 第三方登录 手机号, CompletePhoneDialog's go_to. */
    private static Activity start(Class<? extends Activity> screen) {
        // Building the screen from the intent the host started gives it exactly the extras the app
        // passes.
        Activity host;
        if (screen == LoginByMobileNumActivity.class) {
            host = Robolectric.buildActivity(PersonalLoginActivity.class).setup().get();
            ArrayList<View> found = new ArrayList<>();
            // Both the tab and the third-party entry contain 手机号; the last match is the 第三方登录
            // entry.
            host.getWindow().getDecorView().findViewsWithText(found, "手机号", View.FIND_VIEWS_WITH_TEXT);
            // the tab 手机号登录 comes first
            click(found.get(found.size() - 1));
        } else {
            // A bare activity is enough to host the dialog whose go_to starts the number screen.
            host = Robolectric.buildActivity(Activity.class).setup().get();
            CompletePhoneDialog dialog = new CompletePhoneDialog(host);
            dialog.show();
            click(dialog.findViewById(R.id.go_to));
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types the number, asks for a code, waits for the code screen; the code the server sent. */
    private String askForCode(Activity activity, String phone) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_input_num)).setText(phone);
        click(activity.findViewById(R.id.tv_get_auth_code));
        // The code field exists only after the screen has moved to the code step, so the wait
        // covers both the server's code and that view.
        waitUntil(() -> server.lastSmsCode(phone) != null && activity.findViewById(R.id.vertify_code) != null);
        return server.lastSmsCode(phone);
    }

    private static void enterCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.vertify_code)).setText(code);
    }
}

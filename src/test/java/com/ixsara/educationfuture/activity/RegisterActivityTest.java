/*
 * Robolectric tests of registration against a fresh server from AccountScreens. verifyPhone gets
 * past the phone and SMS code step, after which the tests choose an identity, fill in the forms
 * through type, tap and choose, and check the fragment in the container through current. Results
 * are read from the server's users rows and the stored user info. registerTeacher is
 * package-visible and returns the main screen's Intent.
 */
package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.AccountScreens.started;
import static com.ixsara.educationfuture.activity.AccountScreens.tap;
import static com.ixsara.educationfuture.activity.AccountScreens.type;
import static com.ixsara.educationfuture.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.fragment.ImproveIdentityInformation;
import com.ixsara.educationfuture.fragment.ImproveIdentityInformationOne;
import com.ixsara.educationfuture.fragment.ImproveIdentityInformationTwo;
import com.ixsara.educationfuture.fragment.NewRegisterFragment;
import com.ixsara.educationfuture.fragment.RecordParentsInfoFragment;
import com.ixsara.educationfuture.fragment.RecordIdentityInfoFragment;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.Map;

import jiguang.chat.utils.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register with phone and SMS code, then complete the identity info. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The phone number each registration in these tests uses.
     */
    private static final String PHONE = "13900002001";
    private SchoolServer server;

    @Before
    public void pointAppAtLocalServer() throws Exception {
        server = AccountScreens.freshStart();
    }

    @Test
    public void aTeacherRegistersWithTheSchoolCodeAndCanLogIn() throws Exception {
        registerTeacher(server, PHONE);
        Map<String, Object> user = server.data.find("users", "mobile", PHONE);
        assertEquals("陈老师", user.get("userName"));
        // The teacher is placed in school 1 by the code HBSX2024; the staff test shows the same
        // code refused for staff.
        assertEquals("1", user.get("schoolId"));
        assertEquals("Teacher", SharedPrefs.getInstance().getUserInfo().getLoginUserType());
        // the main screen goes on with the session the registration opened
        assertSame(user, server.data.sessionUser(UserInfoHelper.getInstance().getSessionId()));
        // Logging in by phone and the chosen password afterwards yields the registered name.
        assertEquals("陈老师", AccountScreens.logIn(PHONE, "Chen2024").getUserName());
    }

    /** Registers a teacher of the seed's school through the screens; the main screen's Intent. */
    static Intent registerTeacher(SchoolServer server, String phone) throws Exception {
        RegisterActivity activity = verifyPhone(server, phone);
        // The teacher identity leads to the form for the unlock code.
        tap(activity, R.id.ll_teacher);
        tap(activity, R.id.next_step);
        assertEquals(ImproveIdentityInformationOne.class, current(activity).getClass());
        type(activity, R.id.tv_unlock_key, "HBSX2024");
        tap(activity, R.id.next_step);
        // The code is checked by the server, so the test waits for the identity form to replace
        // the code form.
        waitUntil(() -> current(activity) instanceof RecordIdentityInfoFragment);

        fillIn(activity, "陈老师", "Chen2024");
        tap(activity, R.id.next_step);
        return started(activity, MainActivity.class);
    }

    @Test
    public void aParentRegistersWithTheChildsAccount() throws Exception {
        RegisterActivity activity = verifyPhone(server, PHONE);
        // With no identity tapped, the next step goes to the child-account form, the guardian
        // path.
        tap(activity, R.id.next_step);
        assertEquals(ImproveIdentityInformationTwo.class, current(activity).getClass());
        type(activity, R.id.et_account, "zhanghao");
        type(activity, R.id.et_psd, "Stu2023");
        tap(activity, R.id.next_step);
        // The server's answer puts the child's name into the tip, and a dialog shows it for
        // confirming.
        waitUntil(() -> "张浩".contentEquals(((TextView) activity.findViewById(R.id.error_tip)).getText()));
        // the dialog's window is transparent: its own layout carries the background behind its words
        assertNotNull(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).getBackground());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Idling lets the confirm click's fragment change run before the check.
        AccountScreens.idle();
        assertEquals(RecordParentsInfoFragment.class, current(activity).getClass());

        fillIn(activity, "张妈妈", "Mama2024");
        tap(activity, R.id.ll_relationship_with_kid);
        // The first relationship entry is saved as relation 1 in the parent's children list.
        choose(0);
        tap(activity, R.id.next_step);
        started(activity, MainActivity.class);
        Map<String, Object> parent = server.data.find("users", "mobile", PHONE);
        assertEquals("张妈妈", parent.get("userName"));
        // Student 1005 is the account whose credentials were typed above.
        assertEquals("[{studentId=1005, relation=1}]", parent.get("children").toString());
        assertEquals("Guardian", SharedPrefs.getInstance().getUserInfo().getLoginUserType());
    }

    @Test
    public void aWrongCodeOrNoConsentKeepsTheUserOnTheFirstStep() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        type(activity, R.id.login_phone_number, PHONE);
        tap(activity, R.id.tv_get_captcha);
        waitUntil(() -> server.lastSmsCode(PHONE) != null);
        // Picks a code that surely differs from the one sent, with the same trick as the login
        // test.
        type(activity, R.id.et_captcha, server.lastSmsCode(PHONE).equals("000000") ? "000001" : "000000");
        waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        // Consent is ticked, but the code was wrong, so the next step stays on the first form.
        tap(activity, R.id.tick_mark);
        tap(activity, R.id.next_step);
        assertEquals(NewRegisterFragment.class, current(activity).getClass());

        type(activity, R.id.et_captcha, server.lastSmsCode(PHONE));
        waitUntil(() -> ShadowToast.showedToast("验证成功"));
        // Tapping the tick again unticks it, so the correct code alone does not pass the step and
        // a dialog is shown instead.
        tap(activity, R.id.tick_mark);
        tap(activity, R.id.next_step);
        assertEquals(NewRegisterFragment.class, current(activity).getClass());
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhoneChangedAfterItsCodeWasCheckedGoesNoFurther() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        type(activity, R.id.login_phone_number, PHONE);
        tap(activity, R.id.tv_get_captcha);
        waitUntil(() -> server.lastSmsCode(PHONE) != null);
        type(activity, R.id.et_captcha, server.lastSmsCode(PHONE));
        waitUntil(() -> ShadowToast.showedToast("验证成功"));
        tap(activity, R.id.tick_mark);
        // The number is changed after its code was confirmed, so the step refuses to go on.
        type(activity, R.id.login_phone_number, "13900002002");
        tap(activity, R.id.next_step);
        assertEquals(NewRegisterFragment.class, current(activity).getClass());
    }

    @Test
    public void aRefusedUnitCodeIsShownAndTheStaffFormWantsEveryField() throws Exception {
        RegisterActivity activity = verifyPhone(server, PHONE);
        tap(activity, R.id.ll_servant);
        tap(activity, R.id.next_step);
        type(activity, R.id.tv_unlock_key, "HBSX2024");
        tap(activity, R.id.next_step);
        TextView error = activity.findViewById(R.id.error_tip);
        // The staff path refuses the teacher's code with an error tip.
        waitUntil(() -> "对不起，您输入的注册码有误！".contentEquals(error.getText()));

        type(activity, R.id.tv_unlock_key, "XHJY2024");
        tap(activity, R.id.next_step);
        waitUntil(() -> current(activity) instanceof RecordIdentityInfoFragment);
        // The form checks the name first, then matching passwords, then gender, and each refusal
        // shows its toast at once.
        type(activity, R.id.et_psd, "Wang2024");
        tap(activity, R.id.next_step);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_name, "王老师");
        type(activity, R.id.et_confirm_psd, "Wang2025");
        tap(activity, R.id.next_step);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_confirm_psd, "Wang2024");
        tap(activity, R.id.next_step);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.ll_choose_gender);
        choose(0);
        tap(activity, R.id.next_step);
        started(activity, MainActivity.class);
        Map<String, Object> staff = server.data.find("users", "mobile", PHONE);
        // The staff code XHJY2024 places the new user in school 2 with a single Executive role.
        assertEquals("2", staff.get("schoolId"));
        assertEquals("[{id=5000-1, roleCode=Executive, roleName=职工}]", staff.get("roles").toString());
    }

    @Test
    public void theAgreementPageShowsItsTitleAndAddress() {
        // The page address is the server's base URL followed by "agreement".
        Intent intent = new Intent().putExtra("web_title", "用户协议").putExtra("web_url", server.url() + "agreement");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.webview_title_txt)).getText().toString());
        // The shadow WebView records the last URL it was asked to load.
        assertEquals(server.url() + "agreement",
                Shadows.shadowOf((WebView) activity.findViewById(R.id.webview_activity_webview)).getLastLoadedUrl());
    }

    /** Opens registration and gets through the phone and SMS-code step, to the identity choice. */
    private static RegisterActivity verifyPhone(SchoolServer server, String phone) throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        // Same steps as the tests above, ending with a confirmed code and a ticked consent.
        type(activity, R.id.login_phone_number, phone);
        tap(activity, R.id.tv_get_captcha);
        waitUntil(() -> server.lastSmsCode(phone) != null);
        type(activity, R.id.et_captcha, server.lastSmsCode(phone));
        tap(activity, R.id.tick_mark);
        // the code is checked once six digits are typed
        waitUntil(() -> ShadowToast.showedToast("验证成功"));
        // The next step goes to the identity choice only once the code check has succeeded.
        tap(activity, R.id.next_step);
        assertEquals(ImproveIdentityInformation.class, current(activity).getClass());
        return activity;
    }

    /** Name, password twice and the second gender of the personal info form. */
    private static void fillIn(android.app.Activity activity, String name, String password) {
        // Both password fields get the same value, so the match check passes.
        type(activity, R.id.et_name, name);
        type(activity, R.id.et_psd, password);
        type(activity, R.id.et_confirm_psd, password);
        tap(activity, R.id.ll_choose_gender);
        choose(1);
    }

    /** Taps an entry of the drop-down list that is showing. */
    static void choose(int position) {
        // The drop-down shows as the latest popup window, whose content view is the list.
        ListView choices = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // getView builds a view for the entry, which is passed as the clicked view.
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        AccountScreens.idle();
    }

    /**
     * The register screen uses the platform FragmentManager, so its fragments are looked up there
     * and not through a support manager.
     */
    private static android.app.Fragment current(android.app.Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }
}

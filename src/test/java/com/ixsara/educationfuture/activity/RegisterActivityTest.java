package com.ixsara.educationfuture.activity;

import static com.ixsara.educationfuture.activity.AccountScreens.tap;
import static com.ixsara.educationfuture.activity.AccountScreens.type;
import static com.ixsara.educationfuture.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.fragment.ImproveIdentityInformation;
import com.ixsara.educationfuture.fragment.ImproveIdentityInformationOne;
import com.ixsara.educationfuture.fragment.RecordIdentityInfoFragment;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** J05: register with phone and SMS code, then complete the identity info. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String PHONE = "13900002001";
    private SchoolServer server;

    @Before
    public void pointAppAtLocalServer() throws Exception {
        server = SchoolServer.local();
        server.reset();
    }

    @Test
    public void aTeacherRegistersWithTheSchoolCodeAndCanLogIn() throws Exception {
        registerTeacher(server, PHONE);
        Map<String, Object> user = server.data.find("users", "mobile", PHONE);
        assertEquals("陈老师", user.get("userName"));
        assertEquals("1", user.get("schoolId"));
        assertEquals("Teacher", SharedPrefs.getInstance().getUserInfo().getLoginUserType());
        assertEquals("陈老师", AccountScreens.logIn(PHONE, "Chen2024").getUserName());
    }

    /** Registers a teacher of the seed's school through the screens, up to the main screen. */
    static void registerTeacher(SchoolServer server, String phone) throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        type(activity, R.id.login_phone_number, phone);
        tap(activity, R.id.tv_get_captcha);
        waitUntil(() -> server.lastSmsCode(phone) != null);
        type(activity, R.id.et_captcha, server.lastSmsCode(phone));
        tap(activity, R.id.tick_mark);
        // the code is checked once six digits are typed
        waitUntil(() -> ShadowToast.showedToast("验证成功"));
        tap(activity, R.id.next_step);
        assertEquals(ImproveIdentityInformation.class, current(activity).getClass());

        tap(activity, R.id.ll_teacher);
        tap(activity, R.id.next_step);
        assertEquals(ImproveIdentityInformationOne.class, current(activity).getClass());
        type(activity, R.id.tv_unlock_key, "HBSX2024");
        tap(activity, R.id.next_step);
        waitUntil(() -> current(activity) instanceof RecordIdentityInfoFragment);

        type(activity, R.id.et_name, "陈老师");
        type(activity, R.id.et_psd, "Chen2024");
        type(activity, R.id.et_confirm_psd, "Chen2024");
        tap(activity, R.id.ll_choose_gender);
        choose(1);
        tap(activity, R.id.next_step);
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps an entry of the drop-down list that is showing. */
    static void choose(int position) {
        ListView choices = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        AccountScreens.idle();
    }

    private static android.app.Fragment current(android.app.Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }
}

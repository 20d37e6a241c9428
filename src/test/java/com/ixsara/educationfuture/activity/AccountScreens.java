package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.presenter.LoginPresenter2;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.vondear.rxtool.g;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.UserInfoHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the account-screen tests do as a user: type, tap, and wait for the server's answer. */
public final class AccountScreens {

    private AccountScreens() {
    }

    /**
     * Points the app's SharedPrefs and UserInfoHelper at this test's application: both keep, in a
     * static field, the preferences of the application they were first made with, and Robolectric
     * makes a new application (with new preferences) for each test. Call before the test starts.
     */
    static SchoolServer freshStart() throws Exception {
        for (Class<?> c : new Class<?>[] {SharedPrefs.class, UserInfoHelper.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        SchoolServer server = SchoolServer.local();
        server.reset();
        return server;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through the app's LoginPresenter2 and keeps the user with its first role as the
     * account log-in screen does (LoginFragment.onLoginSuccess / saveAndLogin).
     */
    static UserInfoBean logIn(String username, String password) throws InterruptedException {
        Object answer = callLogIn(username, password);
        assertTrue(String.valueOf(answer), answer instanceof UserLoginBean);
        UserLoginBean.UserResultBean result = ((UserLoginBean) answer).result;
        SharedPrefs.getInstance().setSessionId(result.sessionId);
        UserInfoBean user = UserInfoBean.covertToUserInfoBean(result, result.userType.get(0));
        user.uncryptedPsd = password;
        user.setPassword(StringUtils.md5(password));
        SharedPrefs.getInstance().setUserInfo(user);
        CommonUtils.saveUserInfo(user);
        return user;
    }

    /** The log-in call of the account log-in screen: the UserLoginBean, or the message of a refusal. */
    public static Object callLogIn(String username, String password) throws InterruptedException {
        Object[] answer = new Object[1];
        LoginPresenter2 presenter = new LoginPresenter2();
        presenter.setCallback(new LoadCallback<UserLoginBean>() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onSuccess(UserLoginBean respones) {
                answer[0] = respones;
            }

            @Override
            public void onFailed(boolean showToast, String msg) {
                answer[0] = msg;
            }
        });
        presenter.setUsername(username);
        presenter.setPassword(password);
        // the device id the login screen sends (g.c reads ANDROID_ID, which Robolectric leaves empty)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        presenter.setPhoneId(g.c(RuntimeEnvironment.getApplication()));
        presenter.setDeviceCode(g.a());
        presenter.onStart2();
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** Waits until the screen starts another and checks which; the Intent it started. */
    static Intent started(Activity from, Class<?> expected) throws InterruptedException {
        waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until the condition holds; network calls answer on other threads. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

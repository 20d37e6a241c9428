/*
 * Drives the launcher screen against a reset local school server to see where it routes. With no
 * stored user it ends on the personal log-in screen. With a user and session stored after a real
 * presenter log-in it ends on the main screen, and the track page then shows that user. If the
 * server is reset after the log-in, the splash goes back to log-in. start() builds the splash and
 * returns the class name of the next activity it opens.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.presenter.LoginPresenter2;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;

import static com.ixsara.educationfuture.Steps.freshProcess;
import static com.ixsara.educationfuture.Steps.giveDeviceId;
import static com.ixsara.educationfuture.Steps.waitForNextActivity;
import static com.ixsara.educationfuture.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, from the launcher SplashActivity to the log-in screen or the main screen (and the track page it names). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resetting clears users and sessions an earlier test left on the server; the second test
        // relies on a reset dropping a stored session the same way.
        SchoolServer.local().reset();
        freshProcess();
        giveDeviceId();
    }

    @Test
    public void endsOnLoginWithoutAStoredUserAndOnTheMainScreenWithAKnownSession() throws Exception {
        assertEquals(PersonalLoginActivity.class.getName(), start());

        // The user and session are stored on the device only through a real log-in answer, so the
        // splash's session check meets a session the server issued.
        storeUserAfterLogIn("wangqiang", "Staff2024");
        assertEquals(MainActivity.class.getName(), start());
        // the session check gave the track page's address: it shows the user's track
        WebView track = Robolectric.buildActivity(TrackActivity.class).setup().get().findViewById(R.id.web_view);
        assertTrue(MainTestSupport.page(shadowOf(track).getLastLoadedUrl()).contains("<p>王强</p>"));
    }

    @Test
    public void aSessionTheServerDoesNotKnowGoesBackToLogin() throws Exception {
        storeUserAfterLogIn("wangqiang", "Staff2024");
        // The device still holds the stored session, but the server no longer knows it, so the
        // splash's check fails and routes to log-in.
        SchoolServer.local().reset();
        assertEquals(PersonalLoginActivity.class.getName(), start());
    }

    private static String start() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The intent carries the launcher action and category the splash is opened with;
        // waitForNextActivity waits for the activity it starts next.
        return waitForNextActivity(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
    }

    /** Logs in through the app's presenter and stores the user and session as the log-in screens do. */
    private static void storeUserAfterLogIn(String name, String password) throws InterruptedException {
        // A one-slot array lets the callback hand the answer back to the test; onFailed leaves it
        // empty, so a refused log-in never fills the slot that waitUntil polls.
        UserLoginBean[] answer = new UserLoginBean[1];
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
            }
        });
        presenter.setUsername(name);
        presenter.setPassword(password);
        presenter.setPhoneId("a1b2c3d4e5f60718");
        presenter.setDeviceCode(com.vondear.rxtool.g.a());
        presenter.onStart2();
        waitUntil(() -> answer[0] != null);
        SharedPrefs.getInstance().setSessionId(answer[0].result.sessionId);
        // The user is built with the answer's first role, as the log-in screens do.
        SharedPrefs.getInstance().setUserInfo(UserInfoBean.covertToUserInfoBean(answer[0].result, answer[0].result.userType.get(0)));
    }
}

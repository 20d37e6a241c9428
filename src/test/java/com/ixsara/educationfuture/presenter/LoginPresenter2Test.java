package com.ixsara.educationfuture.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;

/** J03: the account log-in, through the app's presenter and ApiClient, to the local school server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenter2Test {

    @Before
    public void pointAppAtLocalServer() throws Exception {
        SchoolServer.local().reset();
    }

    @Test
    public void logsInWithTheRightPasswordAndIsRefusedAWrongOne() throws Exception {
        UserLoginBean bean = (UserLoginBean) logIn("zhanglin", "Teach2024");
        assertEquals("1001", bean.result.id);
        assertNotNull(bean.result.sessionId);
        assertEquals(2, bean.result.userType.size());

        assertEquals("用户名或密码错误", logIn("zhanglin", "teach2024"));
    }

    /** The bean on success, the message on failure. */
    private Object logIn(String username, String password) throws InterruptedException {
        Object[] outcome = new Object[1];
        LoginPresenter2 presenter = new LoginPresenter2();
        presenter.setCallback(new LoadCallback<UserLoginBean>() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onSuccess(UserLoginBean respones) {
                outcome[0] = respones;
            }

            @Override
            public void onFailed(boolean showToast, String msg) {
                outcome[0] = msg;
            }
        });
        presenter.setUsername(username);
        presenter.setPassword(password);
        presenter.setPhoneId("860000000000001");
        presenter.setDeviceCode("test-device");
        presenter.onStart2();
        // the calls run on the io scheduler and answer on the main looper
        for (int i = 0; i < 1000 && outcome[0] == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }
}

package com.ixsara.educationfuture.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixsara.educationfuture.activity.AccountScreens;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiguang.chat.entity.UserLoginBean;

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
        return AccountScreens.callLogIn(username, password);
    }
}

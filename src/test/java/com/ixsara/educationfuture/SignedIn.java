package com.ixsara.educationfuture;

import android.os.Looper;

import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.presenter.LoginPresenter2;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;

/**
 * Tests of the contact screens: a user logged in through the app's LoginPresenter2 against the local
 * school server, stored as LoginFragment stores it after a log-in, and a wait for the server's answers.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** Resets the local server and logs the account in with its first role. */
    public static UserInfoBean as(String loginName, String password) throws Exception {
        SchoolServer.local().reset();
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
                throw new AssertionError(msg);
            }
        });
        presenter.setUsername(loginName);
        presenter.setPassword(password);
        presenter.setPhoneId("860000000000001");
        presenter.setDeviceCode("test-device");
        presenter.onStart2();
        await(() -> answer[0] != null);
        UserLoginBean.UserResultBean result = answer[0].result;
        SharedPrefs.getInstance().setSessionId(result.sessionId);
        UserInfoBean user = UserInfoBean.covertToUserInfoBean(result, result.userType.get(0));
        CommonUtils.saveUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (calls go out on real threads), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.ixsara.educationfuture.activity;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.LoginPresenter2;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.CommonUtils;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;

/** The group-notice and album tests' user: logged in through the app's own path, and a bounded wait. */
final class SignedIn {

    private SignedIn() {
    }

    /** Logs in as LoginFragment does: the login call, the user stored with its first role, the chat login. */
    static UserInfoBean logIn(String username, String password) {
        UserLoginBean[] bean = new UserLoginBean[1];
        LoginPresenter2 presenter = new LoginPresenter2();
        presenter.setCallback(new LoadCallback<UserLoginBean>() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onSuccess(UserLoginBean respones) {
                bean[0] = respones;
            }

            @Override
            public void onFailed(boolean showToast, String msg) {
            }
        });
        presenter.setUsername(username);
        presenter.setPassword(password);
        presenter.setPhoneId("860000000000001");
        presenter.setDeviceCode("test-device");
        presenter.onStart2();
        waitFor(() -> bean[0] != null);
        UserInfoBean user = UserInfoBean.covertToUserInfoBean(bean[0].result, bean[0].result.userType.get(0));
        CommonUtils.saveUserInfo(user);
        ChatLoginHelper.login(user.getImUserId(), user.getUserName(), null);
        return user;
    }

    /** Gives an answer the server has sent time to reach the screen, where nothing shows it. */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (network calls answer from their own threads). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

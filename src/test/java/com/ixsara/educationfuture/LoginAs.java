package com.ixsara.educationfuture;

import android.os.Looper;

import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.presenter.LoginPresenter2;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;

/** Logs a seed user in as LoginFragment does: LoginPresenter2, the session id, the user of one role, the chat login. */
public final class LoginAs {

    private LoginAs() {
    }

    public static UserInfoBean user(String loginName, String password, String roleCode) throws Exception {
        SchoolServer.local();
        freshPreferences();
        UserLoginBean bean = answer(loginName, password);
        SharedPrefs.getInstance().setSessionId(bean.result.sessionId);
        UserInfoBean user = role(bean, roleCode);
        user.uncryptedPsd = password;
        CommonUtils.saveUserInfo(user);
        ChatLoginHelper.login(user.getImUserId(), user.getUserName(), null);
        return user;
    }

    /**
     * SharedPrefs and the chat module's UserInfoHelper keep the preferences of the Application they were
     * first made with; Robolectric makes a new Application for each test, so both start again.
     */
    public static void freshPreferences() throws ReflectiveOperationException {
        for (Class<?> helper : new Class<?>[]{SharedPrefs.class, jiguang.chat.utils.UserInfoHelper.class}) {
            java.lang.reflect.Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The server's answer to a log-in through LoginPresenter2, asked for as LoginFragment asks. */
    public static UserLoginBean answer(String loginName, String password) {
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
                throw new AssertionError(msg);
            }
        });
        presenter.setUsername(loginName);
        presenter.setPassword(password);
        presenter.setPhoneId("860000000000001");
        presenter.setDeviceCode("test-device");
        presenter.onStart2();
        waitFor(() -> bean[0] != null);
        return bean[0];
    }

    /** The user of the role among those the log-in answered, as LoginFragment makes it. */
    public static UserInfoBean role(UserLoginBean bean, String roleCode) {
        for (UserLoginBean.UserResultBean.UserTypeBean type : bean.result.userType) {
            if (type.roleCode.equals(roleCode)) return UserInfoBean.covertToUserInfoBean(bean.result, type);
        }
        throw new AssertionError("no role " + roleCode);
    }

    /** Runs the main looper until the condition holds, and fails the test when it doesn't within 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** A tap; the looper then runs, so ButterKnife's one-tap-at-a-time guard opens again for the next tap. */
    public static void click(android.view.View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network calls answer on real threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}

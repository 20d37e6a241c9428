package com.ixsara.educationfuture;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.presenter.LoginPresenter2;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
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
        // the app's preference holders keep the preferences of the first test's application:
        // bind them to this test's, as a fresh start of the app would
        for (Class<?> holder : new Class<?>[]{SharedPrefs.class, jiguang.chat.utils.UserInfoHelper.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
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
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView whose text holds this text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

package com.ixsara.educationfuture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;


import java.util.function.BooleanSupplier;

import jiguang.chat.entity.UserLoginBean;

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
        LoginAs.freshPreferences();
        UserLoginBean.UserResultBean result = LoginAs.answer(loginName, password).result;
        SharedPrefs.getInstance().setSessionId(result.sessionId);
        UserInfoBean user = UserInfoBean.covertToUserInfoBean(result, result.userType.get(0));
        CommonUtils.saveUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (calls go out on real threads), at most 30 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        LoginAs.await(condition);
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

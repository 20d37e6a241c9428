package com.ixsara.educationfuture.activity;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.CommonUtils;

import java.util.function.BooleanSupplier;

import jiguang.chat.entity.UserLoginBean;

/** The group-notice and album tests' user: logged in through the app's own path, and a bounded wait. */
final class SignedIn {

    private SignedIn() {
    }

    /** Logs in as LoginFragment does: the login call, the user stored with its first role, the chat login. */
    static UserInfoBean logIn(String username, String password) {
        UserLoginBean bean = LoginAs.answer(username, password);
        UserInfoBean user = UserInfoBean.covertToUserInfoBean(bean.result, bean.result.userType.get(0));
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
        LoginAs.waitFor(condition);
    }
}

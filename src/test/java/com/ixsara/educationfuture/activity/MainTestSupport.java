package com.ixsara.educationfuture.activity;

import android.provider.Settings;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.push.PushBinder;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.util.ReflectionHelpers;

import jiguang.chat.utils.PhoneUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jiguang.chat.entity.UserLoginBean;
import com.ixsara.educationfuture.bean.UserInfoBean;

/** The main-screen tests' log-in (LoginPresenter2, then what LoginFragment stores) and waiting. */
public final class MainTestSupport {

    private MainTestSupport() {
    }

    /** Points the app at a fresh local server and logs the user in as the login screen does. */
    public static UserInfoBean logIn(String username, String password) throws Exception {
        SchoolServer.local().reset();
        return switchTo(username, password);
    }

    /** Logs another user in as the login screen does, keeping what the server holds. */
    public static UserInfoBean switchTo(String username, String password) throws Exception {
        // the app's singletons outlive a test, while each test has a new application, preferences and clock
        LoginAs.freshPreferences();
        ReflectionHelpers.setStaticField(PushBinder.class, "binder", null);
        ReflectionHelpers.setStaticField(PhoneUtils.class, "lastClickTime", 0L);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        UserLoginBean.UserResultBean result = LoginAs.answer(username, password).result;
        SharedPrefs.getInstance().setSessionId(result.sessionId);
        UserInfoBean user = UserInfoBean.covertToUserInfoBean(result, result.userType.get(0));
        CommonUtils.saveUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (network calls answer on real threads). */
    public static void waitFor(BooleanSupplier condition) {
        LoginAs.waitFor(condition);
    }

    /** The text of the web page at the address, as a WebView loads it; fails unless the server answers it with HTML. */
    public static String page(String url) throws IOException {
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (page.code() != 200 || !String.valueOf(page.header("Content-Type")).startsWith("text/html")) {
                throw new AssertionError(url + " answered " + page.code() + " " + page.header("Content-Type"));
            }
            return page.body().string();
        }
    }

    /** The rows of a server table whose field has the value, as the server holds them now. */
    public static List<Map<String, Object>> rows(String table, String field, Object value) {
        try {
            SchoolServer s = SchoolServer.local();
            synchronized (s.data) {
                return s.data.findAll(table, field, value);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the first such row, as text ("null" when there is none). */
    public static String field(String table, String keyField, Object key, String field) {
        List<Map<String, Object>> rows = rows(table, keyField, key);
        return rows.isEmpty() ? "null" : String.valueOf(rows.get(0).get(field));
    }
}

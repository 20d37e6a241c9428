package jiguang.chat.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.UserLoginBean;

/** Shared steps of the class-page tests: a log-in as the app does it, and waiting for the server's answers. */
final class ClassPages {

    private ClassPages() {
    }

    /** Logs in through LoginPresenter2 and stores the user of the role as LoginFragment does after a log-in. */
    static UserInfoBean logIn(String loginName, String password, String roleCode) throws Exception {
        SchoolServer.local().reset();
        // a fresh app: the time of the last tap (kept across screens) starts unset
        java.lang.reflect.Field lastClick = jiguang.chat.utils.PhoneUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        return switchUser(loginName, password, roleCode);
    }

    /** Logs another user in, keeping what the server holds. */
    static UserInfoBean switchUser(String loginName, String password, String roleCode) throws Exception {
        UserLoginBean bean = LoginAs.answer(loginName, password);
        SharedPrefs.getInstance().setSessionId(bean.result.sessionId);
        UserInfoBean user = LoginAs.role(bean, roleCode);
        CommonUtils.saveUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (the calls run on other threads). */
    static void waitFor(BooleanSupplier condition) {
        LoginAs.waitFor(condition);
    }

    /** The user waits a moment (the screens refuse a second tap within a second). */
    static void pause() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Lays the list out and taps its row. */
    static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a row, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of all TextViews under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Class 101 as ClassDetailsActivity hands it on (teacher: userType 1). */
    static Intent withClass(Intent intent, int userType) {
        return intent.putExtra("arguments_one", classInfo(userType));
    }

    static ClassInfoBean.ClassInfoDetails.ClassInfo classInfo(int userType) {
        ClassInfoBean.ClassInfoDetails.ClassInfo info = new ClassInfoBean.ClassInfoDetails.ClassInfo();
        info.groupId = "101";
        info.classId = "101";
        info.groupName = "一年级(1)班";
        info.userType = userType;
        info.type = "class";
        return info;
    }
}

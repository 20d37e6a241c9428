package jiguang.chat.activity;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.ixsara.educationfuture.LoginAs;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.devserver.SchoolServer;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.UserLoginBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The clock-in tests' log-in (as the login screen stores the user) and waiting for the network. */
public class ClockInTestSupport {

    /** Logs in through the app's presenter and stores the user in the role as the login success path does. */
    public static UserInfoBean logIn(String username, String password, String roleCode) {
        UserLoginBean bean = LoginAs.answer(username, password);
        UserInfoBean user = LoginAs.role(bean, roleCode);
        CommonUtils.saveUserInfo(user);
        SharedPrefs.getInstance().setSessionId(bean.result.sessionId);
        return user;
    }

    /** Runs the main looper until the condition holds (the calls answer from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        LoginAs.waitFor(condition);
    }

    /** A tap as a user makes it: after the tap the screen settles (the click guards allow a tap a second). */
    public static void click(View view) {
        assertTrue("not clickable", view.performClick());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Starts a screen while the server holds its answers, until its first frames are drawn (as on a
     * device, where the network is slower than a frame): pages that a ViewPager makes exist then.
     */
    public static <T> T startAndDraw(Supplier<T> start) {
        synchronized (server().data) {
            T screen = start.get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen;
        }
    }

    /** Class 一年级(1)班 as the class screen hands it on; userType 0/1 teacher, 2 student, 3 parent. */
    public static ClassInfoBean.ClassInfoDetails.ClassInfo class101(int userType) {
        ClassInfoBean.ClassInfoDetails.ClassInfo info = new ClassInfoBean.ClassInfoDetails.ClassInfo();
        info.classId = "101";
        info.groupId = "101";
        info.groupName = "一年级(1)班";
        info.className = "一年级(1)班";
        info.userType = userType;
        return info;
    }

    public static SchoolServer server() {
        try {
            return SchoolServer.local();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The ids of the students of a class, as the server holds them (other areas' seeds add some). */
    public static List<String> studentsOf(String classId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> user : server().data.findAll("users", "classId", classId)) {
            for (Object role : (List<?>) user.get("roles")) {
                if ("Student".equals(((Map<?, ?>) role).get("roleCode"))) ids.add(String.valueOf(user.get("id")));
            }
        }
        return ids;
    }
}

package com.ixsara.educationfuture;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.galtalin.baselib.views.ToastUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jiguang.chat.utils.UserInfoHelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the start and log-in tests share. */
public final class Steps {

    private Steps() {
    }

    /**
     * The app's singletons that hold the Application of an earlier test in this JVM (its preferences,
     * its toast) start again with this test's Application, as they do in a fresh process.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        for (Class<?> holder : new Class<?>[]{SharedPrefs.class, UserInfoHelper.class, ToastUtils.class}) {
            for (String name : new String[]{"instance", "toast"}) {
                try {
                    Field field = holder.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException notThere) {
                    // this holder keeps the other one
                }
            }
        }
    }

    /** The phone's device id, as a real phone has one. */
    public static void giveDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Runs the main looper while the network threads answer, until the condition holds (at most 30 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 3000 && !met; i++) {
            TimeUnit.MILLISECONDS.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    /** The class of the next screen of the app this activity started, once it has started one. */
    public static String waitForNextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            // the system's screens (the permission request) have no component of the app
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0].getComponent().getClassName();
    }
}

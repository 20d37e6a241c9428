/*
 * Runs the app's start path under Robolectric with native graphics. The school server is reached
 * first, SplashActivity is built from a launcher intent, and a loop follows each intent the
 * current screen starts by building that screen in turn, until a PersonalLoginActivity is in
 * front. Each screen reached goes through show, which idles the main looper, draws the window's
 * decor view into a bitmap and writes it as a PNG named after the activity's class.
 */
package com.ixsara.educationfuture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixsara.educationfuture.activity.PersonalLoginActivity;
import com.ixsara.educationfuture.activity.SplashActivity;
import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start"): the school server on loopback with its seed data, then the app
 * from its manifest as a phone starts it: the launcher SplashActivity, its countdown on the main looper,
 * and each screen that comes to the front, printed and drawn to target/start/, until the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("school server at " + SchoolServer.local().url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(activity);
        // Each pass waits up to 3000 × 10 ms, about 30 s, idling the main looper so posted work
        // such as the splash countdown runs, and takes the first intent the screen started. A
        // screen that starts nothing in that time stops the run with its class name.
        while (!(activity instanceof PersonalLoginActivity)) {
            Intent next = null;
            for (int i = 0; i < 3000 && next == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) throw new IllegalStateException(activity.getClass().getName() + " started nothing");
            // The next screen's class is loaded by the name in the intent's component, and
            // asSubclass throws if it is not an Activity. The intent itself is passed so the
            // screen sees its extras.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            show(activity);
        }
    }

    /**
     * The picture goes to target/start/<simple class name>.png, so a screen shown twice overwrites
     * its earlier picture.
     */
    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("on screen: " + activity.getClass().getName());
        // Idling first lets posted layout and data work finish, so the picture shows the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; in native graphics mode the draw call
        // produces real pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/start/" + name + ".png");
        // mkdirs creates target/start for the first screen and finds it already there afterwards.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }
}

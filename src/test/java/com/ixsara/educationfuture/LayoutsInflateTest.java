/*
 * Inflates every layout resource of the app's R class into a detached FrameLayout, skipping names
 * that start with a support or material library prefix. Each failure is gathered with its layout
 * name, so one run reports all broken layouts at once.
 */
package com.ixsara.educationfuture;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ixsara.educationfuture.activity.EmptyPlaceholder;

/** Every layout of the app, baselib and the chat module inflates. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The inflater takes its context from a set-up AppCompatActivity, so attributes resolve
        // against that activity's theme.
        android.app.Activity activity = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        List<String> broken = new ArrayList<>();
        // R.layout holds one public static int per layout, so getInt(null) gives each resource id.
        for (Field f : R.layout.class.getFields()) {
            if (!isOurs(f.getName())) continue;
            try {
                // With attachToRoot false the parent only supplies layout params, so inflated
                // views don't pile up in it across iterations.
                inflater.inflate(f.getInt(null), parent, false);
            } catch (RuntimeException e) {
                broken.add(f.getName() + ": " + e);
            }
        }
        // The failure message lists every broken layout with its exception, one per line.
        assertTrue(String.join("\n", broken), broken.isEmpty());
    }

    private static boolean isOurs(String name) {
        return !name.startsWith("abc_") && !name.startsWith("design_") && !name.startsWith("notification_")
                && !name.startsWith("mtrl_") && !name.startsWith("select_dialog_") && !name.startsWith("support_simple_");
    }
}

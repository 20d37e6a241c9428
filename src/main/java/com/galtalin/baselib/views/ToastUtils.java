/*
 * Shows messages through one shared Toast that is built with the context from p.a() and
 * LENGTH_LONG. Every show variant, including the success, warning, error and info ones, ignores
 * its kind and duration and goes to showToast. Later calls reuse the instance and replace its
 * text, so a new message takes the place of the one shown. makeToast shows at once and returns
 * null, while createToast returns the shared toast without showing it.
 */
package com.galtalin.baselib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.vondear.rxtool.p;

/**
 * Android吐司
 */

@SuppressLint("InflateParams")
public class ToastUtils {

    @ColorInt
    private static final int WHITE_COLOR = Color.parseColor("#FFFFFF");
    @ColorInt
    private static final int ACCENT_COLOR = Color.parseColor("#820ab5");
    @ColorInt
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#820ab5");
    @ColorInt
    public static final int PRIMARY_COLOR = Color.parseColor("#820ab5");
    @ColorInt
    private static final int BORDER_COLOR = Color.parseColor("#820ab5");

    /**
     * Made on the first call to showToast or getToast, then kept for every later caller. Its
     * duration stays LENGTH_LONG for good.
     */
    private static Toast toast;

    public static void show(@NonNull String message) {
        showToast(message);
    }

    /**
     * The duration is not passed on, so the toast is always LENGTH_LONG.
     */
    public static void showWithDuration(@NonNull String message, int duration) {
        showToast(message);
    }

    public static void showSuccess(@NonNull String message) {
        showToast(message);
    }

    public static void showWarning(@NonNull String message) {
        showToast(message);
    }

    public static void showError(@NonNull String message) {
        showToast(message);
    }

    public static void showInfo(@NonNull String message) {
        showToast(message);
    }

    /**
     * The given context is not used. The toast is shown at once and null is returned, so callers
     * cannot call show() on the result.
     */
    @CheckResult
    public static Toast makeToast(@NonNull Context context, @NonNull String message, int
            duration) {
        showToast(message);
        return null;
    }

    @CheckResult
    public static Toast makeToast(@NonNull Context context, @NonNull String message) {
        showToast(message);
        return null;
    }

    @CheckResult
    public static Toast createToast(@NonNull Context context, @NonNull String message) {
        // The returned toast is the shared instance and has not been shown yet. The caller must
        // call show().
        return getToast(message);
    }

    public static void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(p.a(), message,
                    Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Same create-or-update step as showToast, without showing it.
     */
    public static Toast getToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(p.a(), message,
                    Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        return toast;
    }
}

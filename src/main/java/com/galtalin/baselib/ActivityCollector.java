package com.galtalin.baselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the open activities in the order they were created, so a screen can close others.
 * Activities named here may be given as a Class or as a class name.
 */
public class ActivityCollector {

    private static final ActivityCollector instance = new ActivityCollector();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 移除并关闭当前界面
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    public void finishActivity(Activity activity) {
        removeActivity(activity);
    }

    public void finishAll() {
        finishAllExcept();
    }

    public void exitApp(Context context) {
        finishAll();
    }

    /**
     * Closes every activity that is not one of the kept ones.
     */
    public void finishAllExcept(Object... kept) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!matches(activity, kept)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllExceptClasses(Class<?>... kept) {
        finishAllExcept((Object[]) kept);
    }

    /**
     * Closes the activities above the newest one that matches a target, going back to it; with none
     * open, nothing closes.
     */
    public void toActivity(Object... targets) {
        int target = activities.size() - 1;
        while (target >= 0 && !matches(activities.get(target), targets)) {
            target--;
        }
        while (target >= 0 && activities.size() > target + 1) {
            activities.remove(target + 1).finish();
        }
    }

    public void finishTo(Class<?>... targets) {
        toActivity((Object[]) targets);
    }

    /**
     * Brings up the named activity, closing those above it if it is already open. A null context
     * starts it from the newest open activity.
     */
    public void openActivity(Context context, String className) {
        Context from = context != null ? context : currentActivity();
        Intent intent = new Intent().setClassName(from, className).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public Activity currentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    private static boolean matches(Activity activity, Object[] targets) {
        List<Object> list = Arrays.asList(targets);
        return list.contains(activity.getClass()) || list.contains(activity.getClass().getName());
    }
}

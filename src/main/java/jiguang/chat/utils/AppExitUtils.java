package jiguang.chat.utils;

import android.os.Process;

/**
 * Ends the app's process once its screens are closed.
 */
public class AppExitUtils {

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}

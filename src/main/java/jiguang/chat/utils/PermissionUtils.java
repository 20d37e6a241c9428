package jiguang.chat.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime-permission helpers: reading a permission request's results, and the location permission.
 */
public class PermissionUtils {

    /** Request code under which the location permission is asked for. */
    public static final int CODE_LOCATION = 100;

    /**
     * @return true when there is at least one result and every one is granted
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(int[] grantResults) {
        return allGranted(grantResults);
    }

    public static boolean isAllGranted(int[] grantResults) {
        return allGranted(grantResults);
    }

    public static boolean verifyPermissions(int[] grantResults) {
        return allGranted(grantResults);
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the permission asked for under the request code, or null for an unknown code
     */
    public static String getPermissionName(int code) {
        return code == CODE_LOCATION ? Manifest.permission.ACCESS_FINE_LOCATION : null;
    }
}

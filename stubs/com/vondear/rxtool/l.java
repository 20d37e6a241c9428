// Stand-in for RxTool's permission tool (com.vondear.rxtool, not served): collects permissions and
// asks the system for those not yet granted. The short names are the ones the code calls.
package com.vondear.rxtool;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class l {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private l(Activity activity) {
        this.activity = activity;
    }

    public static l a(Activity activity) {
        return new l(activity);
    }

    public l a(String permission) {
        permissions.add(permission);
        return this;
    }

    /** Requests the permissions that are not granted yet; the answer goes to the activity. */
    public void a() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!g.a(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}

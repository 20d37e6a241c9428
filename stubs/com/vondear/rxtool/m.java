// Stand-in for RxTool's photo tool (com.vondear.rxtool, not served): starts the camera (result
// 5001, the photo goes to the Uri kept in field a) or the gallery (result 5002). The camera and
// the gallery are the device's. The short names are the ones the code calls.
package com.vondear.rxtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

public class m {

    /** Uri of the photo the camera was last asked to take. */
    public static Uri a;

    public static void a(Activity activity) {
        activity.startActivityForResult(captureIntent(activity), 5001);
    }

    public static void a(Fragment fragment) {
        fragment.startActivityForResult(captureIntent(fragment.getContext()), 5001);
    }

    public static void b(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 5002);
    }

    private static Intent captureIntent(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        a = h.a(context, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, a);
    }
}

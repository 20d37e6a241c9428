// Stand-in for the camera screen of the app's Matisse build (com.zhihu.matisse.ui, not served):
// the camera is the device's. This screen asks the device camera for a photo and returns its path
// with result code 99 under "take_photo"; nothing taken gives RESULT_CANCELED.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

public class CustomCameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;
    private static final int RESULT_PHOTO = 99;

    private MediaStoreCompat mediaStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaStore = new MediaStoreCompat(this);
        mediaStore.setCaptureStrategy(new CaptureStrategy(false, null));
        mediaStore.dispatchCaptureIntent(this, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_PHOTO, new Intent().putExtra("take_photo", mediaStore.getCurrentPhotoPath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

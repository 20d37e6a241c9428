// Stand-in for CameraView's CameraInterface (com.cjt2325.cameralibrary, not served): the camera is
// a device that is not here, so there is no preview to start.
package com.cjt2325.cameralibrary;

import android.view.SurfaceHolder;

public class CameraInterface {

    private static final CameraInterface INSTANCE = new CameraInterface();

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    public void startPreview(SurfaceHolder holder, float screenProp) {
    }

    /** Told when a focus the user asked for is done. */
    public interface FocusCallback {
    }
}

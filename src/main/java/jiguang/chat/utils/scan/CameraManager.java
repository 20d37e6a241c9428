package jiguang.chat.utils.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for the code scanner: opens it onto the preview surface, hands single preview
 * frames and auto-focus results to a handler, switches the torch, and cuts the viewfinder's
 * rectangle (cropWidth x cropHeight, centred) out of a frame.
 */
public class CameraManager {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500;
    /** Size in frame pixels of the viewfinder rectangle that is decoded. */
    public static int cropWidth;
    public static int cropHeight;

    private static CameraManager instance;

    private final Context context;
    private Camera camera;
    private final Point resolution = new Point();
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            Camera.Size used = camera.getParameters().getPreviewSize();
            resolution.set(used.width, used.height);
        }
    }

    /**
     * The supported size closest in area to the screen.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point screen = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
        long screenArea = (long) screen.x * screen.y;
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs((long) size.width * size.height - screenArea) < Math.abs((long) best.width * best.height - screenArea)) {
                best = size;
            }
        }
        return best;
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * @return the preview frame size (x width, y height)
     */
    public Point getCameraResolution() {
        return resolution;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message what (obj the data, arg1 width, arg2
     * height).
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback((data, cam) ->
                    handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget());
        }
    }

    /**
     * Focuses, then sends message what (obj whether it focused) to the handler a little later, so
     * the handler can ask again.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            camera.autoFocus((success, cam) ->
                    handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS));
        }
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * @return the centred viewfinder rectangle of the frame (the whole frame when no crop size is
     * set)
     */
    public YuvLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        int w = cropWidth > 0 ? Math.min(cropWidth, width) : width;
        int h = cropHeight > 0 ? Math.min(cropHeight, height) : height;
        return new YuvLuminanceSource(data, width, height, (width - w) / 2, (height - h) / 2, w, h);
    }
}

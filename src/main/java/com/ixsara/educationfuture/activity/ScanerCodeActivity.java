/*
 * Runs a camera scanning screen that decodes barcodes and QR codes from preview frames on a
 * background thread, and also decodes an image picked from the gallery. CaptureHandler on the UI
 * thread drives a small state machine: it asks the camera for one frame at a time and has it
 * delivered to DecodeThread's handler. decodeFrame posts decode_succeeded or decode_failed back to
 * CaptureHandler, and a failure requests the next frame. Decoded text goes to the static
 * resultCallback when one is set, otherwise to handleScanResult, which routes by the text's prefix
 * or content. onResume builds the handler once the preview surface exists, and onPause tears it
 * down and closes the camera.
 */
package com.ixsara.educationfuture.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import com.galtalin.baselib.views.ToastUtils;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.TicketPresenter;
import jiguang.chat.utils.scan.CameraManager;
import jiguang.chat.utils.scan.ScanResultListener;
import jiguang.chat.utils.scan.YuvLuminanceSource;
import jiguang.chat.utils.barcode.BarcodeDecoder;
import jiguang.chat.utils.scan.barcode.InactivityTimer;

/**
 * 二维码 条形码 识别页面
 * <p>
 * This activity opens the camera and decodes the preview frames on a background
 * thread.
 */
public class ScanerCodeActivity extends BaseActivity {

    /**
     * Exists only between a successful initCamera and onPause. decodeFrame and the login callbacks
     * check it for null before posting to it.
     */
    private CaptureHandler captureHandler;

    private ImageView topMask;

    private RelativeLayout captureContainer = null;
    private RelativeLayout captureCropLayout = null;

    /**
     * Set by the surface callback so that onResume can start the camera at once when the surface
     * already exists.
     */
    private boolean hasSurface;

    private int previewWidth = 0;// 预览的宽
    private int previewHeight = 0;// 预览的高

    private boolean beepEnabled = true;
    private boolean flashOn = true;
    /**
     * Static, so it is shared by every instance of this activity. When non-null it receives all
     * camera and picture results instead of handleScanResult, and onDestroy clears it.
     */
    private static ScanResultListener resultCallback;
    private InactivityTimer barcodeHelper;
    private TicketPresenter scanLoginTask;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.vondear.rxtool.c.b(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanner);
        com.vondear.rxtool.c.a(this);

        initDecodeHints();

        findViews();

        // 获取摄像头权限
        requestCameraPermission();

        initScanLine();

        CameraManager.init(this);
        hasSurface = false;
        barcodeHelper = new InactivityTimer(this);
    }

    /**
     * Used only on the decode thread. Its hints are set once in initDecodeHints and kept across
     * frames.
     */
    private MultiFormatReader multiFormatReader;

    /**
     * Limits decoding to eight one-dimensional formats plus QR Code and Data Matrix, ten formats
     * in all, so the reader does not try other formats on every frame.
     */
    private void initDecodeHints() {
        multiFormatReader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        Vector<BarcodeFormat> decodeFormats = null;
        if (decodeFormats == null || decodeFormats.isEmpty()) {

            decodeFormats = new Vector<>();

            Vector<BarcodeFormat> UPC_EAN_FORMATS = new Vector<>(5);
            UPC_EAN_FORMATS.add(BarcodeFormat.UPC_A);
            UPC_EAN_FORMATS.add(BarcodeFormat.UPC_E);
            UPC_EAN_FORMATS.add(BarcodeFormat.EAN_13);
            UPC_EAN_FORMATS.add(BarcodeFormat.EAN_8);

            Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<>(UPC_EAN_FORMATS.size() + 4);
            ONE_D_FORMATS.addAll(UPC_EAN_FORMATS);
            ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
            ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
            ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
            ONE_D_FORMATS.add(BarcodeFormat.ITF);

            Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<>(1);
            QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);

            Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<>(1);
            DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);

            decodeFormats.addAll(ONE_D_FORMATS);
            decodeFormats.addAll(QR_CODE_FORMATS);
            decodeFormats.addAll(DATA_MATRIX_FORMATS);
        }
        // 设置解析配置参数
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // setHints builds the format readers once, and decodeWithState later reuses them with
        // these hints.
        multiFormatReader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        // hasSurface is true only when the surface has survived since the last pause, so the
        // camera can open right away. Otherwise opening waits for surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Guards against a second initCamera if the callback fires again while the
                    // surface is already recorded.
                    if (!hasSurface) {
                        hasSurface = true;
                        initCamera(holder);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Resetting the flag here makes the next onResume wait for a new surface
                    // instead of opening the camera on one that is gone.
                    hasSurface = false;
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }
            });
            // The push-buffer type is needed for camera preview surfaces on older Android releases
            // and is ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped before the camera driver is closed, so frame and autofocus requests
        // do not reach a released camera. The handler is dropped so that the next initCamera
        // builds a fresh one with a new decode thread.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler.removeCallbacksAndMessages(null);
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        barcodeHelper.shutdown();
        resultCallback = null;
        super.onDestroy();
    }

    private void findViews() {

        topMask = (ImageView) findViewById(R.id.top_mask);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        captureCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        loadingView = findViewById(R.id.fl_loading);
    }

    /**
     * Asks for camera and storage access together when either is missing. The result is not
     * awaited: onCreate goes on to set up the camera manager regardless.
     */
    private void requestCameraPermission() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void initScanLine() {
        ImageView lineImg = (ImageView) findViewById(R.id.capture_scan_line);
        com.vondear.rxtool.a_2.a(lineImg);
    }

    /**
     * Also written to CameraManager's static crop width, so that value follows the one computed in
     * initCamera.
     */
    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
        CameraManager.cropWidth = this.previewWidth;
    }

    /**
     * Mirrors setPreviewWidth for the static crop height in CameraManager.
     */
    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
        CameraManager.cropHeight = this.previewHeight;
    }

    /**
     * Dispatches clicks by view id: the mask view toggles the torch and the back view closes the
     * screen.
     */
    public void btn(View view) {
        switch (view.getId()) {
            case R.id.top_mask:
                toggleFlash();
                break;
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void toggleFlash() {
        if (flashOn) {
            flashOn = false;
            CameraManager.get().openLight();
        } else {
            flashOn = true;
            CameraManager.get().offLight();
        }
    }

    /**
     * Opens the camera on the given surface and sizes the decode crop from the on-screen crop box.
     * The camera resolution's y becomes the width and its x the height, and each crop side is
     * scaled by the crop box's share of its container. For example, a 480-pixel-wide box in a
     * 720-pixel container with resolution y = 1080 gives 480 * 1080 / 720 = 720.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            // 获取配置信息
            Point p = CameraManager.get().getCameraResolution();
            AtomicInteger width = new AtomicInteger(p.y);
            AtomicInteger height = new AtomicInteger(p.x);

            // If the container has not been laid out yet its width is 0, the division throws
            // ArithmeticException, and the RuntimeException branch shows the camera-failure toast
            // without creating a handler.
            int cropWidth = captureCropLayout.getWidth() * width.get() / captureContainer.getWidth();
            int cropHeight = captureCropLayout.getHeight() * height.get() / captureContainer.getHeight();

            setPreviewWidth(cropWidth);
            setPreviewHeight(cropHeight);

        } catch (IOException ioe) {
            ToastUtils.show("相机打开失败");
            return;
        } catch (RuntimeException e) {
            ToastUtils.show("相机打开失败");
            return;
        }
        // The handler is created only after the camera has opened, because its constructor starts
        // the preview and requests the first frame.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picked image returned with RESULT_OK is decoded; a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            // 照片的原始资源地址
            Uri originalUri = data.getData();

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                // A null result and an IOException both end in the same failure message, which
                // goes to the listener when one is set and to a toast otherwise.
                Result result = BarcodeDecoder.decode(bitmap);
                if (result != null) {
                    if (resultCallback == null) {
                        handleScanResult(result);
                    } else {
                        resultCallback.onSuccess("From to Picture", result);
                    }
                } else {
                    if (resultCallback == null) {
                        ToastUtils.showInfo("图片识别失败.");
                    } else {
                        resultCallback.onFail("From to Picture", "图片识别失败");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (resultCallback == null) {
                    ToastUtils.showInfo("图片识别失败.");
                } else {
                    resultCallback.onFail("From to Picture", "图片识别失败");
                }
            }
        }
    }

    /**
     * Routes decoded text by its form, and the order of checks matters. Text starting with http
     * opens the web page with user type and id appended, even if it also contains needUID=true.
     * Text starting with 0_ is a login ticket, so 0_abc sends abc to requestScanLogin. Other text
     * containing needUID=true opens the page with only the id appended, and anything else opens
     * the user details screen with the text.
     */
    private void handleScanResult(Result result) {
        String resultBarcode = result.getText();
        com.cjt2325.cameralibrary.c.f.b(resultBarcode);
        if (!TextUtils.isEmpty(resultBarcode)) {
            if (resultBarcode.startsWith("http")) {
                UserInfoBean userInfo = SharedPrefs.getInstance().getUserInfo();
                // When no user is stored, both appended values are left empty rather than failing.
                AppDetailActivity.start2(this,
                        resultBarcode + "&userType=" + (userInfo == null ? "" : userInfo.getLoginUserType()) + "&uId=" + (userInfo == null ? "" : userInfo.getUcId()) + "&lType=account&token=",
                        "", true, true);
                finish();
                return;
            }
            if (resultBarcode.startsWith("0_")) {
                // The screen stays open here. The login callback finishes it on success or
                // restarts the preview on failure.
                requestScanLogin(resultBarcode.substring(2));
                return;
            }

            if (resultBarcode.contains("needUID=true")) {
                UserInfoBean userInfo = SharedPrefs.getInstance().getUserInfo();
                AppDetailActivity.start2(this,
                        resultBarcode + "&uId=" + (userInfo == null ? "" : userInfo.getUcId()),
                        "", true, true);
                finish();
                return;
            }
            UserDetailsActivity.start(this, resultBarcode, false);
            finish();
        } else {
            // Empty text counts as a failed scan. restart_preview moves the handler from SUCCESS
            // back to PREVIEW so that scanning resumes.
            ToastUtils.show(getString(R.string.scanning_failed));
            if (captureHandler != null) {
                captureHandler.sendEmptyMessage(R.id.restart_preview);
            }
        }
    }

    /**
     * The presenter and its callback are created once and reused; each call only replaces the
     * ticket before starting the request.
     */
    private void requestScanLogin(String code) {
        if (scanLoginTask == null) {
            scanLoginTask = new TicketPresenter();
            scanLoginTask.setCallback(new LoadCallback<CommonStringRespones>() {
                @Override
                public void onStartLoad() {
                    // 显示Loading视图
                    showLoadingState();
                }

                @Override
                public void onSuccess(CommonStringRespones data) {
                    dismissLoadingDialog();
                    ToastUtils.show("扫码登陆成功");
                    finish();
                }

                @Override
                public void onFailed(boolean isForceOffline, String data) {
                    dismissLoadingDialog();
                    ToastUtils.show("扫码登录失败");
                    // Scanning resumes only after a failed login; on success the screen closes
                    // instead.
                    if (captureHandler != null) {
                        captureHandler.sendEmptyMessage(R.id.restart_preview);
                    }
                }
            });
        }
        scanLoginTask.setTicket(code);
        scanLoginTask.onStart2();
    }

    /**
     * 扫描成功，处理反馈信息
     *
     * @param result
     */
    public void onScanResult(Result result) {
        // Called on the UI thread from CaptureHandler after each successful camera decode, and it
        // notifies the inactivity timer every time.
        barcodeHelper.onActivity();
        com.vondear.rxtool.d.a(this, beepEnabled);
        Log.v("二维码/条形码 扫描结果", result.getText());
        if (resultCallback == null) {
            handleScanResult(result);
        } else {
            resultCallback.onSuccess("From to Camera", result);
        }
    }

    /**
     * Decode the data within the viewfinder rectangle, and time how long it
     * took. For efficiency, reuse the same reader objects from one decode to
     * the next.
     *
     * @param data
     *            The YUV preview frame.
     * @param width
     *            The width of the preview frame.
     * @param height
     *            The height of the preview frame.
     */
    private void decodeFrame(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        // Rotates the frame 90 degrees clockwise: source pixel (x, y) lands in row x, column
        // height - 1 - y of a frame that is height pixels wide. With width 4 and height 3, pixel
        // (0, 0) goes to index 0 * 3 + 3 - 0 - 1 = 2, the end of the first row.
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }

        int rotatedWidth = height;
        int rotatedHeight = width;
        // The swapped dimensions are passed so the luminance source matches the rotated layout.
        YuvLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, rotatedWidth, rotatedHeight);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result rawResult = null;
        try {
            // A ReaderException only means no code was found in this frame; rawResult stays null
            // and decode_failed is posted.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // The reader is reset after every attempt so that state from one frame does not carry
            // into the next.
            multiFormatReader.reset();
        }

        // The field is read once into a local because onPause may null it on the UI thread while
        // this runs on the decode thread. With no handler, the frame's outcome is dropped.
        Handler handler = captureHandler;
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d("ContentValues", "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            Message message = Message.obtain(handler, R.id.decode_succeeded,
                    rawResult);
            Bundle bundle = new Bundle();
            // The rendered crop travels in the message bundle under barcode_bitmap, alongside the
            // Result in obj.
            bundle.putParcelable("barcode_bitmap", source.renderBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(handler, R.id.decode_failed);
            message.sendToTarget();
        }
    }

    @Override
    public void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingDialog() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * PREVIEW means a frame request is outstanding. SUCCESS means a code was found and scanning
     * waits for restart_preview. DONE means the handler is shutting down.
     */
    private static enum State {
        PREVIEW, SUCCESS, DONE
    }

    /**
     * Lives on the thread that created it, the UI thread here, and within this class it makes
     * every frame request, one frame per request.
     */
    final class CaptureHandler extends Handler {

        DecodeThread decodeThread = null;
        private State state;

        public CaptureHandler() {
            decodeThread = new DecodeThread();
            decodeThread.start();
            // Starting in SUCCESS lets restartPreview below pass its check and request the first
            // frame and focus.
            state = State.SUCCESS;
            CameraManager.get().startPreview();
            restartPreview();
        }

        @Override
        public void handleMessage(Message message) {
            // Autofocus re-requests itself only while in PREVIEW, so it stops after a successful
            // decode or a shutdown.
            if (message.what == R.id.auto_focus) {
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
            } else if (message.what == R.id.restart_preview) {
                restartPreview();
            } else if (message.what == R.id.decode_succeeded) {
                // SUCCESS stops further frame requests until a restart_preview message arrives.
                state = State.SUCCESS;
                // 解码成功，回调
                onScanResult((Result) message.obj);
            } else if (message.what == R.id.decode_failed) {
                // 解码线程没有解码到画面
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.waitForHandler(), R.id.decode);
            }
        }

        /**
         * Marks DONE first so that late auto_focus messages do nothing, asks the decode thread's
         * looper to quit, and drops queued results. It does not wait for the thread to end.
         */
        public void quitSynchronously() {
            state = State.DONE;
            // 停止线程解码
            Message.obtain(decodeThread.waitForHandler(), R.id.quit).sendToTarget();
            CameraManager.get().stopPreview();
            // 清空所有消息
            removeMessages(R.id.decode_succeeded);
            removeMessages(R.id.decode_failed);
            removeMessages(R.id.decode);
            removeMessages(R.id.auto_focus);
        }

        /**
         * Does nothing unless the state is SUCCESS, so a restart_preview received while already
         * previewing does not start a second frame request.
         */
        private void restartPreview() {
            if (state == State.SUCCESS) {
                state = State.PREVIEW;
                // 刚还没解码到画面的时候，通知线程解码
                CameraManager.get().requestPreviewFrame(decodeThread.waitForHandler(), R.id.decode);
                // 刚进入时聚焦
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        }
    }

    /**
     * Runs on DecodeThread's looper, so decodeFrame executes off the UI thread; arg1 and arg2 are
     * read as the frame width and height.
     */
    final class DecodeHandler extends Handler {
        @Override
        public void handleMessage(Message message) {

            if (message.what == R.id.decode) {
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == R.id.quit) {
                // Ending the loop lets run return so the thread can finish.
                Looper.myLooper().quit();
            }
        }
    }

    final class DecodeThread extends Thread {
        /**
         * Counted down once the handler exists, so waitForHandler blocks its callers until then.
         */
        private final CountDownLatch handlerReady = new CountDownLatch(1);

        private Handler handler;

        /**
         * Blocks the calling UI thread until run has created the handler. If interrupted, it
         * returns whatever handler is set, which may be null.
         */
        Handler waitForHandler() {
            try {
                // 等待解码线程创建 Handler
                handlerReady.await();
            } catch (InterruptedException e) {
                // ignored
            }
            return handler;
        }

        @Override
        public void run() {
            // The handler is created after Looper.prepare so that it binds to this thread's looper
            // rather than the UI thread's.
            Looper.prepare();
            // 里面处理消息
            handler = new DecodeHandler();
            handlerReady.countDown();
            // 开始循环
            Looper.loop();
        }
    }
}

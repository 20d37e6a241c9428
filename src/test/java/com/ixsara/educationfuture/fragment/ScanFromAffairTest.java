/*
 * Drives the scan button in the affairs header of the main screen and checks what each decoded
 * code leads to. The helper `scan` answers the started scanner with a QR result through
 * `receiveResult`, as the scanner screen would when it finishes. A code starting with "0_" is a
 * login ticket, confirmed in the server's loginTickets record or reported by a failure toast.
 * Plain digits open a user's details, and an address opens the web-app screen. The last test runs
 * the scanner screen itself: the surface callbacks lay out the crop box, then a synthetic camera
 * frame carries the ticket's QR code.
 */
package com.ixsara.educationfuture.fragment;

import static com.ixsara.educationfuture.activity.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.huawei.hms.ml.scan.HmsScan;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.MainTestSupport;
import com.ixsara.educationfuture.activity.ScanerCodeActivity;
import com.ixsara.educationfuture.activity.UserDetailsActivity;
import com.ixsara.educationfuture.common.PermissionConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import jiguang.chat.utils.scan.CameraManager;

/** The scan button of the affairs tab and the scanner screen; what the scanner reads decides what happens. */
@RunWith(RobolectricTestRunner.class)
public class ScanFromAffairTest {

    /**
     * Built fresh in `openMain` before each test and used by `scan`; every started intent is read
     * back from its shadow.
     */
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        MainTestSupport.logIn("wangqiang", "Staff2024");
        // Granted before the activity is built, so setup finds every permission already held.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.PERMISSIONS);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty body is intended: each condition check pops one started intent, so the loop
        // ends with the queue drained and later reads see only the scans' screens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start asks for the battery settings; only what the scans open counts here
        }
    }

    @Test
    public void scanningALoginTicketConfirmsItWithTheServer() throws Exception {
        scan("0_T20261216A");
        // The confirmation reaches the server asynchronously, so the test polls the record's state
        // rather than reading it once.
        waitFor(() -> "confirmed".equals(MainTestSupport.field("loginTickets", "ticket", "T20261216A", "state")));
        // Ties the confirmed ticket to the logged-in account's id.
        assertEquals("1002", MainTestSupport.field("loginTickets", "ticket", "T20261216A", "userId"));
    }

    @Test
    public void anUnknownTicketFailsAUserCodeOpensTheUserAnAddressOpensTheWebApp() throws Exception {
        // A well-formed ticket prefix with an id the server doesn't know ends in the failure toast
        // rather than a confirmation.
        scan("0_T-unknown");
        waitFor(() -> "扫码登录失败".equals(ShadowToast.getTextOfLatestToast()));

        // Digits with no ticket prefix are treated as a user's code; the resulting intent is taken
        // from the same started-activity queue.
        scan("1004");
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), user.getComponent().getClassName());

        scan("http://127.0.0.1/apps/leave/index.html?from=qr");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), web.getComponent().getClassName());
        // The address keeps its own query, and the account's type, user id and login type follow
        // it, each joined with "&"; the token parameter is expected empty.
        assertEquals("http://127.0.0.1/apps/leave/index.html?from=qr&userType=Executive&uId=uc1002&lType=account&token=",
                web.getStringExtra("web_base_url"));
    }

    @Test
    public void theScannerScreenReadsALoginTicketFromTheCamera() throws Exception {
        ScanerCodeActivity scanner = Robolectric.buildActivity(ScanerCodeActivity.class).setup().get();
        // the camera's surface comes up; the viewfinder's crop box is laid out by then
        SurfaceView preview = scanner.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // The crop box is static state on CameraManager, set when the preview surface is created;
        // a zero size would mean the viewfinder was never laid out.
        assertTrue(CameraManager.cropWidth > 0 && CameraManager.cropHeight > 0);

        // a preview frame (its Y plane) with the ticket's code in the middle of the viewfinder
        Point size = CameraManager.get().getCameraResolution();
        // A YUV 4:2:0 preview buffer: x*y luminance bytes, then half as many chroma bytes. For
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // 255 is full brightness, so the whole frame reads as white and only the code's dark
        // modules stand out.
        Arrays.fill(frame, (byte) 255);
        // A 100x100 module matrix, placed by hand into the luminance plane below.
        BitMatrix code = new QRCodeWriter().encode("0_T20261216A", BarcodeFormat.QR_CODE, 100, 100);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                // Centres the code on the frame and darkens only the Y plane. At 640x480, module
                // (0,0) lands at row 190, column 270, index 190*640 + 270 = 121870.
                if (code.get(x, y)) frame[(size.y / 2 - 50 + y) * size.x + size.x / 2 - 50 + x] = 0;
            }
        }
        // The camera is a private field of the manager's singleton; it is read reflectively so its
        // shadow can deliver a frame.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        // Hands the frame to the preview callback the scanner registered, as if the camera had
        // captured it.
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor(() -> "confirmed".equals(MainTestSupport.field("loginTickets", "ticket", "T20261216A", "state")));
    }

    /** Taps the scan button of the affairs header and answers the scanner with the code. */
    private void scan(String code) {
        // Advances the main looper two seconds so delayed work queued by startup or by the
        // previous scan has run before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.header_right_btn0).performClick();
        // The scanner is started for a result; its intent is kept so the answer below is matched
        // to that request.
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        // The result carries an HmsScan of QR type under "SCAN_RESULT", with the raw text the
        // screen decides on.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(HmsScan.QRCODE_SCAN_TYPE, code)));
    }
}

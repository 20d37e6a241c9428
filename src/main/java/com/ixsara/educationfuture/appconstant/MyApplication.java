/*
 * Application subclass that grants privacy consent to the Baidu and AMap location libraries when
 * the process starts. It then installs a crash handler that writes each uncaught exception to a
 * file and kills the process. After that it initialises networking, chat messaging, the database
 * and the loading/empty/error page libraries. It also keeps process-wide state: static session
 * fields cleared by resetSession, a static instance reference, and connectivity flags kept current
 * by a listener that is registered with NetworkStateReceiver and removed in onTerminate.
 */
package com.ixsara.educationfuture.appconstant;

import android.app.Application;
import android.os.Build;
import android.os.Environment;

import cn.jpush.im.android.api.JMessageClient;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.baidu.trace.LBSTraceClient;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.AppInitializer;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.netstate.NetWorkUtil;
import com.ixsara.educationfuture.netstate.NetworkStateReceiver;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;
import com.galtalin.baselib.callback.EmptyCallback;
import com.galtalin.baselib.callback.EmptyCallback2;
import com.galtalin.baselib.callback.ErrorCallback;
import com.galtalin.baselib.callback.ErrorCallback2;
import com.galtalin.baselib.callback.LoadingCallback;
import com.galtalin.baselib.loadingretrymanager.LoadingRetryController;
import com.vondear.rxtool.p;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jiguang.chat.application.JGApplication;
import jiguang.chat.listener.MessageEventReceiver;

public class MyApplication extends JGApplication {
    /**
     * Process-wide session values; resetSession puts all three back to empty strings and false.
     */
    public static String sessionUserId = "";
    public static String sessionToken = "";
    public static boolean sessionActive = false;
    /**
     * Assigned at the start of onCreate, so getInstance returns null before the Application has
     * been created.
     */
    private static MyApplication instance;

    /**
     * These flags are written by netStateListener; both stay false until the first connect
     * callback.
     */
    public boolean networkConnected;
    public MyApplication.AppNetStateCallback netStateListener = new MyApplication.AppNetStateCallback();
    public boolean wifiConnected = false;
    public boolean mobileNetwork = false;

    public void resetSession() {
        sessionUserId = "";
        sessionActive = false;
        sessionToken = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any initialiser runs, so code they trigger can already reach getInstance.
        instance = this;
        // Privacy consent for the Baidu trace client, the AMap location client and AMap search is
        // given before any other start-up work.
        LBSTraceClient.setAgreePrivacy(MyApplication.this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        // Runs after the privacy consents and before the crash handler is installed, so a failure
        // here is only printed.
        disableHiddenApiWarning();
        //-----------------------Initialize crash handler---------------------
        Thread.UncaughtExceptionHandler crashHandler = (thread, ex) -> {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            System.err.println(sw);

            try {
                // The yyyyMMddHHmmssSSS stamp keeps names unique down to the millisecond; two
                // crashes in the same millisecond append to one file because the stream opens in
                // append mode.
                String time = new SimpleDateFormat("yyyyMMddHHmmssSSS")
                        .format(Calendar.getInstance().getTime());
                String path = Environment.getExternalStorageDirectory().getPath() + "/crash/";
                File file = new File(path);
                // mkdir creates only the last directory; if that fails, opening the file throws
                // FileNotFoundException, which the catch below prints.
                if (!file.exists()) file.mkdir();
                File saveFile = new File(path, "lemon-crash@" + time + ".log");
                FileOutputStream fos = new FileOutputStream(saveFile, true);
                PrintStream ps = new PrintStream(fos);
                ex.printStackTrace(ps);
                ps.flush();
                ps.close();
                fos.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is ended here, and the previous default handler is never called.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        };
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        AppInitializer.init(this);

        //---------------------- Callback for network status change ----------------
        NetworkStateReceiver.register(this);
        // From here on, connectivity changes reach netStateListener; unregisterReceivers undoes
        // both this step and the receiver registration.
        NetworkStateReceiver.addListener(netStateListener);

        //----------------------- Initialize jm-chat module-----------------------
        // set true to enable logs in debug environment
        JMessageClient.setDebugMode(true);
        JMessageClient.init(this, true);
        // register the message event receiver
        JMessageClient.registerEventReceiver(new MessageEventReceiver(this));

        DbUtilsProvider.init(getApplicationContext());

        p.a(this);

        // Static layouts read by LoadingRetryController: retry shows the no-network page, and
        // content shows the empty page.
        LoadingRetryController.LAYOUT_RETRY = R.layout.no_network_layout;
        LoadingRetryController.LAYOUT_LOADING = R.layout.loading_layout;
        LoadingRetryController.LAYOUT_CONTENT = R.layout.empty_layout;
        // Registers the five page states once for the whole app; pages start in SuccessCallback
        // until a caller switches them.
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new EmptyCallback2())
                .addCallback(new ErrorCallback2())
                .setDefaultCallback(SuccessCallback.class)
                .commit();
    }

    /**
     * On API 28 and above, reflects into ActivityThread to mark the hidden-API warning as already
     * shown; any reflection failure is printed and start-up continues.
     */
    private void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class mainThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = mainThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object mainThreadObject = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = mainThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(mainThreadObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void registerOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
        super.registerOnProvideAssistDataListener(callback);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceivers();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * As an inner class it writes the enclosing application's flags. A WIFI connect sets
     * wifiConnected and any other type clears it, while networkConnected follows connect and
     * disconnect.
     */
    public class AppNetStateCallback extends com.ixsara.educationfuture.netstate.NetStateCallback {
        @Override
        public void onConnected(NetWorkUtil.NetType netType) {
            super.onConnected(netType);
            networkConnected = true;
            switch (netType) {
                case WIFI:
                    wifiConnected = true;
                    break;
                default:
                    wifiConnected = false;
                    break;
            }
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            networkConnected = false;
        }
    }

    public void unregisterReceivers() {
        NetworkStateReceiver.removeListener(netStateListener);
        // Uses the static instance, which onCreate set to this same object.
        NetworkStateReceiver.unregister(instance);

    }
}

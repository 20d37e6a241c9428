package com.ixsara.educationfuture.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Track-upload service (Baidu YingYan trace). The trace engine is not part of this build, so the
 * service only stays started until it is stopped.
 */
public class YingYanService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

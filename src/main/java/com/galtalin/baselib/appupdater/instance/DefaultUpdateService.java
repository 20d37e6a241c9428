/*
 * Shows an update dialog only when a supplied AppInfo carries a higher version code than the
 * installed app; checkUpdate does nothing here. startUpdate posts the version comparison and the
 * showUpdateDialog call to a Handler, so both run on that Handler's looper rather than inline with
 * the caller.
 */
package com.galtalin.baselib.appupdater.instance;

import android.os.Handler;
import android.util.Log;

import com.galtalin.baselib.appupdater.AppInfo;
import com.galtalin.baselib.appupdater.UpdateService;
import com.galtalin.baselib.appupdater.UpdateUtils;

/**
 * 默认的更新服务类
 *
 */
public class DefaultUpdateService extends UpdateService {

    private static final String TAG = DefaultUpdateService.class.getSimpleName();

    private Handler handler = new Handler();

    @Override
    protected void checkUpdate(boolean isForcedUpdate) {

    }

    @Override
    public void startUpdate(final AppInfo appInfo, final boolean isForcedUpdate) {
        if (appInfo == null)
            return;
        handler.post(new Runnable() {

            @Override
            public void run() {
                Log.e(TAG, "run: ");
                // Equal or lower codes are skipped: a remote 12 against an installed 12 shows
                // nothing, and only 13 or more reaches the dialog.
                if (appInfo.getVersionCode() <= UpdateUtils.getVersionCode(DefaultUpdateService.this))
                    return;
                showUpdateDialog(appInfo, isForcedUpdate);
            }
        });

   }

}

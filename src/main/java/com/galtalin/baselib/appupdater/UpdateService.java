package com.galtalin.baselib.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.galtalin.baselib.ActivityCollector;

/**
 * 版本更新服务: subclasses check for a new version and hand it to showUpdateDialog.
 */
public abstract class UpdateService extends Service {

    protected abstract void checkUpdate(boolean isForcedUpdate);

    public abstract void startUpdate(AppInfo appInfo, boolean isForcedUpdate);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Asks on the newest open screen whether to download the new version; a forced update can't
     * be put off.
     */
    protected void showUpdateDialog(final AppInfo appInfo, boolean isForcedUpdate) {
        Activity activity = ActivityCollector.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setCancelable(!isForcedUpdate)
                .setPositiveButton("立即更新", (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getDownloadUrl()))));
        if (!isForcedUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}

package com.galtalin.baselib.appupdater;

/**
 * A released version of the app: its number, where to download it and whether it must be
 * installed.
 */
public class AppInfo {

    private int versionCode;
    private String downloadUrl;
    private boolean forcedUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }
}

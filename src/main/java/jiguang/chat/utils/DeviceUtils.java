/*
 * Stores and reads strings in the private "common_shared" SharedPreferences file, one key per
 * value, and each getter returns "" for a key never saved. Several setters are aliases that write
 * the same key; for example, saveUserName and setCachedUsername both write cached_username. Getter
 * names don't match their keys: getDomainCode reads domain_name, getShortName reads base_url, and
 * getDomainUrl reads app_base_url.
 */
package jiguang.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vondear.rxtool.p;

/**
 * Values kept on the device: the last chat user's name and avatar path (cached when the chat
 * session ends) and the domain and base addresses of the account in use.
 */
public class DeviceUtils {
    private static final String PREFS_NAME = "common_shared";
    private static final String KEY_USER_NAME = "cached_username";
    private static final String KEY_AVATAR_PATH = "cached_avatar_path";
    private static final String KEY_DOMAIN_NAME = "domain_name";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_APP_BASE_URL = "app_base_url";

    private static SharedPreferences preferences() {
        return p.a().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // apply() writes to disk in the background, but a get right after already sees the new
        // value.
        preferences().edit().putString(key, value).apply();
    }

    private static String get(String key) {
        return preferences().getString(key, "");
    }

    public static void setCachedUserName(String userName) {
        put(KEY_USER_NAME, userName);
    }

    public static void setCachedUsername(String userName) {
        setCachedUserName(userName);
    }

    public static void saveUserName(String userName) {
        setCachedUserName(userName);
    }

    public static void setCachedAvatarPath(String path) {
        put(KEY_AVATAR_PATH, path);
    }

    public static void saveAvatarPath(String path) {
        setCachedAvatarPath(path);
    }

    public static void saveDomainName(String domainName) {
        put(KEY_DOMAIN_NAME, domainName);
    }

    public static String getDomainCode() {
        return get(KEY_DOMAIN_NAME);
    }

    public static void saveBaseUrl(String baseUrl) {
        put(KEY_BASE_URL, baseUrl);
    }

    public static String getShortName() {
        return get(KEY_BASE_URL);
    }

    public static void saveAppBaseUrl(String appBaseUrl) {
        put(KEY_APP_BASE_URL, appBaseUrl);
    }

    public static String getDomainUrl() {
        return get(KEY_APP_BASE_URL);
    }
}

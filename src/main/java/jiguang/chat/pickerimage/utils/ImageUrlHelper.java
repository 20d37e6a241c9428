package jiguang.chat.pickerimage.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jiguang.chat.config.ServerUrls;

/**
 * Turns the relative file paths the server returns (avatars, pictures, files) into full addresses
 * on the file server; full addresses and empty values come back unchanged.
 */
public class ImageUrlHelper {

    public static String getFullUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = ServerUrls.getSchoolemonUrl();
        boolean baseSlash = base.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (baseSlash && pathSlash) {
            return base + path.substring(1);
        }
        return baseSlash || pathSlash ? base + path : base + "/" + path;
    }

    public static String getUrl(String path) {
        return getFullUrl(path);
    }

    public static String getImageUrl(String path) {
        return getFullUrl(path);
    }

    public static String resolveUrl(String path) {
        return getFullUrl(path);
    }

    public static String getAvatarUrl(String path) {
        return getFullUrl(path);
    }

    public static String toImageUrl(String path) {
        return getFullUrl(path);
    }

    /**
     * @return a new file name from the current time, e.g. "20190315_093005_123"
     */
    public static String getFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ROOT).format(new Date());
    }
}

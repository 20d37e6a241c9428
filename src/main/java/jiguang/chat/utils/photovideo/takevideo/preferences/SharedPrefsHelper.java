/*
 * Stores and reads single values in the private preferences file "share_data", choosing the typed
 * SharedPreferences call from the runtime type of the value or of the default.
 */
package jiguang.chat.utils.photovideo.takevideo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

public class SharedPrefsHelper {

    /**
     * 存储数据
     */
    public static void putSharedValue(Context context, String key, Object value) {

        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // String, Integer, Boolean, Float and Long keep their type; anything else is saved as its
        // toString() text, and a null value reaches that branch and throws NullPointerException.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            editor.putString(key, value.toString());
        }

        // apply updates the in-memory values at once but writes the file asynchronously.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 读取数据，类型由默认值决定
     */
    public static Object getSharedValue(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // The default picks the getter, so getSharedValue(ctx, key, 0) returns an Integer. A value
        // stored under another type makes the getter throw ClassCastException, and a null or
        // other-typed default returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}

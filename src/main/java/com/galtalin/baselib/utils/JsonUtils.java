/*
 * Wraps one Gson instance, created when the class loads, to parse JSON text into a given class and
 * to serialize objects back. A parse failure is logged and yields null, while a serialization
 * failure yields an empty string.
 */
package com.galtalin.baselib.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 *
 * @function 服务器回调信息为json类型，解析为对应简单的javabean类
 */
public class JsonUtils {

    private static Gson gson;

    static {
        if(gson == null) {
            gson = new Gson();
        }
    }

    public static <T> T fromJson(String jsonStr, Class<T> classzz) {
        T entity = null;
        try {
           if(gson != null) {
               entity = gson.fromJson(jsonStr, classzz);
           }
        } catch (Exception e) {
            Log.e("TAG","fromJson: " + e.getMessage());
            e.printStackTrace();
        }
        return entity;
    }

    public static String toJson(Object object) {
        // Callers of toJson see failure as an empty string, not null.
        String json = "";
        try {
            if(gson != null) {
                json = gson.toJson(object);
            }
        } catch (Exception e) {
        }
        return json;
    }

}

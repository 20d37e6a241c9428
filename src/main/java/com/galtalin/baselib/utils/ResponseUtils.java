package com.galtalin.baselib.utils;

import com.alibaba.fastjson.JSON;

/**
 * 检查服务器返回的数据
 */
public class ResponseUtils {

    /**
     * A response can be parsed into a bean only when its body is a JSON object.
     */
    public static boolean isValid(String response) {
        return JSON.isValidObject(response);
    }
}

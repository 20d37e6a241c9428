package com.galtalin.baselib.utils;

import com.alibaba.fastjson.JSON;

public class JsonValidator {

    /**
     * Whether the text is well-formed JSON.
     */
    public static boolean isValidJson(String json) {
        return JSON.isValid(json);
    }
}

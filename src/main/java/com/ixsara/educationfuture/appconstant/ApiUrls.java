/*
 * Holds server address strings and builds GET URLs by appending a query string to the base URL
 * taken from ServerUrls.
 */
package com.ixsara.educationfuture.appconstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jiguang.chat.config.ServerUrls;

public class ApiUrls {
    /**
     * Read from the system property named by ServerUrls.SETTING, falling back to the literal
     * address when that property is unset.
     */
    public static String serverUrl = System.getProperty(ServerUrls.SETTING, "http://www.school.example:9009/");
    /**
     * This and dataReportUrl are computed once at class load, whereas buildUrl asks ServerUrls for
     * the base URL on every call.
     */
    public static String baseUrl = ServerUrls.getBaseUrl() + "/";
    public static String dataReportUrl = ServerUrls.getBaseUrl() + "dataReport?userId=";

    /**
     * 构造带参数的基本Url。
     */
    public static String buildUrl(String path, Map params) {
        // Keys and values are paired by index from two separate copies, which relies on the map
        // iterating both in the same order. With path "list" and params {page=1, size=10}, the
        // result is base + "list?page=1&size=10", in the map's iteration order. An empty map
        // leaves only a trailing "?", and a null map returns base + path.
        String url = ServerUrls.getBaseUrl() + path;
        if (url != null) {
            if (params != null) {
                if (!url.endsWith("?")) {
                    url += "?";
                }
                List<String> paramsList = new ArrayList<>(params.keySet());
                List<String> valuesList = new ArrayList<>(params.values());
                int paramsSize = params.size();
                for (int i = 0; i < paramsSize; i++) {
                    if (i < paramsSize - 1) {
                        url += paramsList.get(i) + "=" + valuesList.get(i) + "&";
                    } else {
                        url += paramsList.get(i) + "=" + valuesList.get(i);
                    }
                }
            }
        }
        return url;
    }
}

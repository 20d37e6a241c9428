package jiguang.chat.network;

import jiguang.chat.config.ServerUrls;

public class BaseUrlResolver {
    // Region lookups go to the AMap REST API, everything else to the app's own server
    public static String getBaseUrl(String userDefine) {
        // A null userDefine throws NullPointerException; unknown values, "get_base_url" included,
        // take the default.
        switch (userDefine) {
            case "normal":
            default:
                return ServerUrls.getServerUrl();
            case "amap_for_region_info":
                return "https://restapi.amap.com/";
        }
    }
}

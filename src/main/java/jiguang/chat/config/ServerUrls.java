package jiguang.chat.config;

/**
 * 服务器请求地址
 */

public class ServerUrls {

    /**
     * Base addresses end with a slash, so callers can append a relative path straight onto them
     * without adding a separator.
     */
    private static String schoolemonUrl = "http://app.host.example:16102/schoolemon/";
    private static String portalUrl = "http://www.host.example:19001/";
    private static String commonUrl = "http://app.host.example:16106/";
    private static String appUrl = "http://app.host.example:16104/";

    private static String fallbackUrl="http://app.host.example:16108";

    public static String getSchoolemonUrl() {
        return schoolemonUrl;
    }

    public static String getPortalUrl() {
        return portalUrl;
    }

    public static String getCommonUrl() {
        return commonUrl;
    }

    public static String getAppUrl() {
        return appUrl;
    }
}

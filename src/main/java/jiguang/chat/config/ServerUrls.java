package jiguang.chat.config;

/**
 * 服务器请求地址
 */

public class ServerUrls {

    /**
     * The one setting for every address here: the system property "school.server" (e.g.
     * http://127.0.0.1:8080/), read at each call; unset, the given addresses stand.
     */
    public static final String SETTING = "school.server";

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
        return System.getProperty(SETTING, schoolemonUrl);
    }

    public static String getPortalUrl() {
        return System.getProperty(SETTING, portalUrl);
    }

    public static String getCommonUrl() {
        return System.getProperty(SETTING, commonUrl);
    }

    public static String getAppUrl() {
        return System.getProperty(SETTING, appUrl);
    }

    /** The base of every Retrofit call: the same server as the HttpUtil calls. */
    public static String getServerUrl() {
        return getBaseUrl();
    }

    /** The base of every HttpUtil call (ApiUrls.buildUrl appends the path straight on); ends with a slash. */
    public static String getBaseUrl() {
        return System.getProperty(SETTING, fallbackUrl + "/");
    }
}

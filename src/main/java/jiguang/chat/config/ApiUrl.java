/*
 * Holds endpoint paths relative to the server base and joins a path to that base each time a full
 * URL is asked for.
 */
package jiguang.chat.config;

/**
 * 接口路径，相对于 ServerUrls.getBaseUrl()
 */
public class ApiUrl {

    public static final String USER_RELATION = "phone/getUserRelation";
    public static final String MASTER_INFO = "phone/imclassgroup/getMasterInfo";
    public static final String messageUrl = "phone/getMessageList";
    public static final String personalDetail = "phone/getPersonalDetail";

    public static String getUrl(String path) {
        return ServerUrls.getBaseUrl() + path;
    }

    /**
     * Gives the same result as getUrl.
     */
    public static String buildUrl(String path) {
        return getUrl(path);
    }
}

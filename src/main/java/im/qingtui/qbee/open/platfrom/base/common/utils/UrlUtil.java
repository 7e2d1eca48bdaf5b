/*
 * Prefixes a path with the platform address from a system property; if that property is unset, the
 * prefix is the text null.
 */
package im.qingtui.qbee.open.platfrom.base.common.utils;

public class UrlUtil {
    /**
     * 系统属性：开放平台的地址，如 http://127.0.0.1:8080
     */
    public static final String OPEN_URL = "qbee.open.url";

    public static String getOpenUrl(String path) {
        return System.getProperty(OPEN_URL) + path;
    }
}

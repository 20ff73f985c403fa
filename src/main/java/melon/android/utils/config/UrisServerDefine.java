/*
 * Holds the two base URLs: WeChat's public API host and the app's own API server.
 */
package melon.android.utils.config;

public class UrisServerDefine {

    public static final String WX_BASE_URL = "https://api.weixin.qq.com/";

    public static final String API_BASE_URL = "http://203.0.113.10:8080/api/";
}

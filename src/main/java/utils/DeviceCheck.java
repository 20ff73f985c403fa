/*
 * Compares the running API level with fixed platform version codes; each check is true on that
 * version and every later one.
 */
package utils;

import android.os.Build;

/**
 * 系统版本相关的判断
 */
public class DeviceCheck {

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Android 5.0 起系统默认关闭 SSLv3、开启 TLS 1.2, 系统自带的 SSL 实现可以直接用;
     * 更早的系统要换用不走 SSLv3 的连接
     */
    public static boolean isTrustedDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}

/*
 * Forwards a tag and message unchanged to android.util.Log.d.
 */
package melon.android.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

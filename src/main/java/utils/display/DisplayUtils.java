/*
 * Reads the screen size in pixels from the context's resource DisplayMetrics; every call reads the
 * metrics again instead of caching them.
 */
package utils.display;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸(像素)
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // x 为宽, y 为高
    public static Point getScreenSize(Context context) {
        // One metrics lookup supplies both sides, so width and height come from the same snapshot.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}

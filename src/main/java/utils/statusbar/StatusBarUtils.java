/*
 * Looks up the status bar height by reflecting on an internal Android dimension resource and
 * converts it to pixels, returning 0 when any step fails.
 */
package utils.statusbar;

import android.content.Context;

import java.lang.reflect.Field;

public class StatusBarUtils {

    public static int statusBarHeight;

    public static int getStatusBarHeight(Context context) {

        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0, sbar = 0;

        try {

            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            // The static field holds a resource id, which getDimensionPixelSize then turns into a
            // size in pixels.
            x = Integer.parseInt(field.get(obj).toString());

            sbar = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return sbar;

    }
}

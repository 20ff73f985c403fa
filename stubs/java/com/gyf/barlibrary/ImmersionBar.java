// Stands in for ImmersionBar (com.gyf.barlibrary, not served): sets the status bar of an activity's
// window (colour or transparent, dark or light icons, content fitting below it) and pads title bars
// down by the status bar height. Settings are kept per activity / fragment until destroy().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<Object, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private final Object owner;
    private int statusBarColor;
    private boolean transparent;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity, Object owner) {
        this.activity = activity;
        this.owner = owner;
    }

    public static ImmersionBar with(Activity activity) {
        return get(activity, activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return get(fragment.getActivity(), fragment);
    }

    private static ImmersionBar get(Activity activity, Object owner) {
        ImmersionBar bar = BARS.get(owner);
        if (bar == null) {
            bar = new ImmersionBar(activity, owner);
            BARS.put(owner, bar);
        }
        return bar;
    }

    /** Lets the content view keep clear of the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColor);
        this.transparent = false;
        return this;
    }

    /**
     * Dark status bar icons. Where the system can't draw dark icons, the bar colour is darkened by
     * {@code alpha} instead, so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        this.darkFont = isDarkFont;
        this.darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        this.transparent = true;
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        // Below Lollipop this stub leaves the window as it is, unlike ImmersionBar, which also
        // supports KitKat through a translucent status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        int color = statusBarColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (darkFont) {
            // Before Marshmallow this stub always darkens the colour for dark icons, where
            // ImmersionBar first tries vendor-specific dark-icon settings.
            color = blendWithBlack(color, darkFontAlpha);
        }
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            child.setFitsSystemWindows(fitsSystemWindows);
            child.requestApplyInsets();
        }
    }

    private static int blendWithBlack(int color, float alpha) {
        float keep = 1 - alpha;
        int a = Math.max(Color.alpha(color), (int) (alpha * 255));
        return Color.argb(a, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    /** Forgets this activity's / fragment's settings. */
    public void destroy() {
        BARS.remove(owner);
    }

    /** Makes a title bar taller by the status bar height and moves its content below the status bar. */
    public static void setTitleBar(Activity activity, View view) {
        int statusBarHeight = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A WRAP_CONTENT or MATCH_PARENT height is left alone here and only the padding grows,
        // while ImmersionBar measures such a view after layout and adds the status bar height to
        // it.
        if (lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }
}

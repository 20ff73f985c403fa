// Stands in for shizhefei ViewPagerIndicator's slidebar.ColorBar (not served): a plain colour bar,
// as wide as a tab, drawn under the selected tab of a FixedIndicatorView; height 0 means the whole
// tab height.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar {

    private final View view;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
    }

    /** The view drawn as the bar. */
    public View getSlideView() {
        return view;
    }

    /** Bar height for a tab of the given height. */
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }
}

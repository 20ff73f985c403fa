// Stands in for shizhefei ViewPagerIndicator's slidebar.ColorBar (not served): a plain colour bar
// under the selected tab; height 0 means the whole tab height.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {

    private final View view;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }
}

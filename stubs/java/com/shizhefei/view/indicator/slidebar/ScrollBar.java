// Stands in for shizhefei ViewPagerIndicator's slidebar.ScrollBar (not served): the bar drawn
// under the selected tab of a FixedIndicatorView.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    /** The view drawn as the bar. */
    View getSlideView();

    /** Bar height for a tab of the given height. */
    int getHeight(int tabHeight);

    /** Bar width for a tab of the given width. */
    int getWidth(int tabWidth);
}

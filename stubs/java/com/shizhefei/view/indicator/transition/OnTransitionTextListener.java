// Stands in for shizhefei ViewPagerIndicator's transition.OnTransitionTextListener (not served):
// colours and sizes a tab's text (the tab is a TextView) between its unselected and selected values.
package com.shizhefei.view.indicator.transition;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {

    private int selectColor, unSelectColor;
    private boolean hasSize;
    private float selectSize, unSelectSize;

    /** Text colours of the selected and unselected tabs. */
    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** Text sizes (sp) of the selected and unselected tabs. */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.hasSize = true;
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** Styles a tab view by how selected it is (0 = not selected, 1 = selected). */
    public void onTransition(View view, float selectPercent) {
        TextView textView = (TextView) view;
        textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        if (hasSize) {
            textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}

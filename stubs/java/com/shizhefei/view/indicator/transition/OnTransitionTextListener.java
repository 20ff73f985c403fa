// Stands in for shizhefei ViewPagerIndicator's transition.OnTransitionTextListener (not served):
// colours and sizes a tab's text between its unselected and selected values.
package com.shizhefei.view.indicator.transition;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private boolean hasColor;
    private int selectColor, unSelectColor;
    private boolean hasSize;
    private float selectSize, unSelectSize;

    public OnTransitionTextListener() {
    }

    /** Text colours of the selected and unselected tabs. */
    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.hasColor = true;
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

    /** The tab's TextView: the tab itself or the first TextView inside it. */
    public TextView getTextView(View tabItemView, int position) {
        return findTextView(tabItemView);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = getTextView(view, position);
        if (textView == null) {
            return;
        }
        if (hasColor) {
            textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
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

// Stands in for shizhefei ViewPagerIndicator's com.shizhefei.view.indicator.Indicator (not served):
// a row of tab views with a selected one, driven by an adapter and (optionally) a ViewPager.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getIndicatorAdapter();

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /** Follows a ViewPager scroll: position is the left page, positionOffset the fraction towards the next. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Gives the tab views. */
    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Styles a tab view by how selected it is (0 = not selected, 1 = selected). */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    interface OnIndicatorItemClickListener {
        /** Returns true to consume the click (the tab is then not selected). */
        boolean onItemClick(View clickItemView, int position);
    }
}

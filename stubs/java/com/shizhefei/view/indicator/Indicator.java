// Stands in for shizhefei ViewPagerIndicator's com.shizhefei.view.indicator.Indicator (not served):
// a row of tab views with a selected one, driven by an adapter and (through IndicatorViewPager) a
// ViewPager.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item, boolean anim);

    /** Called when a tab click selects a tab. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Follows a ViewPager scroll: position is the left page, positionOffset the fraction towards the next. */
    void onPageScrolled(int position, float positionOffset);

    /** Gives the tab views. */
    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(int select);
    }

    interface OnIndicatorItemClickListener {
        /** Returns true to consume the click (the tab is then not selected). */
        boolean onItemClick(View clickItemView, int position);
    }
}

// Stands in for shizhefei ViewPagerIndicator's FixedIndicatorView (not served): a LinearLayout that
// shows the adapter's tab views side by side in equal widths, selects one on click or from the
// pager, draws the colour bar under the selected tab and styles tabs through the transition listener.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private int pagePosition;
    private float pageOffset;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionTextListener onTransitionListener;
    private OnIndicatorItemClickListener onIndicatorItemClickListener;
    private ColorBar scrollBar;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the adapter's tabs and selects the first. */
    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(v, position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0, false);
    }

    private void onTabClick(View tab, int position) {
        if (onIndicatorItemClickListener != null && onIndicatorItemClickListener.onItemClick(tab, position)) {
            return;
        }
        select(position, true);
    }

    private void select(int item, boolean notify) {
        pagePosition = item;
        pageOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i == item ? 1 : 0);
            }
        }
        invalidate();
        if (notify && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(item);
        }
    }

    public void setCurrentItem(int item) {
        select(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // The anim flag is ignored, so the bar jumps to the tab, where the library's
        // FixedIndicatorView slides it there.
        select(item, false);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.onTransitionListener = listener;
    }

    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        this.onIndicatorItemClickListener = listener;
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        pagePosition = position;
        pageOffset = positionOffset;
        if (positionOffset > 0) {
            onTransitionListener.onTransition(getChildAt(position), 1 - positionOffset);
            onTransitionListener.onTransition(getChildAt(position + 1), positionOffset);
        }
        invalidate();
    }

    /** Draws the bar under the selected tab, sliding towards the next one while the pager scrolls. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null) {
            return;
        }
        View tab = getChildAt(pagePosition);
        int barWidth = tab.getWidth();
        int barHeight = scrollBar.getHeight(getHeight());
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        bar.layout(0, 0, barWidth, barHeight);
        int save = canvas.save();
        canvas.translate(tab.getLeft() + barWidth * pageOffset, getHeight() - barHeight);
        bar.draw(canvas);
        canvas.restoreToCount(save);
    }
}

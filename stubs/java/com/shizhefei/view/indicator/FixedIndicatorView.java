// Stands in for shizhefei ViewPagerIndicator's FixedIndicatorView (not served): a LinearLayout that
// shows the adapter's tab views side by side in equal widths, selects one on click or from the
// pager, draws the scroll bar under the selected tab and styles tabs through the transition listener.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private int currentItem = -1;
    private int pagePosition;
    private float pageOffset;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private OnIndicatorItemClickListener onIndicatorItemClickListener;
    private ScrollBar scrollBar;

    public FixedIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(v, position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        int select = currentItem < 0 ? 0 : Math.min(currentItem, Math.max(0, count - 1));
        currentItem = -1;
        if (count > 0) {
            select(select, false);
        }
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    private void onTabClick(View tab, int position) {
        if (onIndicatorItemClickListener != null && onIndicatorItemClickListener.onItemClick(tab, position)) {
            return;
        }
        select(position, true);
    }

    private void select(int item, boolean notify) {
        int pre = currentItem;
        currentItem = item;
        pagePosition = item;
        pageOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, i == item ? 1 : 0);
            }
        }
        invalidate();
        if (notify && onItemSelectedListener != null && item >= 0 && item < getChildCount()) {
            onItemSelectedListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || (adapter != null && item >= getChildCount())) {
            return;
        }
        select(item, false);
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        if (currentItem >= 0) {
            select(currentItem, false);
        }
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        this.onIndicatorItemClickListener = listener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pagePosition = position;
        pageOffset = positionOffset;
        if (onTransitionListener != null && positionOffset > 0) {
            View left = getChildAt(position);
            View right = getChildAt(position + 1);
            if (left != null) {
                onTransitionListener.onTransition(left, position, 1 - positionOffset);
            }
            if (right != null) {
                onTransitionListener.onTransition(right, position + 1, positionOffset);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(pagePosition);
        if (scrollBar == null || tab == null || currentItem < 0) {
            return;
        }
        float left = tab.getLeft();
        int tabWidth = tab.getWidth();
        View next = getChildAt(pagePosition + 1);
        if (next != null && pageOffset > 0) {
            left += (next.getLeft() - tab.getLeft()) * pageOffset;
            tabWidth = (int) (tabWidth + (next.getWidth() - tabWidth) * pageOffset);
        }
        int barWidth = scrollBar.getWidth(tabWidth);
        int barHeight = scrollBar.getHeight(getHeight());
        if (barWidth <= 0 || barHeight <= 0) {
            return;
        }
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        bar.layout(0, 0, barWidth, barHeight);
        int save = canvas.save();
        canvas.translate(left + (tabWidth - barWidth) / 2f, getHeight() - barHeight);
        bar.draw(canvas);
        canvas.restoreToCount(save);
    }
}

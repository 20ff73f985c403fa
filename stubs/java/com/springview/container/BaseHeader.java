// Stands in for SpringView's container.BaseHeader (SpringView is not served): a header base whose
// limit height is the header view's own height; subclasses build the view and follow the pull.
package com.springview.container;

import android.view.View;

import com.springview.widget.SpringView;

public abstract class BaseHeader implements SpringView.DragHander {

    @Override
    public int getDragLimitHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
    }
}

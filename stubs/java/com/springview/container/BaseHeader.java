// Stands in for SpringView's container.BaseHeader (SpringView is not served): a header base whose
// limit and spring heights are the header view's own height; subclasses build the view and animate.
package com.springview.container;

import android.view.View;

import com.springview.widget.SpringView;

public abstract class BaseHeader implements SpringView.DragHander {

    @Override
    public int getDragLimitHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }

    @Override
    public int getDragMaxHeight(View rootView) {
        return 0;
    }

    @Override
    public int getDragSpringHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
    }

    @Override
    public void onStartAnim() {
    }

    @Override
    public void onFinishAnim() {
    }
}

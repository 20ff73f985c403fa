// Stands in for SpringView's container.DefaultHeader (SpringView is not served): a plain header
// with a spinner and a line of text that follows the pull ("pull", "release", "refreshing").
package com.springview.container;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Unlike SpringView's own DefaultHeader, which also shows a rotating arrow and the last refresh
 * time, this header has only a spinner and one line of text.
 */
public class DefaultHeader extends BaseHeader {

    private final Context context;
    private ProgressBar progressBar;
    private TextView titleText;

    public DefaultHeader(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, padding, 0, padding);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = padding + padding / 2;
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setText("下拉刷新");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding / 2;
        layout.addView(titleText, textParams);
        return layout;
    }

    @Override
    public void onPreDrag(View rootView) {
        progressBar.setVisibility(View.GONE);
        titleText.setText("下拉刷新");
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        titleText.setText(upORdown ? "下拉刷新" : "松开刷新");
    }

    @Override
    public void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
        titleText.setText("正在刷新");
    }

    @Override
    public void onFinishAnim() {
        progressBar.setVisibility(View.GONE);
        titleText.setText("下拉刷新");
    }
}

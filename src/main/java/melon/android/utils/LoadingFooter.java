/*
 * Builds SpringView's load-more footer in code, a hidden progress bar beside a text, and switches
 * the text and bar as SpringView reports drag, threshold, loading and finish. getView must run
 * before the callbacks, since it creates both views they change.
 */
package melon.android.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.springview.container.BaseFooter;

import utils.BitmapUtils;

/**
 * 上拉加载更多的尾部: 上拉时提示文字, 加载时转圈
 */
public class LoadingFooter extends BaseFooter {
    private final Context context;
    private ProgressBar progressBar;
    private TextView footerText;

    public LoadingFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // All sizes derive from one 15 dp padding: if that is 45 px, the progress bar is 60 px (45
        // + 45/3) and the gap before the text is 22 px.
        int padding = BitmapUtils.dpToPx(context, 15);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, padding, 0, padding);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = padding + padding / 3;
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        footerText = new TextView(context);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerText.setText("上拉加载更多");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding / 2;
        layout.addView(footerText, textParams);
        return layout;
    }

    @Override
    public void onPreDrag(View rootView) {
        progressBar.setVisibility(View.GONE);
        footerText.setText("上拉加载更多");
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // upORdown 为 false 表示已经拉过界限
        footerText.setText(upORdown ? "上拉加载更多" : "松开加载更多");
    }

    /**
     * The progress bar is visible only while loading; onFinishAnim and onPreDrag hide it and
     * restore the idle text.
     */
    @Override
    public void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
    }

    @Override
    public void onFinishAnim() {
        progressBar.setVisibility(View.GONE);
        footerText.setText("上拉加载更多");
    }
}

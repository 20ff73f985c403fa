// Stands in for the app's ui.widget.LoadingLayout (not served): an overlay over a parent view that
// shows a loading spinner, an empty message or a failure message with retry on a plain background,
// hiding the parent view while it shows; it starts hidden. It builds its children (ids loading_pb, loading_fail_layout,
// loading_fail_iv, loading_fail_tv) itself.
package ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import melon.android.R;

public class LoadingLayout extends FrameLayout {

    public interface RetryListener {
        void onRetry();
    }

    private static final int STATE_LOADING = 0, STATE_EMPTY = 1, STATE_FAILED = 2, STATE_HIDDEN = 3;

    private View parentView;
    private final ProgressWheel progressWheel;
    private final LinearLayout failLayout;
    private final ImageView failImage;
    private final TextView failText;
    private RetryListener retryListener;
    private int state = STATE_HIDDEN;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
        progressWheel = new ProgressWheel(context);
        progressWheel.setId(R.id.loading_pb);
        progressWheel.setBarColor(Color.GRAY);
        progressWheel.setBarWidth(dp(3));
        progressWheel.setCircleRadius(dp(20));
        addView(progressWheel, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
        failLayout = new LinearLayout(context);
        failLayout.setId(R.id.loading_fail_layout);
        failLayout.setOrientation(LinearLayout.VERTICAL);
        failLayout.setGravity(Gravity.CENTER);
        addView(failLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        failImage = new ImageView(context);
        failImage.setId(R.id.loading_fail_iv);
        failLayout.addView(failImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        failText = new TextView(context);
        failText.setId(R.id.loading_fail_tv);
        failText.setGravity(Gravity.CENTER);
        failText.setTextColor(Color.GRAY);
        failText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        failLayout.addView(failText, params);
        failLayout.setOnClickListener(v -> {
            if (state == STATE_FAILED && retryListener != null) {
                retryListener.onRetry();
            }
        });
        applyChildren();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The view this layout stands in for while it shows; null for none. A previous parent view is
     * shown again.
     */
    public void setParentView(View parentView) {
        if (this.parentView != null && this.parentView != parentView) {
            this.parentView.setVisibility(VISIBLE);
        }
        this.parentView = parentView;
        if (parentView != null) {
            parentView.setVisibility(getVisibility() == VISIBLE && state != STATE_HIDDEN ? GONE : VISIBLE);
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /** true: shows the spinner over the parent view; false: hides this layout and shows the parent view. */
    public void showLoading(boolean show) {
        apply(show ? STATE_LOADING : STATE_HIDDEN);
    }

    public void showEmpty(String message) {
        showEmpty(message, 0);
    }

    public void showEmpty(String message, int iconRes) {
        showMessage(STATE_EMPTY, message, iconRes);
    }

    /** Shows the failure; a click on it calls the retry listener. */
    public void showFailed(String message) {
        showFailed(message, 0);
    }

    public void showFailed(String message, int iconRes) {
        showMessage(STATE_FAILED, message, iconRes);
    }

    /** Whether a message (empty or failed) is showing. */
    public boolean isShowEmpty() {
        return state == STATE_EMPTY || state == STATE_FAILED;
    }

    private void showMessage(int newState, String message, int iconRes) {
        failText.setText(message);
        if (iconRes != 0) {
            failImage.setImageResource(iconRes);
            failImage.setVisibility(VISIBLE);
        } else {
            failImage.setVisibility(GONE);
        }
        apply(newState);
    }

    private void apply(int newState) {
        state = newState;
        setVisibility(newState == STATE_HIDDEN ? GONE : VISIBLE);
        if (parentView != null) {
            parentView.setVisibility(newState == STATE_HIDDEN ? VISIBLE : GONE);
        }
        applyChildren();
    }

    private void applyChildren() {
        if (state == STATE_LOADING) {
            progressWheel.setVisibility(VISIBLE);
            progressWheel.spin();
        } else {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(GONE);
        }
        failLayout.setVisibility(state == STATE_EMPTY || state == STATE_FAILED ? VISIBLE : GONE);
    }
}

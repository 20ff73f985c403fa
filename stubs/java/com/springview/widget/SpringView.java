// Stands in for SpringView (com.liaoinstan.springview, repackaged as com.springview), which no
// registry serves: a pull-to-refresh / pull-to-load-more container whose first child is the content,
// with a header (always set) and an optional footer that move with the content (the FOLLOW type,
// the only one callers use).
package com.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Only the FOLLOW style with both pulls is built here, so setType and setGive ignore their
 * argument. The library's SpringView also has other types, such as OVERLAP, and can limit which
 * pulls call the listener.
 */
public class SpringView extends ViewGroup {

    /** FOLLOW: the header/footer moves with the content. */
    public enum Type {FOLLOW}

    /** Which pulls call the listener: BOTH, the top one (refresh) and the bottom one (load more). */
    public enum Give {BOTH}

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** A header or footer: builds its view and follows the pull. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        /** How far it must be pulled to start; while busy it stays out this far. */
        int getDragLimitHeight(View rootView);

        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }

    private static final float DAMPING = 0.5f;
    private static final int ANIM_DURATION = 300;
    private static final int STATE_IDLE = 0, STATE_REFRESHING = 1, STATE_LOADING = 2;

    private boolean enableFooter = true;
    private OnFreshListener listener;
    private DragHander header, footer;
    private View headerView, footerView, contentView;

    private int state = STATE_IDLE;
    private boolean dragTop;
    private float offset;
    private boolean dragging;
    private boolean pastLimit;
    private float downY, lastY;
    private final int touchSlop;
    private ValueAnimator animator;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
    }

    /** FOLLOW is the only type, always in use. */
    public void setType(Type type) {
    }

    /** BOTH is the only choice, always in use. */
    public void setGive(Give give) {
    }

    /** false: the footer can't be pulled. */
    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander header) {
        this.header = header;
        headerView = header.getView(LayoutInflater.from(getContext()), this);
        addView(headerView, 0);
    }

    public void setFooter(DragHander footer) {
        this.footer = footer;
        footerView = footer.getView(LayoutInflater.from(getContext()), this);
        addView(footerView, 0);
    }

    /** Ends a running refresh or load more: the header/footer stops and springs back. */
    public void onFinishFreshAndLoad() {
        if (state != STATE_IDLE) {
            (state == STATE_REFRESHING ? header : footer).onFinishAnim();
            state = STATE_IDLE;
            animateTo(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(contentView.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(contentView.getMeasuredHeight(), heightMeasureSpec));
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChild(headerView, childWidthSpec, unspecified);
        if (footerView != null) {
            measureChild(footerView, childWidthSpec, unspecified);
        }
    }

    /** The header sits just above the content, the footer just below it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        if (footerView != null) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
    }

    private boolean canPullDown() {
        return state != STATE_LOADING && !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return footer != null && enableFooter && state != STATE_REFRESHING && !contentView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = y - downY;
                    if (Math.abs(dy) <= touchSlop) {
                        return super.dispatchTouchEvent(ev);
                    }
                    if (offset > 0 || (offset == 0 && dy > 0 && canPullDown())) {
                        dragTop = true;
                    } else if (offset < 0 || (offset == 0 && dy < 0 && canPullUp())) {
                        dragTop = false;
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                    startDrag(ev, y);
                }
                drag(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return dragging || super.dispatchTouchEvent(ev);
        }
    }

    /** The header or footer being pulled, and its view. */
    private DragHander hander() {
        return dragTop ? header : footer;
    }

    private View handerView() {
        return dragTop ? headerView : footerView;
    }

    private int limit() {
        return Math.max(1, hander().getDragLimitHeight(handerView()));
    }

    private void startDrag(MotionEvent ev, float y) {
        dragging = true;
        lastY = y;
        if (animator != null) {
            animator.cancel();
        }
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        pastLimit = Math.abs(offset) >= limit();
        if (state == STATE_IDLE) {
            hander().onPreDrag(handerView());
        }
    }

    private void drag(float y) {
        float next = offset + (y - lastY) * DAMPING;
        lastY = y;
        setOffset(dragTop ? Math.max(0, next) : Math.min(0, next));
        if (state == STATE_IDLE) {
            boolean past = Math.abs(offset) >= limit();
            if (past != pastLimit) {
                pastLimit = past;
                hander().onLimitDes(handerView(), !past);
            }
        }
    }

    private void release() {
        int limit = limit();
        if (state != STATE_IDLE) {
            // Already busy: settle back at the limit height (or hide if pushed away).
            animateTo(offset == 0 ? 0 : (dragTop ? limit : -limit));
        } else if (Math.abs(offset) >= limit) {
            state = dragTop ? STATE_REFRESHING : STATE_LOADING;
            hander().onStartAnim();
            animateTo(dragTop ? limit : -limit);
            if (dragTop) {
                listener.onRefresh();
            } else {
                listener.onLoadmore();
            }
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        scrollTo(0, (int) -offset);
        if (offset > 0) {
            header.onDropAnim(headerView, (int) offset);
        } else if (offset < 0) {
            footer.onDropAnim(footerView, (int) -offset);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}

// Stands in for SpringView (com.liaoinstan.springview, repackaged as com.springview), which no
// registry serves: a pull-to-refresh / pull-to-load-more container whose first child is the content.
package com.springview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class SpringView extends ViewGroup {

    /** FOLLOW: the header/footer moves with the content; OVERLAP: it stays behind the content. */
    public enum Type {OVERLAP, FOLLOW}

    /** Which pulls call the listener: both, only the top (refresh), only the bottom (load more), none. */
    public enum Give {BOTH, TOP, BOTTOM, NONE}

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** A header or footer: builds its view and follows the pull. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        int getDragLimitHeight(View rootView);

        int getDragMaxHeight(View rootView);

        int getDragSpringHeight(View rootView);

        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }

    private static final float DAMPING = 0.5f;
    private static final int ANIM_DURATION = 300;
    private static final int STATE_IDLE = 0, STATE_DRAG_TOP = 1, STATE_DRAG_BOTTOM = 2, STATE_REFRESHING = 3, STATE_LOADING = 4;

    private Type type = Type.OVERLAP;
    private Give give = Give.BOTH;
    private boolean enableFooter = true;
    private OnFreshListener listener;
    private DragHander header, footer;
    private View headerView, footerView, contentView;

    private int state = STATE_IDLE;
    private int dragSide = STATE_IDLE;
    private float offset;
    private boolean dragging;
    private boolean pastLimit;
    private float downY, lastY;
    private final int touchSlop;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public void setType(Type type) {
        this.type = type;
        applyOffset();
        requestLayout();
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
        if (footerView != null) {
            footerView.setVisibility(enableFooter ? VISIBLE : GONE);
        }
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander header) {
        findContent();
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        headerView = header == null ? null : header.getView(LayoutInflater.from(getContext()), this);
        if (headerView != null) {
            addView(headerView, 0);
        }
    }

    public void setFooter(DragHander footer) {
        findContent();
        if (footerView != null) {
            removeView(footerView);
        }
        this.footer = footer;
        footerView = footer == null ? null : footer.getView(LayoutInflater.from(getContext()), this);
        if (footerView != null) {
            addView(footerView, 0);
            footerView.setVisibility(enableFooter ? VISIBLE : GONE);
        }
    }

    /** Ends a running refresh or load more: the header/footer stops and springs back. */
    public void onFinishFreshAndLoad() {
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            DragHander hander = state == STATE_REFRESHING ? header : footer;
            state = STATE_IDLE;
            if (hander != null) {
                hander.onFinishAnim();
            }
            animateTo(0, null);
        } else if (!dragging && offset != 0) {
            animateTo(0, null);
        }
    }

    private void findContent() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    contentView = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findContent();
        int width = 0, height = 0;
        if (contentView != null) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            measureChild(headerView, childWidthSpec, unspecified);
        }
        if (footerView != null) {
            measureChild(footerView, childWidthSpec, unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (contentView != null) {
            contentView.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + contentView.getMeasuredWidth(), getPaddingTop() + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            int hh = headerView.getMeasuredHeight();
            if (type == Type.FOLLOW) {
                headerView.layout(0, -hh, width, 0);
            } else {
                headerView.layout(0, 0, width, hh);
            }
        }
        if (footerView != null) {
            int fh = footerView.getMeasuredHeight();
            if (type == Type.FOLLOW) {
                footerView.layout(0, height, width, height + fh);
            } else {
                footerView.layout(0, height - fh, width, height);
            }
        }
    }

    private boolean canPullDown() {
        return header != null && headerView != null && state != STATE_LOADING
                && (contentView == null || !contentView.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return footer != null && footerView != null && enableFooter && state != STATE_REFRESHING
                && (contentView == null || !contentView.canScrollVertically(1));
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
                        dragSide = STATE_DRAG_TOP;
                    } else if (offset < 0 || (offset == 0 && dy < 0 && canPullUp())) {
                        dragSide = STATE_DRAG_BOTTOM;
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
        DragHander hander = dragSide == STATE_DRAG_TOP ? header : footer;
        View view = dragSide == STATE_DRAG_TOP ? headerView : footerView;
        pastLimit = Math.abs(offset) >= limit(hander, view);
        if (state == STATE_IDLE && hander != null) {
            hander.onPreDrag(view);
        }
    }

    private void drag(float y) {
        float next = offset + (y - lastY) * DAMPING;
        lastY = y;
        boolean top = dragSide == STATE_DRAG_TOP;
        DragHander hander = top ? header : footer;
        View view = top ? headerView : footerView;
        next = top ? Math.max(0, next) : Math.min(0, next);
        int max = hander == null ? 0 : hander.getDragMaxHeight(view);
        if (max > 0 && Math.abs(next) > max) {
            next = top ? max : -max;
        }
        setOffset(next);
        if (hander != null && state == STATE_IDLE) {
            boolean past = Math.abs(offset) >= limit(hander, view);
            if (past != pastLimit) {
                pastLimit = past;
                hander.onLimitDes(view, !past);
            }
        }
    }

    private int limit(DragHander hander, View view) {
        if (hander == null || view == null) {
            return Integer.MAX_VALUE;
        }
        int limit = hander.getDragLimitHeight(view);
        return limit > 0 ? limit : Math.max(1, view.getMeasuredHeight());
    }

    private void release() {
        boolean top = dragSide == STATE_DRAG_TOP;
        DragHander hander = top ? header : footer;
        View view = top ? headerView : footerView;
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            // Already busy: settle back at the spring height (or hide if pushed away).
            int spring = hander == null ? 0 : hander.getDragSpringHeight(view);
            animateTo(offset == 0 ? 0 : (top ? spring : -spring), null);
            return;
        }
        if (hander != null && Math.abs(offset) >= limit(hander, view)) {
            int spring = hander.getDragSpringHeight(view);
            state = top ? STATE_REFRESHING : STATE_LOADING;
            hander.onStartAnim();
            animateTo(top ? spring : -spring, null);
            if (listener != null) {
                if (top && (give == Give.BOTH || give == Give.TOP)) {
                    listener.onRefresh();
                } else if (!top && (give == Give.BOTH || give == Give.BOTTOM)) {
                    listener.onLoadmore();
                }
            }
        } else {
            animateTo(0, null);
        }
    }

    private void animateTo(float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        applyOffset();
        if (offset > 0 && header != null) {
            header.onDropAnim(headerView, (int) offset);
        } else if (offset < 0 && footer != null) {
            footer.onDropAnim(footerView, (int) -offset);
        }
    }

    private void applyOffset() {
        if (type == Type.FOLLOW) {
            if (contentView != null) {
                contentView.setTranslationY(0);
            }
            scrollTo(0, (int) -offset);
        } else {
            scrollTo(0, 0);
            if (contentView != null) {
                contentView.setTranslationY(offset);
            }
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

// Stands in for BGABanner (cn.bingoogolapple.bgabanner, not served): a banner / guide pager. Its
// pages are ImageViews filled through an Adapter (remote models) or decoded local images (guide
// pages); it shows page dots, auto plays once a caller turns it on, reports item clicks, and for
// guide pages shows an "enter" view on the last page and a "skip" view before it.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

public class BGABanner extends RelativeLayout {

    /** Fills a page view from its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** A page was clicked. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    /** The guide's enter or skip view was clicked. */
    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private static final int AUTO_PLAY_INTERVAL = 3000;

    private final BannerPager viewPager;
    private final LinearLayout pointContainer;
    private final List<ImageView> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble;
    private boolean playing;
    private View enterView, skipView;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int next = (viewPager.getCurrentItem() + 1) % views.size();
            viewPager.setCurrentItem(next, next != 0);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = dp(6);
        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        pointContainer.setGravity(Gravity.CENTER_VERTICAL);
        pointContainer.setPadding(padding * 2, padding, padding * 2, padding);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(pointContainer, barParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Takes effect from the next setData or startAutoPlay. */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        viewPager.allowUserScroll = allowUserScrollable;
    }

    /** Default (the only effect) is the plain slide, with no page transformer. */
    public void setTransitionEffect(TransitionEffect effect) {
        // The effect argument is ignored here and no transformer is ever set. The library's banner
        // sets a page transformer chosen by the effect.
        viewPager.setPageTransformer(false, null);
    }

    /** Remote pages: one ImageView per model, filled by the adapter; callers give no tips (null). */
    public void setData(List<? extends Object> models, List<String> tips) {
        // tips is ignored in this stub. The library's banner shows each page's tip text when tips
        // is not null.
        List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.add(imageView);
        }
        setPages(pages, models);
    }

    /** Local guide pages from drawable resources, sampled to fit the given size. */
    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... resIds) {
        List<ImageView> pages = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (int resId : resIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(scaleType);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= localImageSize.getMaxWidth() || options.outHeight / (sample * 2) >= localImageSize.getMaxHeight()) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId, options));
            pages.add(imageView);
            ids.add(resId);
        }
        setPages(pages, ids);
    }

    /** Shows the pages; the adapter (set for remote pages only) fills them from their models. */
    @SuppressWarnings("unchecked")
    private void setPages(List<ImageView> pages, List<?> models) {
        stopAutoPlay();
        views.clear();
        views.addAll(pages);
        this.models = models;
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final ImageView view = views.get(i);
            if (adapter != null) {
                adapter.fillBannerItem(this, view, models.get(i), i);
            }
            view.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onBannerItemClick(BGABanner.this, view, this.models.get(position), position);
                }
            });
        }
        pointContainer.removeAllViews();
        if (views.size() > 1) {
            for (int i = 0; i < views.size(); i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = params.rightMargin = dp(3);
                pointContainer.addView(point, params);
            }
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        showPage(0);
        if (autoPlayAble) {
            startAutoPlay();
        }
    }

    private void showPage(int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            pointContainer.getChildAt(i).setBackground(dot);
        }
        boolean last = position >= views.size() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? VISIBLE : GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(last ? GONE : VISIBLE);
        }
    }

    /**
     * Guide pages: the view enterResId (in this banner's view tree) shows on the last page,
     * skipResId before it; both call the delegate.
     */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate guideDelegate) {
        enterView = getRootView().findViewById(enterResId);
        skipView = getRootView().findViewById(skipResId);
        enterView.setOnClickListener(v -> guideDelegate.onClickEnterOrSkip());
        skipView.setOnClickListener(v -> guideDelegate.onClickEnterOrSkip());
        showPage(viewPager.getCurrentItem());
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (autoPlayAble && views.size() > 1) {
            playing = true;
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startAutoPlay();
        }
    }

    /** The inner pager; the user can swipe it only when allowed. */
    private static class BannerPager extends ViewPager {
        boolean allowUserScroll = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return allowUserScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return allowUserScroll && super.onTouchEvent(ev);
        }
    }
}

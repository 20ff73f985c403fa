/*
 * Delays a fragment's real content until it first becomes visible, for pages inside a ViewPager.
 * prepareView either loads at once or sets up an empty frame that later content goes into.
 * Visibility comes from setUserVisibleHint, and before any hint, from getUserVisibleHint. The
 * final lifecycle methods pass resume, pause, destroy and start/stop visibility to the onLazy*,
 * onVisible and onInvisible hooks only after loading.
 */
package melon.android.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 继承此类的子类允许被 ViewPager 懒加载
 */
public class LazyLoadFragment extends ViewContentFragment {
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set true when onLazyLoad runs; reset in onDestroyView so a recreated view loads again.
     */
    private boolean        loaded;
    /**
     * Kept so that a later visibility hint can pass the same state to onLazyLoad.
     */
    private Bundle savedBundle;
    /**
     * 是否使用懒加载
     */
    private boolean lazyLoad           = true;
    // 懒加载时承载内容的容器
    private FrameLayout contentFrame;
    /**
     * 可见状态：-1 未设置，0 不可见，1 可见
     */
    private int         visibilityState = -1;
    /**
     * 判断是否激活
     */
    private boolean     started         = false;

    /**
     * @deprecated final，不可重写该方法
     */
    @Deprecated
    @Override
    protected final void prepareView(Bundle savedBundle) {
        super.prepareView(savedBundle);
        this.savedBundle = savedBundle;
        if (getArguments() != null) {
            lazyLoad = getArguments().getBoolean("intent_boolean_lazyLoad", lazyLoad);
        }
        boolean isVisibleToUser;
        // If no hint has arrived yet, the fragment's current user-visible hint decides.
        if (visibilityState == -1) {
            isVisibleToUser = getUserVisibleHint();
        } else {
            isVisibleToUser = (visibilityState == 1);
        }
        if (lazyLoad) {
            // A page that is already visible loads now. Its setContentView call reaches super,
            // because no content view exists yet.
            if (isVisibleToUser && !this.loaded) {
                this.loaded = true;
                onLazyLoad(savedBundle);
            } else {
                // An invisible page gets a full-size FrameLayout holding the optional
                // createLazyView placeholder. It is registered through super so onCreateView
                // returns the frame. If the inflater is gone, the application context inflates
                // instead.
                LayoutInflater layoutInflater = this.inflater;
                if (layoutInflater == null) {
                    layoutInflater = LayoutInflater.from(getAppContext());
                }
                contentFrame = new FrameLayout(layoutInflater.getContext());
                View lazyView = createLazyView(layoutInflater, contentFrame);
                if (lazyView != null) {
                    contentFrame.addView(lazyView);
                }
                contentFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                super.setContentView(contentFrame);
            }
        } else {
            this.loaded = true;
            onLazyLoad(savedBundle);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibilityState = isVisibleToUser ? 1 : 0;
        // A hint that arrives before the view exists only records visibilityState for prepareView.
        // Once the view exists, the first visible hint loads the content and calls onLazyResume,
        // because onResume ran before loading.
        if (isVisibleToUser && !this.loaded && getContentView() != null) {
            this.loaded = true;
            onLazyLoad(savedBundle);
            onLazyResume();
        }
        // started keeps onVisible and onInvisible in step with the onStart and onStop calls below,
        // so a page is not reported visible twice.
        if (this.loaded && getContentView() != null) {
            if (isVisibleToUser) {
                this.started = true;
                onVisible();
            } else {
                this.started = false;
                onInvisible();
            }
        }
    }

    /**
     * @deprecated final
     */
    @Deprecated
    @Override
    public final void onStart() {
        super.onStart();
        // onStart reports visibility only for a loaded page that is marked visible and was not
        // already started.
        if (this.loaded &&
                        !this.started &&
                        getUserVisibleHint()) {
            this.started = true;
            onVisible();
        }
    }

    /**
     * @deprecated final
     */
    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        if (this.loaded &&
                        this.started &&
                        getUserVisibleHint()) {
            this.started = false;
            onInvisible();
        }
    }

    @Override
    public void setContentView(View view) {
        // Once the placeholder frame is attached to a parent, new content replaces the frame's
        // children instead of the root view. For example, onLazyLoad called from a hint puts its
        // view inside the frame.
        if ((this.lazyLoad) &&
                        (getContentView() != null) &&
                        (getContentView().getParent() != null)) {
            contentFrame.removeAllViews();
            contentFrame.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Deprecated
    @Override
    public final void onResume() {
        super.onResume();
        if (this.loaded) {
            onLazyResume();
        }
    }

    @Deprecated
    @Override
    public final void onPause() {
        super.onPause();
        if (this.loaded) {
            onLazyPause();
        }
    }

    @Deprecated
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are cleared first. onLazyDestroy runs only if the content was loaded, then
        // the loaded flag is reset.
        disposables.clear();
        if (this.loaded) {
            onLazyDestroy();
        }
        this.loaded = false;
    }

    protected View createLazyView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void onLazyLoad(Bundle savedInstanceState) {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onLazyResume() {
    }

    protected void onLazyPause() {
    }

    protected void onLazyDestroy() {
    }

}

/*
 * Base activity that binds a data-binding layout and runs setup in a fixed order. The order is:
 * register in ActivityStack, inflate and bind the layout, style the status bar, set up the
 * optional toolbar, call initData, then initEvents. Toolbar lookup needs the binding, and
 * subclasses get a ready binding in initData. onDestroy undoes the stack registration, releases
 * ImmersionBar and clears the Rx subscriptions collected in disposables.
 */
package melon.android.ui.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;

import melon.android.R;
import melon.android.application.ActivityStack;

import utils.ViewUtils;

public abstract class BaseActivity<T extends ViewDataBinding> extends BaseMobileActivity {
    protected T binding;
    /**
     * 当前上下文
     */
    protected Context context;

    /**
     * Subclasses add their subscriptions here; onDestroy clears them all together.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /* 标题栏 */
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView backButton;
    private TextView backTitle;
    private ImageView logo;

    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        // Pushed here and removed in onDestroy, so the stack holds only activities that have not
        // yet been destroyed.
        ActivityStack.getInstance().push(this);
        context = this;
        // Must run before initToolbar, which looks for the toolbar in binding.getRoot().
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initImmersionBar();
        initToolbar();
        initData(savedInstanceState);
        initEvents();
    }

    private void initToolbar() {
        View view = binding.getRoot();
        toolbar = view.findViewById(R.id.toolbar);
        // Layouts without a toolbar skip all of this, leaving the title and button fields null.
        // setTitle and setToolbarVisible check toolbar before using them.
        if (toolbar == null) {
            return;
        }
        titleView = findViewById(R.id.mTitle);
        backButton = findViewById(R.id.mBackButton);
        backTitle = findViewById(R.id.mBackTitle);
        logo = findViewById(R.id.mLogo);
        // The toolbar becomes the action bar, then its built-in title and up arrow are turned off,
        // so only the layout's own title view and back button show.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The back button goes through goBack, so a subclass that overrides goBack changes what
        // the button does.
        backButton.setOnClickListener(view1 -> goBack());
        // Shows the activity's current title, which is the manifest label unless it was set
        // earlier.
        titleView.setText(getTitle());
    }

    /**
     * 设置状态栏颜色
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 返回
     */
    public void goBack() {
        finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Without a toolbar, or before initToolbar has run, only the framework title changes. With
        // a toolbar, the logo is hidden and the title text shown in its place.
        if (toolbar != null && titleView != null) {
            ViewUtils.setVisible(logo, false);
            ViewUtils.setVisible(titleView, true);
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (toolbar != null && titleView != null) {
            ViewUtils.setVisible(logo, false);
            ViewUtils.setVisible(titleView, true);
            titleView.setText(titleId);
        }
    }

    /**
     * 显示/隐藏 toolbar
     */
    protected void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            ViewUtils.setVisible(toolbar, visible);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after setContentView has finished, so the content frame exists.
        applyWindowOverlay();
    }


    /**
     * 适配4.3版本的沉浸式
     */
    private void applyWindowOverlay() {
        // Only on API level 18: the theme's windowContentOverlay drawable is set as the content
        // frame's foreground. Nothing happens if the theme does not resolve it to a resource.
        if (Build.VERSION.SDK_INT == 18) {
            View mContentView = findViewById(android.R.id.content);
            if (mContentView instanceof FrameLayout) {
                TypedValue mTypedValue = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.windowContentOverlay, mTypedValue, true) && mTypedValue.resourceId != 0) {
                    ((FrameLayout) mContentView).setForeground(getResources().getDrawable(mTypedValue.resourceId));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        ImmersionBar.with(this).destroy();
        // clear() disposes every subscription added so far and leaves the container usable.
        disposables.clear();
    }

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 绑定布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化事件或点击事件
     */
    protected abstract void initEvents();
}

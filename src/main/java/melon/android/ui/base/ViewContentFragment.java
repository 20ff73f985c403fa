/*
 * Base fragment whose final onCreateView stores the inflater and container, then calls
 * prepareView. It returns whatever view prepareView set through setContentView, or the
 * superclass's view when none was set. onDestroyView drops the view, container and inflater, so
 * each new view starts empty.
 */
package melon.android.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图容器形式 Fragment ：
 * 通过 {@link ViewContentFragment#setContentView(View)} 和
 *{@link ViewContentFragment#prepareView(Bundle)} 内加载视图来实现布局。
 */
abstract class ViewContentFragment extends BaseMobileFragment {
    private Context appContext;

    private View contentView;

    protected LayoutInflater inflater;

    private ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application context, kept so views can still be built when inflater is null, as
        // LazyLoadFragment does.
        this.appContext = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        prepareView(savedInstanceState);
        // With no content set, the superclass decides what to return.
        if (this.contentView == null) return super.onCreateView(inflater, container, savedInstanceState);
        return this.contentView;
    }

    protected void prepareView(Bundle savedBundle) {
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public View getContentView() {
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so getContentView returns null until the next onCreateView sets content.
        this.contentView = null;
        this.container = null;
        this.inflater = null;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    public <T extends View> T findView(int resId) {
        // Returns null when there is no content view yet, or after the view is destroyed.
        if (this.contentView != null) {
            return this.contentView.findViewById(resId);
        }
        return null;
    }
}

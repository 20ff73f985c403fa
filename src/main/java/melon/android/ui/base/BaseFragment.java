/*
 * Base fragment that inflates its layout with data binding in onCreateView and hands the view to
 * initView once it exists. Rx subscriptions in disposables are cleared when the view is destroyed,
 * so they last only as long as the view.
 */
package melon.android.ui.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment<T extends ViewDataBinding> extends BaseMobileFragment {

	protected T binding;

	/**
	 * 当前上下文
	 */
	protected Context context;

	protected CompositeDisposable disposables = new CompositeDisposable();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes the host activity when the fragment is created; it is not refreshed later.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned root to the
		// container itself.
		binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared with the view and not in onDestroy, so work started for a view stops when that
		// view goes away.
		disposables.clear();
	}

	/**
	 * 初始化控件
	 *
	 * @param view               绑定的视图
	 * @param savedInstanceState 保存的数据
	 */
	protected abstract void initView(View view, Bundle savedInstanceState);

	/**
	 * 绑定布局
	 */
	protected abstract int getLayoutId();
}

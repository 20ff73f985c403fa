/*
 * Shows the user's favourite goods as a paged list with pull-to-refresh and load-more. onRefresh
 * resets pageIndex to 1 and onLoadmore advances it, then each calls loadCollectionList, which
 * sends the user id, the page and a page size of 10. The refresh flag decides whether an empty
 * result shows the empty state and how the adapter takes the new rows. Tapping a row opens the
 * goods detail screen.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.springview.container.DefaultHeader;
import com.springview.widget.SpringView;

import java.util.List;

import melon.android.R;
import melon.android.binding.CollectionEditBinding;
import melon.android.application.UserPreferences;
import melon.android.model.GoodsModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.LoadingFooter;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import ui.widget.LoadingLayout;

import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.base.ViewHolder;
import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.ToastUtils;
import utils.divder.LinearLayoutColorDivider;

public class UserCollectionActivity extends BaseActivity<CollectionEditBinding> implements SpringView.OnFreshListener {

	private LoadingLayout loadingLayout;

	private CommonAdapter<GoodsModel> goodsAdapter;

	private boolean refreshing = false;

	/**
	 * One-based number of the page last requested. onError steps it back after a failed load-more.
	 */
	private int pageIndex = 1;

	public static void start(Context context) {
		Intent intent = new Intent(context, UserCollectionActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_collection;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		binding.headerGridView.setLayoutManager(manager);
		// Draws a 0.5dp divider in the cut-line colour between rows.
		LinearLayoutColorDivider linearLayoutColorDivider = new LinearLayoutColorDivider(context.getResources(), R.color.cut_line_color
						, R.dimen.dimen_0_5dp, 1);
		binding.headerGridView.addItemDecoration(linearLayoutColorDivider);
		loadingLayout = binding.getRoot().findViewById(R.id.loading_layout);
		loadingLayout.setParentView(binding.headerGridView);
		// Header, footer and Give.BOTH turn on both pull-down refresh and pull-up load-more, which
		// call onRefresh and onLoadmore on this activity.
		binding.springView.setType(SpringView.Type.FOLLOW);
		binding.springView.setHeader(new DefaultHeader(context));
		binding.springView.setFooter(new LoadingFooter(context));
		binding.springView.setGive(SpringView.Give.BOTH);
		binding.springView.setListener(this);
		initAdapter();
	}

	private void initAdapter() {
		goodsAdapter = new CommonAdapter<GoodsModel>(context, R.layout.adapter_collection, null) {
			@Override
			protected void convert(ViewHolder viewHolder, final GoodsModel goodsModel, int position) {
				ImageLoaderUtils.loadGoodsImage(goodsModel.getGoods_pic(),
						(ImageView) viewHolder.getView(R.id.iv_shop));
				viewHolder.setText(R.id.mGoodsName, goodsModel.getGoods_name());
				viewHolder.setText(R.id.mGoodsPrice, getString(
						R.string.goods_price_format, goodsModel.getGoods_price()));
				viewHolder.getConvertView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Passes the goods id as text, together with the picture URL.
								GoodsDetailActivity.start(
										goodsModel.getGoods_id() + "", context, goodsModel.getGoods_pic());
							}
						});
			}
		};
		binding.headerGridView.setAdapter(goodsAdapter);
	}

	@Override
	protected void initEvents() {
		// Only the first load shows the full-screen loading view; later refreshes show the spring
		// header instead.
		loadingLayout.showLoading(true);
		loadCollectionList(true);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadCollectionList(true);
	}

	@Override
	public void onLoadmore() {
		// E.g. after the first page pageIndex goes from 1 to 2, so with page_size 10 the request
		// asks for items 11 to 20.
		pageIndex = pageIndex + 1;
		loadCollectionList(false);
	}

	private void loadCollectionList(final boolean refresh) {
		PostRequestParams params = new PostRequestParams();
		params.put("user_id", UserPreferences.getInstance().getUser()
				.getUser_id());
		params.put("page_index", pageIndex + "");
		params.put("page_size", "10");

		MelonUseCase.CollectionListUseCase useCase = new MelonUseCase.CollectionListUseCase();
		useCase.execute(params, disposables,
				new BaseResponseObserver() {
					@Override
					public void onSuccess(Object body) {
						showCollections((List<GoodsModel>) body);
					}

					@Override
					public void onError(String code, int status,
										String error) {
						// Stops both the refresh header and the load-more footer, whatever was in
						// progress.
						binding.springView.onFinishFreshAndLoad();
						if (!refresh) {
							// A failed load-more keeps the list and the page to load next.
							pageIndex = pageIndex - 1;
							ToastUtils.showToast(error);
							return;
						}
						// A failed refresh shows the same empty state as an empty first page.
						loadingLayout.showEmpty(
								getString(R.string.empty_collection_goods),
								R.mipmap.empty_collect);
					}

					private void showCollections(List<GoodsModel> collectionList) {
						showCollectionList(collectionList, refresh);
					}
				});
	}

	private void showCollectionList(List<GoodsModel> collectionList,
			boolean refresh) {
		binding.springView.onFinishFreshAndLoad();
		loadingLayout.showLoading(false);
		// Only a refresh treats an empty list as having no favourites; an empty load-more page
		// goes on to setData with refresh false.
		if (refresh && CollectionUtil.isEmpty(collectionList)) {
			loadingLayout.showEmpty(getString(R.string.empty_collection_goods),
					R.mipmap.empty_collect);
			return;
		}
		// The refresh flag tells the adapter whether this page starts a new list or continues the
		// current one.
		goodsAdapter.setData(collectionList, refresh);
	}
}

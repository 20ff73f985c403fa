/*
 * Searches goods by keyword and shows one page of results in a two-column grid; it also provides
 * the goods adapter that the category goods page reuses. A search runs from the search button or
 * the keyboard's search action. Both call search, which checks the keyword, hides the keyboard,
 * shows loading and posts the query, then hands the result to the adapter.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import java.util.List;

import melon.android.R;
import melon.android.binding.SearchBinding;
import melon.android.model.GoodsModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import utils.BitmapUtils;
import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.ToastUtils;
import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.base.ViewHolder;
import utils.divder.GridSpacingItemDecoration;

/**
 * 搜索商品
 */
public class SearchGoodsActivity extends BaseActivity<SearchBinding> {

    private CommonAdapter<GoodsModel> goodsAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchGoodsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        binding.resultList.setLayoutManager(new GridLayoutManager(context, 2));
        binding.resultList.addItemDecoration(new GridSpacingItemDecoration(2, BitmapUtils.dpToPx(context, 10.0F), true));
        goodsAdapter = createGoodsAdapter(context);
        binding.resultList.setAdapter(goodsAdapter);
    }

    /**
     * 商品网格的适配器(adapter_googs_noedge_layout), 点击进入商品详情; 分类商品页也用它
     */
    static CommonAdapter<GoodsModel> createGoodsAdapter(Context context) {
        return new CommonAdapter<GoodsModel>(context, R.layout.adapter_googs_noedge_layout, null) {
            @Override
            protected void convert(ViewHolder holder, final GoodsModel goods, int position) {
                ImageLoaderUtils.loadGoodsImage(goods.getGoods_pic(), (ImageView) holder.getView(R.id.mGoodsImg));
                holder.setText(R.id.mGoodsName, goods.getGoods_name());
                holder.setText(R.id.mGoodsPrice, mContext.getString(R.string.goods_price_format, goods.getGoods_price()));
                holder.getConvertView().setOnClickListener(v -> GoodsDetailActivity.start(goods.getGoods_id() + "", mContext, goods.getGoods_pic()));
            }
        };
    }

    @Override
    protected void initEvents() {
        binding.searchText.setOnClickListener(v -> search());
        binding.searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false and are left to default handling; only the search
            // action is consumed.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search();
            return true;
        });
    }

    private void search() {
        String keyword = binding.searchEditText.getText().toString().trim();
        // A keyword that is empty after trimming only shows a toast; the keyboard stays up and
        // nothing is requested.
        if (CollectionUtil.isEmpty(keyword)) {
            ToastUtils.showToast(R.string.search_keyword_empty);
            return;
        }
        hideSoftInput();
        showLoading();
        PostRequestParams params = new PostRequestParams();
        params.put("keyword", keyword);
        // One page of results; the list has no load-more.
        params.put("page_index", "1");
        params.put("page_size", "20");
        new MelonUseCase.SearchGoodsUseCase().execute(params, disposables, new BaseResponseObserver<List<GoodsModel>>() {
            @Override
            public void onSuccess(List<GoodsModel> goodsModels) {
                hideLoading();
                if (CollectionUtil.isEmpty(goodsModels)) {
                    ToastUtils.showToast(R.string.search_empty);
                }
                // Even an empty list is passed on, with the same true flag the category page uses
                // for a refresh, so every search's data reaches the adapter the way a first page
                // does.
                goodsAdapter.setData(goodsModels, true);
            }

            @Override
            public void onError(String tag, int status, String msg) {
                hideLoading();
                ToastUtils.showToast(msg);
            }
        });
    }
}

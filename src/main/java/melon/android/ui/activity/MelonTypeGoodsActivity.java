/*
 * Shows a paged two-column grid of goods for one category or one special, under a banner image
 * taken from the launch intent. initData reads the extras, picks the mode, and builds the grid,
 * the pull header, the footer and the wrapped adapter; initEvents then loads the first page.
 * Pull-to-refresh and load-more both go through loadGoods and share pageIndex with it: each caller
 * sets the page first, and the request reads it. The mode flag picks both the request key and the
 * use case.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.springview.widget.SpringView;

import java.util.List;

import melon.android.R;
import melon.android.binding.HeaderSpringBinding;
import melon.android.model.GoodsModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.LoadingFooter;
import melon.android.utils.MelonHeader;
import melon.android.utils.RefreshAndLoadingAnimationUtil;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import utils.BitmapUtils;
import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.ToastUtils;
import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import utils.divder.GridSpacingItemDecoration;
import utils.imageview.ResizableImageView;

/**
 * 分类商品 / 专题活动商品
 */
public class MelonTypeGoodsActivity extends BaseActivity<HeaderSpringBinding> implements SpringView.OnFreshListener {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_PIC = "extra_pic";
    // The home page opens its special with this title; every other title is a category name.
    private static final String SPECIAL_TITLE = "专题活动";

    // 专题 id 或分类 id
    private String id;
    /**
     * True only when the title equals SPECIAL_TITLE; set once in initData and read by every
     * loadGoods call.
     */
    private boolean special;
    //页码
    private int pageIndex = 1;

    private CommonAdapter<GoodsModel> goodsAdapter;

    /**
     * Callers must supply all three extras: title also picks the mode, id becomes the value of the
     * request key, and pic is loaded into the banner.
     */
    public static void start(Context context, String title, String id, String pic) {
        Intent intent = new Intent(context, MelonTypeGoodsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_PIC, pic);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_type_goods;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        id = getIntent().getStringExtra(EXTRA_ID);
        special = SPECIAL_TITLE.equals(title);
        setTitle(title);

        binding.headerGridView.setLayoutManager(new GridLayoutManager(context, 2));
        // Position 0 is the header image, which spans both columns and gets no spacing.
        binding.headerGridView.addItemDecoration(new GridSpacingItemDecoration(2, BitmapUtils.dpToPx(context, 10.0F), 1));

        binding.springView.setType(SpringView.Type.FOLLOW);
        binding.springView.setHeader(new MelonHeader(context, RefreshAndLoadingAnimationUtil.pullAnimSrcs, RefreshAndLoadingAnimationUtil.refreshAnimSrcs));
        binding.springView.setFooter(new LoadingFooter(context));
        // The activity itself receives onRefresh and onLoadmore from the SpringView.
        binding.springView.setListener(this);

        // Shares the goods cell layout and click-to-detail behaviour with the search page; the
        // banner is added through the wrapper, so goodsAdapter holds only goods.
        goodsAdapter = SearchGoodsActivity.createGoodsAdapter(context);
        // HeaderAndFooterWrapper gives the header full width.
        ResizableImageView headerImage = new ResizableImageView(context);
        ImageLoaderUtils.loadBannerImage(getIntent().getStringExtra(EXTRA_PIC), headerImage);
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper<>(goodsAdapter);
        wrapper.addHeaderView(headerImage);
        binding.headerGridView.setAdapter(wrapper);
    }

    @Override
    protected void initEvents() {
        // Only the first load shows the full loading view; later loads show the SpringView header
        // or footer animation instead.
        showLoading();
        loadGoods(true);
    }

    @Override
    public void onRefresh() {
        // The page must be reset before the request because loadGoods reads pageIndex rather than
        // taking it as an argument.
        pageIndex = 1;
        loadGoods(true);
    }

    @Override
    public void onLoadmore() {
        // Advanced before the request, so after pages 1 and 2 the next call asks for page_index 3;
        // onError rolls it back if that request fails.
        pageIndex += 1;
        loadGoods(false);
    }

    /**
     * 专题用 special_id，分类用 class_id
     */
    private void loadGoods(final boolean refresh) {
        PostRequestParams params = new PostRequestParams();
        // For example, id 7 sends special_id=7 in special mode and class_id=7 otherwise; all
        // values go as strings.
        params.put(special ? "special_id" : "class_id", id);
        params.put("page_index", pageIndex + "");
        params.put("page_size", "10");
        BaseResponseObserver<List<GoodsModel>> observer = new BaseResponseObserver<List<GoodsModel>>() {
            @Override
            public void onSuccess(List<GoodsModel> goodsModels) {
                hideLoading();
                // Ends whichever header or footer animation started this request; both callbacks
                // must do this or the spring view stays in its loading state.
                binding.springView.onFinishFreshAndLoad();
                // An empty result warns only on refresh; an empty load-more page is passed on
                // without a toast.
                if (refresh && CollectionUtil.isEmpty(goodsModels)) {
                    ToastUtils.showToast(R.string.empty_goods);
                }
                // refresh is passed on as setData's second argument, so a refreshed first page and
                // a load-more page reach the adapter differently.
                goodsAdapter.setData(goodsModels, refresh);
            }

            @Override
            public void onError(String tag, int status, String msg) {
                hideLoading();
                binding.springView.onFinishFreshAndLoad();
                // The failed page is asked for again on the next load-more.
                if (!refresh) {
                    pageIndex -= 1;
                }
                ToastUtils.showToast(msg);
            }
        };
        if (special) {
            new MelonUseCase.SpecialDetailListUseCase().execute(params, disposables, observer);
        } else {
            new MelonUseCase.TypeGoodsDetailListUseCase().execute(params, disposables, observer);
        }
    }
}

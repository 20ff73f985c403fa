/*
 * Shows a two-column grid of goods loaded page by page. The goods are new goods for type 1 and
 * recommended goods for any other type, chosen by the int extra that start puts in the intent.
 * initData reads the type and sets up the grid, the loading layout, the pull-to-refresh SpringView
 * (with this activity as its listener) and the adapter. initEvents shows the loading state and
 * fetches page 1. pageIndex is shared between the triggers and the request methods. Every response
 * ends in onGoodsLoaded or onGoodsFailed, which stop the SpringView animation and then update
 * either the list or the loading layout.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import com.springview.widget.SpringView;

import java.util.List;

import melon.android.R;
import melon.android.binding.RefreshRecyclerBinding;
import melon.android.model.GoodsModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.LoadingFooter;
import melon.android.utils.MelonHeader;
import melon.android.utils.RefreshAndLoadingAnimationUtil;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import ui.widget.LoadingLayout;

import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.base.ViewHolder;
import utils.ImageLoaderUtils;
import utils.CollectionUtil;
import utils.ToastUtils;
import utils.divder.GridSpacingItemDecoration;
import utils.BitmapUtils;

/**
 * 更多产品
 */

public class MelonMoreGoodsActivity extends BaseActivity<RefreshRecyclerBinding> implements SpringView.OnFreshListener {
    private static final String EXTRA_GOODS_TYPE = "extra_type";
    //商品类型
    private int goodsType;
    //页码
    private int pageIndex = 1;

    private LoadingLayout loadingLayout;
    private CommonAdapter<GoodsModel> goodsAdapter;


    public static void start(Context context, int goodsType) {
        Intent intent = new Intent(context, MelonMoreGoodsActivity.class);
        intent.putExtra(EXTRA_GOODS_TYPE, goodsType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_goods;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra defaults to 1, so the screen falls back to new goods. The same test on
        // goodsType picks the title here and the request in every load path.
        goodsType = getIntent().getIntExtra(EXTRA_GOODS_TYPE, 1);
        setTitle(getString(goodsType == 1 ? R.string.label_new_goods : R.string.label_recommend_goods));

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The 10dp gap is converted to pixels for the current density. The span count of 2 is the
        // same as the layout manager's.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, BitmapUtils.dpToPx(context, 10.0F), true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(decoration);
        //error loader
        loadingLayout = binding.getRoot().findViewById(R.id.loading_layout);
        loadingLayout.setParentView(binding.springView);
        //init SpringView
        binding.springView.setType(SpringView.Type.FOLLOW);
        binding.springView.setHeader(new MelonHeader(context, RefreshAndLoadingAnimationUtil.pullAnimSrcs, RefreshAndLoadingAnimationUtil.refreshAnimSrcs));
        binding.springView.setFooter(new LoadingFooter(context));
        // With this activity as listener, a pull down calls onRefresh and a pull up calls
        // onLoadmore.
        binding.springView.setListener(this);
        initAdapter();
    }

    private void initAdapter() {

        // The adapter starts with null data. Rows arrive later through setData in onGoodsLoaded.
        goodsAdapter = new CommonAdapter<GoodsModel>(context, R.layout.adapter_googs_noedge_layout, null) {
            @Override
            protected void convert(ViewHolder holder, final GoodsModel goods, int position) {
                ImageLoaderUtils.loadGoodsImage(goods.getGoods_pic(), (ImageView) holder.getView(R.id.mGoodsImg));
                holder.setText(R.id.mGoodsName, goods.getGoods_name());
                holder.setText(R.id.mGoodsPrice, MelonMoreGoodsActivity.this.getString(R.string.goods_price_format, goods.getGoods_price()));
                // The goods id is sent as a string, and the image URL is passed along with
                // the context.
                holder.getConvertView().setOnClickListener(v -> GoodsDetailActivity.start(goods.getGoods_id() + "", context, goods.getGoods_pic()));
            }
        };
        binding.recyclerView.setAdapter(goodsAdapter);
    }

    @Override
    protected void initEvents() {

        // The loading state is shown only for the first load. Later refreshes rely on the
        // SpringView header instead.
        loadingLayout.showLoading(true);
        if (goodsType == 1) {
            loadNewGoods(true);
        } else {
            loadRecommendGoods(true);
        }
    }

    @Override
    public void onRefresh() {
        //刷新
        pageIndex = 1;
        // Refresh and the first load pass true, so the result is handled as a first page,
        // including the empty-state check.
        if (goodsType == 1) {
            loadNewGoods(true);
        } else {
            loadRecommendGoods(true);
        }
    }

    @Override
    public void onLoadmore() {

        // The page number moves forward before the request, and onGoodsFailed moves it back if
        // that page fails. Example: after page 2, a pull up asks for page 3. On error, pageIndex
        // returns to 2, and the next pull up asks for page 3 again.
        pageIndex += 1;
        if (goodsType == 1) {
            loadNewGoods(false);
        } else {
            loadRecommendGoods(false);
        }
    }

    /**
     * load recommend goods
     */
    private void loadRecommendGoods(final boolean refresh) {

        PostRequestParams params = new PostRequestParams();
        // The page index and a fixed page size of 10 are sent as strings. pageIndex is read when
        // the params are built, so a later change does not alter this request.
        params.put("page_index", pageIndex + "");
        params.put("page_size", "10");
        // The request is tied to the activity's disposables. refresh is captured so the callbacks
        // know which kind of load finished.
        new MelonUseCase.MoreRecommendGoodsUseCase().execute(params, disposables, new BaseResponseObserver<List<GoodsModel>>() {
            @Override
            public void onSuccess(List<GoodsModel> goodsModels) {
                handleGoods(goodsModels);
            }

            public void handleGoods(List<GoodsModel> goodsModels) {
                onGoodsLoaded(goodsModels, refresh);
            }

            @Override
            public void onError(String errorCode, int status, String msg) {
                onGoodsFailed(msg, refresh);
            }
        });
    }

    /**
     * load new goods
     */
    private void loadNewGoods(final boolean refresh) {
        // Same request shape and callbacks as loadRecommendGoods. Only the use case called is
        // different.
        PostRequestParams params = new PostRequestParams();
        params.put("page_index", pageIndex + "");
        params.put("page_size", "10");
        new MelonUseCase.MoreNewGoodsUseCase().execute(params, disposables, new BaseResponseObserver<List<GoodsModel>>() {
            @Override
            public void onSuccess(List<GoodsModel> goodsModels) {
                handleGoods(goodsModels);
            }

            public void handleGoods(List<GoodsModel> goodsModels) {
                onGoodsLoaded(goodsModels, refresh);
            }

            @Override
            public void onError(String errorCode, int status, String msg) {
                onGoodsFailed(msg, refresh);
            }
        });
    }

    /**
     * A refresh error replaces the page with the failed view; a load-more error keeps the list,
     * and the failed page is asked for again on the next load-more.
     */
    private void onGoodsFailed(String msg, boolean refresh) {
        // The pull or load animation is stopped before either error branch runs.
        binding.springView.onFinishFreshAndLoad();
        if (!refresh) {
            pageIndex -= 1;
            ToastUtils.showToast(msg);
            return;
        }
        loadingLayout.showFailed(msg, R.mipmap.empty_goods);
    }

    private void onGoodsLoaded(List<GoodsModel> goods, boolean refresh) {

        binding.springView.onFinishFreshAndLoad();
        // Hides the loading view before choosing between the empty state and the list.
        loadingLayout.showLoading(false);
        // Only a refresh that returns nothing shows the empty state. An empty or null load-more
        // result still goes to setData, with refresh set to false.
        if (refresh && CollectionUtil.isEmpty(goods)) {
            loadingLayout.showEmpty(getString(R.string.empty_goods), R.mipmap.empty_goods);
        } else {
            goodsAdapter.setData(goods, refresh);
        }
    }

}

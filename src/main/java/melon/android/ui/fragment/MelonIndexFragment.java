/*
 * Builds the home tab: a pull-to-refresh grid of recommended goods, with a header and a footer.
 * The header holds a banner, a special image and a horizontal new-goods strip, and the footer
 * holds a look-more button. initView wires the views and adapters and then starts loadData, which
 * fetches one IndexModel. showIndexData spreads that model across the banner, the special image
 * and both adapters. The last loaded model is kept in indexModel so that a click on the special
 * image can read the first special entry. Banner autoplay follows onPause and onResume.
 */
package melon.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.gyf.barlibrary.ImmersionBar;
import com.springview.widget.SpringView;

import melon.android.R;
import melon.android.binding.SearchListBinding;
import melon.android.model.IndexModel;
import melon.android.ui.activity.GoodsDetailActivity;
import melon.android.ui.activity.MelonMoreGoodsActivity;
import melon.android.ui.activity.MelonTypeGoodsActivity;
import melon.android.ui.activity.SearchGoodsActivity;
import melon.android.ui.base.BaseFragment;
import melon.android.utils.MelonHeader;
import melon.android.utils.RefreshAndLoadingAnimationUtil;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.GetRequestParams;

import ui.widget.LoadingLayout;

import utils.ImageLoaderUtils;
import utils.CollectionUtil;
import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.base.ViewHolder;
import utils.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

public class MelonIndexFragment extends BaseFragment<SearchListBinding> implements SpringView.OnFreshListener {
    public static MelonIndexFragment newInstance() {
        return new MelonIndexFragment();
    }

    @Override
    protected int getLayoutId() {
        // The layout getter also sets up the transparent, dark-font status bar, so this runs
        // whenever BaseFragment asks for the layout id.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        return R.layout.fragment_index;
    }

    private RecyclerView newGoodsRecyclerView;
    private LoadingLayout loadingLayout;
    private BGABanner banner;
    private View headerView, footerView;
    private TextView lookMoreButton;
    private ImageView specialImage;
    private CommonAdapter<IndexModel.NewGoodsBean> newGoodsAdapter;
    private CommonAdapter<IndexModel.RecommendBean> recommendAdapter;
    /**
     * Replaced on every successful load and cleared on error, so the special-image click does
     * nothing until data arrives.
     */
    private IndexModel indexModel = null;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        loadingLayout = binding.getRoot().findViewById(R.id.loading_layout);
        // The header and footer are inflated without a parent because HeaderAndFooterWrapper, not
        // a ViewGroup, places them in the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_index_layout, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_index_layout, null);
        newGoodsRecyclerView = headerView.findViewById(R.id.mNewGoodsRecyclerView);
        banner = headerView.findViewById(R.id.mBgaBanner);
        specialImage = headerView.findViewById(R.id.mSpecialImage);
        lookMoreButton = footerView.findViewById(R.id.mFooterLookButton);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The recommended goods show in two columns; the parity check in recommendAdapter's
        // convert depends on this count of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        newGoodsRecyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        initTabs();

        binding.springView.setType(SpringView.Type.FOLLOW);
        binding.springView.setEnableFooter(false);
        binding.springView.setHeader(new MelonHeader(getActivity(), RefreshAndLoadingAnimationUtil.pullAnimSrcs, RefreshAndLoadingAnimationUtil.refreshAnimSrcs));
        binding.springView.setEnableFooter(false);
        binding.springView.setListener(this);
        initBanner();
        initRecyclerViews();
        binding.searchBtn.setOnClickListener(v -> SearchGoodsActivity.start(context));
        // A retry shows the spinner again and reloads as a first load, so success hides the
        // spinner instead of stopping the pull header.
        loadingLayout.setRetryListener(() -> {
            loadingLayout.showLoading(true);
            loadData(false);
        });
        lookMoreButton.setOnClickListener(v -> MelonMoreGoodsActivity.start(getActivity(), 2));
        specialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image opens only the first special entry, and only once a model holding at
                // least one special has loaded.
                if (indexModel != null && !CollectionUtil.isEmpty(indexModel.getSpecial())) {
                    MelonTypeGoodsActivity.start(context, "专题活动", indexModel.getSpecial().get(0).getSpecial_id() + "", indexModel.getSpecial().get(0).getGoods_pic());
                }
            }
        });
        // The first load shows the full-screen spinner rather than the pull header, which is why
        // isRefresh is false here.
        loadingLayout.showLoading(true);
        loadData(false);
    }

    /**
     * Sets up the tab indicator
     */
    private void initTabs() {
        // The selected and unselected tab colours both come from the same colour resource; only
        // the two text sizes, 15.6 and 13, tell the tabs apart.
        int normalColor = getResources().getColor(R.color.color_5d3c2a);
        int selectColor = getResources().getColor(R.color.color_5d3c2a);
        binding.indicatorView.setAdapter(new TabAdapter(getResources().getStringArray(R.array.index_tab_string)));
        binding.indicatorView.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(getActivity(), 0, 0));
        binding.indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(normalColor, selectColor).setSize((float) 15.6, (float) 13));
        binding.indicatorView.setCurrentItem(0, true);
        binding.indicatorView.setOnIndicatorItemClickListener(new com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View clickItemView, int position) {
                // Returning false adds no click handling of its own.
                return false;
            }
        });
    }

    /**
     * Banner to load data
     */
    private void initBanner() {
        banner.setTransitionEffect(TransitionEffect.Default);
        banner.setAllowUserScrollable(true);
        banner.setAdapter(new BGABanner.Adapter<ImageView, IndexModel.BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, IndexModel.BannerBean model, int position) {
                // Each banner page loads only its BannerBean's picture; setData in showIndexData
                // provides the list.
                ImageLoaderUtils.loadBannerImage(model.getGoods_pic(), itemView);
            }
        });
    }

    /**
     * Home recyclerview to load data
     */
    private void initRecyclerViews() {
        newGoodsAdapter = new CommonAdapter<IndexModel.NewGoodsBean>(context, R.layout.adapter_newgoods_layout, null) {
            @Override
            protected void convert(ViewHolder holder, IndexModel.NewGoodsBean data, int position) {
                ImageView goodsImage = holder.getView(R.id.goods_img);
                TextView lookMoreView = holder.getView(R.id.mLookMore);
                // Only the last item shows the look-more link; with 5 goods, position 4 shows it
                // and positions 0 to 3 hide it. Hiding is set explicitly because recycled rows can
                // carry the visible state.
                if (position == getItemCount() - 1) {
                    lookMoreView.setVisibility(View.VISIBLE);
                } else {
                    lookMoreView.setVisibility(View.GONE);
                }
                holder.setText(R.id.mGoodsName, data.getGoods_name());
                holder.setText(R.id.mGoodsPrice, getString(R.string.goods_price_format, data.getGoods_price()));
                ImageLoaderUtils.loadGoodsImage(data.getGoods_pic(), goodsImage);
                lookMoreView.setOnClickListener(v -> MelonMoreGoodsActivity.start(getActivity(), 1));
                // The listeners are reattached on every bind so that each captures the current
                // row's goods id and picture.
                holder.getConvertView().setOnClickListener(v -> GoodsDetailActivity.start(data.getGoods_id() + "", mContext, data.getGoods_pic()));
            }
        };
        newGoodsRecyclerView.setAdapter(newGoodsAdapter);

        recommendAdapter = new CommonAdapter<IndexModel.RecommendBean>(context, R.layout.adapter_googs_layout, null) {
            @Override
            protected void convert(ViewHolder holder, IndexModel.RecommendBean data, int position) {
                View marginLeftView = holder.getView(R.id.marginLeftView);
                View marginItemLeftView = holder.getView(R.id.marginItemLeftView);
                View marginRightView = holder.getView(R.id.margin_right_view);
                View marginItemRightView = holder.getView(R.id.margin_item_right_view);
                // Even positions are taken as the left column and odd ones as the right, and each
                // shows the matching pair of spacer views. For example, position 3 hides the
                // item-left and right spacers and shows the item-right and left ones.
                if (position % 2 == 1) {
                    marginItemLeftView.setVisibility(View.GONE);
                    marginItemRightView.setVisibility(View.VISIBLE);
                    marginLeftView.setVisibility(View.VISIBLE);
                    marginRightView.setVisibility(View.GONE);
                } else {
                    marginItemLeftView.setVisibility(View.VISIBLE);
                    marginItemRightView.setVisibility(View.GONE);
                    marginLeftView.setVisibility(View.GONE);
                    marginRightView.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.mGoodsName, data.getGoods_name());
                holder.setText(R.id.mGoodsPrice, getString(R.string.goods_price_format, data.getGoods_price()));
                ImageView goodsImage = holder.getView(R.id.mGoodsImg);
                ImageLoaderUtils.loadGoodsImage(data.getGoods_pic(), goodsImage);
                holder.getConvertView().setOnClickListener(v -> GoodsDetailActivity.start(data.getGoods_id() + "", mContext, data.getGoods_pic()));
            }
        };
        // The wrapper puts the header above and the footer below the recommended goods, so the
        // recommended list, the banner and the new-goods strip all scroll as one list.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper<>(recommendAdapter);
        wrapper.addHeaderView(headerView);
        wrapper.addFootView(footerView);
        binding.recyclerView.setAdapter(wrapper);
    }

    // Pull-to-refresh callback
    @Override
    public void onRefresh() {
        loadData(true);
    }

    // Load more is disabled for this list
    @Override
    public void onLoadmore() {
    }

    /**
     * load data
     * @param isRefresh whether the load was started by pull-to-refresh
     */
    private void loadData(boolean isRefresh) {
        // isRefresh chooses which progress indicator to stop: the pull header for a
        // pull-to-refresh, or the full-screen spinner for the first load and retries.
        new MelonUseCase.MainUseCase().execute(new GetRequestParams(), disposables, new BaseResponseObserver() {

            @Override
            public void onSuccess(Object data) {
                handleIndexModel((IndexModel) data);
            }

            @Override
            public void onError(String tag, int retCode, String msgInfo) {
                // Clearing the model stops the special-image click from using stale data after a
                // failed load.
                indexModel = null;
                if (isRefresh) {
                    binding.springView.onFinishFreshAndLoad();
                }
                // The failed state with the server message is shown on both paths, and it carries
                // the retry listener set in initView.
                loadingLayout.showFailed(msgInfo, R.mipmap.empty_goods);
            }

            public void handleIndexModel(IndexModel indexModel) {
                // The qualified name is needed because the parameter hides the fragment's field of
                // the same name.
                MelonIndexFragment.this.indexModel = indexModel;
                if (isRefresh) {
                    binding.springView.onFinishFreshAndLoad();
                } else {
                    loadingLayout.showLoading(false);
                }
                showIndexData(indexModel);
            }
        });
    }

    /**
     * Showing data
     * @param indexModel indexModel
     */
    private void showIndexData(IndexModel indexModel) {
        // A null model shows the empty state instead of failing on the getters below.
        if (indexModel == null) {
            loadingLayout.showEmpty("暂无商品列表哦~", R.mipmap.empty_goods);
            return;
        }
        // Autoplay is enabled only when there is more than one banner; with one banner it stays
        // still, and with three it cycles.
        banner.setAutoPlayAble(indexModel.getBanner().size() > 1);
        banner.setData(indexModel.getBanner(), null);
        // Only the first special entry is shown, which matches the one the click listener opens.
        if (!CollectionUtil.isEmpty(indexModel.getSpecial())) {
            ImageLoaderUtils.loadBannerImage(indexModel.getSpecial().get(0).getGoods_pic(), specialImage);
        }
        newGoodsAdapter.setData(indexModel.getNewGoods(), true);
        recommendAdapter.setData(indexModel.getRecommend(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is assigned in initView, so these lifecycle calls may run before it exists
        // and must check for null.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    private class TabAdapter extends com.shizhefei.view.indicator.Indicator.IndicatorAdapter {

        private String[] titles;

        public TabAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Recycles convertView when given one and inflates the tab layout only otherwise,
                // then sets the title at this position.
                convertView = LayoutInflater.from(context).inflate(R.layout.tab_order, container, false);
            }
            TextView textView = convertView.findViewById(R.id.mOrderTextView);
            textView.setText(titles[position]);
            return convertView;
        }

    }
}

/*
 * Shows a paged list of the current user's orders for one order type, with pull-to-refresh at the
 * top and load-more at the bottom of a header/footer grid. Views are built once in onLazyLoad, and
 * each time the fragment becomes visible page 1 is reloaded, unless a static flag in PriceUtils
 * was cleared when an order's detail screen was opened. loadOrders posts the user id, type, page
 * index and a page size of 10. A successful result goes through showOrders to the adapter together
 * with the refresh flag. Each row's buttons and goods items share one OrderClickListener, which
 * sends the click to deletion, payment or the detail screen by view id.
 */
package melon.android.ui.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.springview.widget.SpringView;

import java.util.List;

import melon.android.R;
import melon.android.binding.HeaderGridBinding;
import melon.android.model.OrderModel;
import melon.android.application.UserPreferences;
import melon.android.ui.activity.MelonPayOrderActivity;
import melon.android.ui.activity.UserOrderDetailActivity;
import melon.android.ui.base.LazyLoadFragment;
import melon.android.utils.MelonHeader;
import melon.android.utils.RefreshAndLoadingAnimationUtil;
import melon.android.utils.dialog.PromptAlertDialog;
import melon.android.utils.nestfulllistview.NestFullListView;
import melon.android.utils.nestfulllistview.NestFullListViewAdapter;
import melon.android.utils.nestfulllistview.NestFullViewHolder;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import ui.widget.LoadingLayout;

import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.PriceUtils;
import utils.ToastUtils;
import utils.adapter.BaseListAdapter;
import utils.adapter.ListViewHolder;
import utils.pulltoRefresh.HeaderFooterGridView;

// 订单列表
public class MelonOrderFragment extends LazyLoadFragment implements SpringView.OnFreshListener, HeaderFooterGridView.LoadMoreListener {
    /**
     * Created in onLazyLoad and released in onLazyDestroy, so every method that touches it depends
     * on the lazy load having already run.
     */
    private HeaderGridBinding binding;

    /**
     * One-based page number sent as page_index. It is reset to 1 before a refresh, raised just
     * before a load-more request and lowered again if that request fails.
     */
    private int pageIndex = 1;

    /**
     * Sent as orders_type. It is read from the "order_type" key of the saved state or the
     * arguments, and defaults to 0 when that key is absent.
     */
    public int orderType;

    private OrderListAdapter adapter;

    // 加载更多状态
    private View loadingView;
    /**
     * The visibility of loadingView also works as an in-flight guard: onLoadMore only starts a
     * request while it is INVISIBLE, and it is hidden again when the page arrives or fails.
     */
    private View noMoreView;

    private LoadingLayout loadingLayout; // 加载占位View

    /**
     * Stores the type under "order_type", the same key that initViews reads back.
     */
    public static MelonOrderFragment newInstance(int type) {
        MelonOrderFragment fragment = new MelonOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // Inflated without a parent and then bound, so binding gives typed access to springView
        // and headerGridView.
        View view = View.inflate(getActivity(), R.layout.fragment_order, null);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        // Prefers the saved-state bundle and falls back to the arguments when it is null. If
        // neither exists, orderType keeps its current value.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            orderType = savedInstanceState.getInt("order_type", 0);
        }
        loadingLayout = binding.getRoot().findViewById(R.id.loading_layout);

        loadingLayout.setParentView(binding.springView);
        binding.springView.setType(SpringView.Type.FOLLOW);
        // SpringView is used only for pull-down refresh. Bottom paging goes through the grid's
        // LoadMoreListener instead.
        binding.springView.setEnableFooter(false);
        binding.springView.setHeader(new MelonHeader(getActivity(),
                RefreshAndLoadingAnimationUtil.pullAnimSrcs,
                RefreshAndLoadingAnimationUtil.refreshAnimSrcs));
        binding.springView.setEnableFooter(false);
        binding.springView.setListener(this);

        // One footer holds both the loading and no-more states. Both start INVISIBLE, so nothing
        // shows until a load-more begins.
        View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_layout, null);
        loadingView = moreView.findViewById(R.id.loading_state);
        noMoreView = moreView.findViewById(R.id.nomore_state);
        loadingView.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.INVISIBLE);
        binding.headerGridView.addFooterView(moreView);
        // Bottom load-more stays off until a refresh completes in showOrders, so paging cannot
        // start before page 1 exists.
        binding.headerGridView.setEnableBottomLoadMore(false);
        binding.headerGridView.setLoadMoreListener(this);

        // Starts with no data. Rows arrive through setData in showOrders.
        adapter = new OrderListAdapter(getActivity(), R.layout.adapter_common_order, null);
        binding.headerGridView.setAdapter(adapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Works as a one-shot skip. OrderClickListener clears the flag before opening an order's
        // detail, and the next visible call sets it back to true and keeps the current list. Any
        // other time, becoming visible shows the loading view and requests page 1.
        if (!PriceUtils.reloadOrdersOnVisible) {
            PriceUtils.reloadOrdersOnVisible = true;
            return;
        }
        showLoading();
        pageIndex = 1;
        loadOrders(true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The refresh path always finishes the spring header, on success in showOrders and on
        // error in onError.
        pageIndex = 1;
        loadOrders(true);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Needs both no load-more already running and a non-empty list. Example: 10 rows shown
        // with the indicator hidden, so the indicator appears, and after 150 ms pageIndex goes
        // from 1 to 2 and page 2 is requested.
        if (loadingView.getVisibility() == View.INVISIBLE && adapter.getCount() > 0) {
            loadingView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.INVISIBLE);
            binding.headerGridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Raised inside the delayed runnable, so the page number changes only when the
                    // request is actually sent.
                    pageIndex++;
                    loadOrders(false);
                }
            }, 150);
        }
    }

    @Override
    public void onLoadmore() {

    }

    /**
     * The refresh flag is captured by the observer and decides how both success and error are
     * shown. The request is tied to the fragment's disposables.
     */
    private void loadOrders(final boolean refresh) {
        PostRequestParams params = new PostRequestParams();
        params.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
        params.put("orders_type", "" + orderType);
        params.put("page_index", "" + pageIndex);
        params.put("page_size", "10");
        new MelonUseCase.OrderUseCase().execute(params, disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object result) {
                handleOrders((List<OrderModel>) result);
            }

            @Override
            public void onError(String errorCode, int errorType, String errorMsg) {
                hideLoading();
                // A refresh failure finishes the header and replaces the list area with the
                // failure placeholder showing the server message. A load-more failure keeps the
                // list and only shows a toast.
                if (refresh) {
                    binding.springView.onFinishFreshAndLoad();
                    loadingLayout.showFailed(errorMsg, R.mipmap.empty_order);
                } else {
                    // 加载更多失败: 保留已有列表, 页码退回, 可以再次上拉
                    pageIndex--;
                    loadingView.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(errorMsg);
                }
            }

            public void handleOrders(List<OrderModel> orders) {
                hideLoading();
                // Dismisses a placeholder left over from an earlier empty or failed state before
                // the new page is shown. showOrders may show it again if this page is empty as
                // well.
                if (loadingLayout.isShowEmpty()) {
                    loadingLayout.showLoading(false);
                }
                showOrders(orders, refresh);
            }
        });
    }

    private void showOrders(List<OrderModel> orders, boolean refresh) {
        // On refresh the bottom load-more is turned on, and an empty first page shows the
        // no-orders placeholder. On load-more only an empty page ends paging. Example with 23
        // orders: pages 1 to 3 return 10, 10 and 3 rows and paging continues; page 4 returns
        // empty, which turns load-more off and shows the no-more footer.
        if (refresh) {
            binding.springView.onFinishFreshAndLoad();
            binding.headerGridView.setEnableBottomLoadMore(true);
            if (CollectionUtil.isEmpty(orders)) {
                loadingLayout.showFailed("您还没有相关订单哦~", R.mipmap.empty_order);
            }
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            if (CollectionUtil.isEmpty(orders)) {
                binding.headerGridView.setEnableBottomLoadMore(false);
                noMoreView.setVisibility(View.VISIBLE);
            }
        }
        // The adapter gets the list even when it is empty, along with the refresh flag.
        adapter.setData(orders, refresh);
    }

    /**
     * Asks for confirmation first, and only the dialog callback sends the delete request. On
     * success the list is reloaded through the refresh path with the loading view shown.
     */
    private void confirmDelete(final OrderModel order) {
        PromptAlertDialog.DialogCallback callback = new PromptAlertDialog.DialogCallback() {
            @Override
            public void onButtonClicked() {
                showLoadingMessage(order.getIs_pay() != 0 && order.getOrders_status() != 4 ? "" : "");
                PostRequestParams params = new PostRequestParams("orders_id", "" + order.getOrders_id());
                new MelonUseCase.DeleteOrderUseCase().execute(params, disposables, new BaseResponseObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleDeleteResult((Integer) result);
                    }

                    @Override
                    public void onError(String errorCode, int errorType, String errorMsg) {
                        hideLoading();
                        ToastUtils.showToast(errorMsg);
                    }

                    public void handleDeleteResult(Integer delResult) {
                        hideLoading();
                        // Only a result of 1 counts as success. Any other value shows a toast and
                        // leaves the list as it is.
                        if (delResult == 1) {
                            showLoading();
                            loadOrders(true);
                        } else {
                            ToastUtils.showToast("");
                        }
                    }
                });
            }
        };
        // Orders with status 4 or not yet paid get the first message text; every other order gets
        // the second.
        PromptAlertDialog.newInstance(getActivity().getFragmentManager(), callback, null,
                order.getOrders_status() == 4 || order.getIs_pay() == 0 ? "删除订单后无法恢复" : "取消哦订单后无法恢复");
    }

    /**
     * Binds one order per row: its status and action buttons, the total number of goods units, the
     * payment amount and a nested list of its goods.
     */
    private class OrderListAdapter extends BaseListAdapter<OrderModel> {

        OrderListAdapter(Context context, int layoutRes, List<OrderModel> data) {
            super(context, layoutRes, data);
        }

        @Override
        public void convert(ListViewHolder holder, final OrderModel order) {
            NestFullListView goodsListView = holder.findView(R.id.mNestFullListView);
            TextView deleteButton = holder.findView(R.id.mActionBtn1);
            TextView payButton = holder.findView(R.id.mActionBtn2);
            TextView statusText = holder.findView(R.id.mOrderStatue);
            LinearLayout actionContainer = holder.findView(R.id.mActionContainer);
            // Only statuses 1 to 4 are handled. Status 1 shows the action area: unpaid orders get
            // only the first button, and paid ones get both buttons plus status text from
            // PriceUtils. Statuses 2 and 3 hide the action area. Status 4 shows it with the second
            // button hidden.
            if (order.getOrders_status() == 1) {
                actionContainer.setVisibility(View.VISIBLE);
                if (order.getIs_pay() == 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setText("");
                    statusText.setText("");
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.VISIBLE);
                    deleteButton.setText("");
                    statusText.setText(PriceUtils.orderStatusText(order.getOrders_status()));
                }
            } else if (order.getOrders_status() == 2) {
                actionContainer.setVisibility(View.GONE);
                statusText.setText(PriceUtils.orderStatusText(order.getOrders_status()));
            } else if (order.getOrders_status() == 3) {
                actionContainer.setVisibility(View.GONE);
                statusText.setText(PriceUtils.orderStatusText(order.getOrders_status()));
            } else if (order.getOrders_status() == 4) {
                statusText.setText(PriceUtils.orderStatusText(order.getOrders_status()));
                actionContainer.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                deleteButton.setText("");
            }
            // Adds up goods_num over the goods lines, so the result counts units, not lines.
            // Example: lines with 2 and 3 give 5. A null or empty list gives 0.
            int goodsNum = 0;
            if (!CollectionUtil.isEmpty(order.getOrder_goods_list())) {
                for (OrderModel.OrderGoodsListBean goods : order.getOrder_goods_list()) {
                    goodsNum += goods.getGoods_num();
                }
            }
            holder.setText(R.id.mOrderNumber, context.getResources().getString(R.string.order_number, order.getOrder_num()));
            holder.setText(R.id.mPayBoundsText, context.getString(R.string.order_pay_bounds, goodsNum, PriceUtils.formatTrimmedDecimal(order.getOrder_payment())));

            // One listener per row is shared by the row, both buttons and every nested goods item,
            // so all of their clicks go through OrderClickListener.onClick by view id.
            OrderClickListener mOrderClickListener = new OrderClickListener(holder.getPosition(), order);
            goodsListView.setAdapter(new OrderGoodsAdapter(context, mOrderClickListener,
                    R.layout.adapter_order_body_layout, order.getOrder_goods_list()));
            holder.getConvertView().setOnClickListener(mOrderClickListener);
            deleteButton.setOnClickListener(mOrderClickListener);
            payButton.setOnClickListener(mOrderClickListener);
        }
    }

    /**
     * Binds the goods of one order inside its row. A click on an item's mItemConvert view reaches
     * the default branch of OrderClickListener and opens the order detail.
     */
    private class OrderGoodsAdapter extends NestFullListViewAdapter<OrderModel.OrderGoodsListBean> {

        private Context context;
        private OrderClickListener listener;

        OrderGoodsAdapter(Context context, OrderClickListener listener, int layoutRes, List<OrderModel.OrderGoodsListBean> goods) {
            super(layoutRes, goods);
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onBind(int pos, OrderModel.OrderGoodsListBean goods, NestFullViewHolder holder) {
            bindGoodsItem(pos, goods, holder);
        }

        public void bindGoodsItem(int position, OrderModel.OrderGoodsListBean goods, NestFullViewHolder holder) {
            ImageLoaderUtils.loadGoodsImage(goods.getGoods_pic(), (ImageView) holder.getView(R.id.iv_shop));
            holder.setText(R.id.good_name, goods.getGoods_name());
            TextView skuView = holder.getView(R.id.mAttributesName);
            // The attribute line is hidden unless both the attribute and texture values are
            // non-empty. INVISIBLE keeps its space, and its text is set either way.
            if (CollectionUtil.isEmpty(goods.getAttributes_value()) || CollectionUtil.isEmpty(goods.getTexture_value())) {
                skuView.setVisibility(View.INVISIBLE);
            } else {
                skuView.setVisibility(View.VISIBLE);
            }
            // The item view is disabled. Clicks on a goods item are taken through its mItemConvert
            // child, and only when a listener was given.
            holder.getConvertView().setEnabled(false);
            holder.setText(R.id.mAttributesName, context.getString(R.string.goods_teture_format, goods.getAttributes_name(),
                    CollectionUtil.isEmpty(goods.getAttributes_value()) ? "" : goods.getAttributes_value(), goods.getTexture_name(), goods.getTexture_value()));
            holder.setText(R.id.goods_price_text, context.getString(R.string.goods_price_format, PriceUtils.formatTrimmedDecimal(goods.getGoods_price())));
            holder.setText(R.id.goods_num_text, "" + goods.getGoods_num());
            if (listener != null) {
                holder.getView(R.id.mItemConvert).setOnClickListener(listener);
            }
        }
    }

    /**
     * Holds the order of one row so that its clicks can act on that order.
     */
    private class OrderClickListener implements View.OnClickListener {

        private OrderModel order;

        private int position;

        public OrderClickListener(int index, OrderModel order) {
            this.position = index;
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            // The first action button asks to delete, the second opens payment with the formatted
            // amount and order id, and any other view opens the detail screen. Before opening the
            // detail, the reload flag is cleared so that coming back keeps the list.
            int id = v.getId();
            switch (id) {
                case R.id.mActionBtn1:
                    confirmDelete(order);
                    break;
                case R.id.mActionBtn2:
                    MelonPayOrderActivity.startWithOrderId(getActivity(),
                            PriceUtils.formatTrimmedDecimal(order.getOrder_payment()), order.getOrders_id(), null);
                    break;
                default:
                    PriceUtils.reloadOrdersOnVisible = false;
                    UserOrderDetailActivity.start(getActivity(), order.getOrders_id());
                    break;
            }
        }
    }

    /**
     * Releases the binding that was created in onLazyLoad.
     */
    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        binding.unbind();
    }
}

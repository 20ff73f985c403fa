/*
 * Shows one order's details to the buyer. The order id passed to start is sent in the order-detail
 * request, and the response fills the header texts, the goods list, the amounts and a pair of
 * buttons chosen by order status. The loaded model is kept in orderDetail so the pay and delete
 * buttons can act on it; both do nothing until a load has returned a non-null model. The activity
 * is registered with EventBus from initData to onDestroy, and a WeChat-pay return event reloads
 * the order so its status is fresh after paying.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import melon.android.R;
import melon.android.binding.OrderDetailBinding;
import melon.android.model.MessageEvenWXpayModel;
import melon.android.model.OrderDetailModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.config.MelonConstant;
import melon.android.utils.dialog.PromptAlertDialog;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.widget.LoadingLayout;

import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.PriceUtils;
import utils.ToastUtils;
import utils.adapter.BaseListAdapter;
import utils.adapter.ListViewHolder;

/**
 *
 * 用户端的订单详情~
 */
public class UserOrderDetailActivity extends BaseActivity<OrderDetailBinding> {
    /**
     * Read once from the intent extra in initData; 0 means the extra was missing, and loadData
     * then shows the not-found state without making a request.
     */
    private int orderId;
    private LoadingLayout loadingLayout;
    /**
     * Last result of the detail request, replaced on every reload, and possibly null; payOrder and
     * deleteOrder return early while it is null.
     */
    private OrderDetailModel orderDetail;

    /**
     * The only way the "order_id" extra is set; a caller that starts this activity another way
     * gets orderId 0 and the not-found screen.
     */
    public static void start(Context mContext, int orderId) {
        Intent intent = new Intent(mContext, UserOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        mContext.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must be balanced by the unregister in onDestroy, otherwise EventBus keeps a reference to
        // the finished activity and still delivers events to it.
        EventBus.getDefault().register(this);

        // Missing extra falls back to 0, the value loadData checks for.
        orderId = getIntent().getIntExtra("order_id", 0);

        loadingLayout = binding.getRoot().findViewById(R.id.loading_layout);
        loadingLayout.setParentView(binding.scrollView);

        // Must run before any load result arrives, because onSuccess calls goodsAdapter.setData
        // and the adapter is only created here.
        initAdapter();

        binding.payOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder();
            }
        });
        // This button runs deleteOrder whatever its label, so both "删除订单" and "取消订单" open the same
        // confirm-and-delete flow.
        binding.cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteOrder();
            }
        });
    }

    /**
     * Delivered on the main thread, so loadData can touch the views directly; any other event type
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvenWXpayModel mModel) {
        if (mModel != null && mModel.getEvent_type() == MelonConstant.EventType.WX_CHAT_PAY_RETURN) {
            loadData();
        }
    }

    @Override
    protected void initEvents() {
        loadData();
    }

    private void loadData() {
        // Order ids are assumed to be non-zero, so 0 is treated as "no order" and no network call
        // is made.
        if (orderId == 0) {
            //提示订单不存在
            loadingLayout.showFailed(getString(R.string.bs_data_not_found), R.mipmap.empty_order);
            return;
        }
        loadingLayout.showLoading(true);
        // The id is sent as a string parameter, e.g. orderId 57 becomes orders_id="57"; the
        // request is added to disposables.
        new MelonUseCase.OrderDetailUseCase().execute(new PostRequestParams("orders_id", orderId + ""), disposables, new BaseResponseObserver<OrderDetailModel>() {
            @Override
            public void onSuccess(OrderDetailModel orderDetails) {
                // Stored before the null check, so a null response also clears any earlier model
                // and disables pay and delete.
                orderDetail = orderDetails;
                loadingLayout.showLoading(false);
                if (orderDetails == null) {
                    loadingLayout.showFailed(getString(R.string.bs_data_not_found), R.mipmap.empty_order);
                    return;
                }
                binding.orderNumber.setText(getString(R.string.order_number, orderDetails.getOrder_num()));
                binding.orderTime.setText(getString(R.string.order_create_time, orderDetails.getOrders_time()));

                binding.addressText.setText(getString(R.string.order_address_content, orderDetails.getUser_address()));
                binding.recipientNameMobile.setText(getString(R.string.order_receive_mobile, orderDetails.getUser_name(), orderDetails.getUser_phone()));

                // Replaces the list contents with this order's goods; the adapter starts with null
                // data in initAdapter.
                goodsAdapter.setData(orderDetails.getOrder_goods_list(), true);

                binding.sendWay.setText(orderDetails.getShip_type());
                // Goods total, coupon amount and amount paid all go through the same
                // trimmed-decimal formatting and price format string.
                binding.goodsPrice.setText(getString(R.string.goods_price_format, PriceUtils.formatTrimmedDecimal(orderDetails.getGoods_amount())));
                binding.referentialMoney.setText(getString(R.string.goods_price_format, PriceUtils.formatTrimmedDecimal(orderDetails.getCoupon_amount())));
                binding.actualMoney.setText(getString(R.string.goods_price_format, PriceUtils.formatTrimmedDecimal(orderDetails.getOrder_payment())));
                // Status 1 shows the buttons; whether the order counts as closed then depends on
                // is_pay, not on the status value alone.
                if (orderDetails.getOrders_status() == 1) {
                    binding.buttonContainer.setVisibility(View.VISIBLE);
                    // is_pay 0 under status 1 is shown as "订单已关闭" with only the delete button; any
                    // other is_pay value shows both pay and cancel with the normal status text.
                    if (orderDetails.getIs_pay() == 0) {
                        binding.cancelOrderBtn.setVisibility(View.VISIBLE);
                        binding.payOrderBtn.setVisibility(View.GONE);
                        binding.cancelOrderBtn.setText("删除订单");
                        binding.orderStatus.setText(getString(R.string.order_statue, "订单已关闭"));
                    } else {
                        binding.cancelOrderBtn.setVisibility(View.VISIBLE);
                        binding.payOrderBtn.setVisibility(View.VISIBLE);
                        binding.cancelOrderBtn.setText("取消订单");
                        binding.orderStatus.setText(getString(R.string.order_statue, PriceUtils.orderStatusText(orderDetails.getOrders_status())));
                    }
                } else if (orderDetails.getOrders_status() == 2) {
                    // Statuses 2 and 3 hide every action button and show only the status text.
                    binding.buttonContainer.setVisibility(View.GONE);
                    binding.orderStatus.setText(getString(R.string.order_statue, PriceUtils.orderStatusText(orderDetails.getOrders_status())));
                } else if (orderDetails.getOrders_status() == 3) {
                    binding.buttonContainer.setVisibility(View.GONE);
                    binding.orderStatus.setText(getString(R.string.order_statue, PriceUtils.orderStatusText(orderDetails.getOrders_status())));
                } else if (orderDetails.getOrders_status() == 4) {
                    // Status 4 offers only deletion; any status other than 1 to 4 leaves the
                    // buttons and status text as they were.
                    binding.orderStatus.setText(getString(R.string.order_statue, PriceUtils.orderStatusText(orderDetails.getOrders_status())));
                    binding.buttonContainer.setVisibility(View.VISIBLE);
                    binding.payOrderBtn.setVisibility(View.GONE);
                    binding.cancelOrderBtn.setVisibility(View.VISIBLE);
                    binding.cancelOrderBtn.setText("删除订单");
                }
            }

            @Override
            public void onError(String status, int code, String message) {
                // Shows the server's message in the failed state; orderDetail keeps its previous
                // value here, so the buttons still act on the last loaded order.
                loadingLayout.showFailed(message, R.mipmap.empty_order);
            }
        });

    }

    private void initAdapter() {
        // The row layout is bound once per goods item; the adapter has no data until the first
        // successful load.
        goodsAdapter = new BaseListAdapter<OrderDetailModel.OrderGoodsListBean>(context, R.layout.adapter_order_body_layout, null) {
            @Override
            public void convert(ListViewHolder holder, OrderDetailModel.OrderGoodsListBean bean) {
                ImageLoaderUtils.loadGoodsImage(bean.getGoods_pic(), ((ImageView) holder.findView(R.id.iv_shop)));
                holder.setText(R.id.good_name, bean.getGoods_name());
                TextView attributesText = holder.findView(R.id.mAttributesName);
                // The attribute line is visible only when both attribute and texture values are
                // non-empty; INVISIBLE keeps the row height the same when it is hidden.
                if (!CollectionUtil.isEmpty(bean.getAttributes_value()) && !CollectionUtil.isEmpty(bean.getTexture_value())) {
                    attributesText.setVisibility(View.VISIBLE);
                } else {
                    attributesText.setVisibility(View.INVISIBLE);
                }
                // Disables the row view, so goods rows do not react to touches.
                holder.getConvertView().setEnabled(false);
                // The text is set even when hidden; an empty attribute value is replaced by "均码"
                // before formatting with the names and texture value.
                holder.setText(R.id.mAttributesName, context.getString(R.string.goods_teture_format, bean.getAttributes_name(),
                        CollectionUtil.isEmpty(bean.getAttributes_value()) ? "均码" : bean.getAttributes_value(), bean.getTexture_name(), bean.getTexture_value()));
                holder.setText(R.id.goods_price_text, context.getString(R.string.goods_price_format, PriceUtils.formatTrimmedDecimal(bean.getGoods_price())));
                // Quantity is shown with a leading X, e.g. 3 becomes "X3".
                holder.setText(R.id.goods_num_text, "X" + String.valueOf(bean.getGoods_num()));
            }
        };
        binding.goodsExpandListView.setAdapter(goodsAdapter);
    }

    private void payOrder() {
        if (orderDetail == null) {
            return;
        }
        // Hands the formatted payment amount and the order id to the payment screen; after paying,
        // the WeChat return event triggers a reload here.
        MelonPayOrderActivity.startWithOrderId(context, PriceUtils.formatTrimmedDecimal(orderDetail.getOrder_payment()), orderDetail.getOrders_id(), null);
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        if (orderDetail == null) {
            return;
        }
        // The request starts only after the dialog's button is pressed, with the warning that
        // deletion cannot be undone.
        PromptAlertDialog.newInstance(getFragmentManager(), new PromptAlertDialog.DialogCallback() {
            @Override
            public void onButtonClicked() {
                showLoading();
                new MelonUseCase.DeleteOrderUseCase().execute(new PostRequestParams("orders_id", orderDetail.getOrders_id() + ""), disposables, new BaseResponseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer response) {
                        hideLoading();
                        // Only a response of 1 counts as deleted and closes this screen; any other
                        // value keeps the screen open with a failure toast.
                        if (response == 1) {
                            ToastUtils.showToast("订单删除成功");
                            finish();
                        } else {
                            ToastUtils.showToast("订单删除失败");
                        }
                    }

                    @Override
                    public void onError(String status, int code, String message) {
                        hideLoading();
                        ToastUtils.showToast(message);
                    }
                });
            }
        }, null, "删除订单后无法恢复");
    }

    /**
     * Created in initAdapter and used by loadData's success callback.
     */
    private BaseListAdapter<OrderDetailModel.OrderGoodsListBean> goodsAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }
}

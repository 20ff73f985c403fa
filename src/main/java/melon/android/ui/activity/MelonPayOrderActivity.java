/*
 * Lets the user choose Alipay or WeChat Pay for an order and start the payment. If the page was
 * opened with a PayOrderModel, the pay button creates a new order. Without one, it looks up an
 * existing order by the order_id extra. Both requests return a CreateOrderModel that is passed to
 * the SDK for the chosen method. Alipay runs on a worker thread and posts its result to the
 * handler, which opens the result screen. A MessageEvenWXpayModel of the pay-return type arriving
 * through EventBus closes the page. EventBus registration lasts from initData to onDestroy. Back
 * and goBack both ask for confirmation before leaving.
 */
package melon.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import melon.android.R;
import melon.android.application.MelonApplication;
import melon.android.application.UserPreferences;
import melon.android.binding.PayOrderBinding;
import melon.android.model.CreateOrderModel;
import melon.android.model.MessageEvenWXpayModel;
import melon.android.model.PayOrderModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.config.MelonConstant;
import melon.android.utils.dialog.PromptAlertDialog;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;
import melon.android.utils.payutils.AuthResult;
import melon.android.utils.payutils.PayResult;
import melon.android.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.ToastUtils;
import utils.PriceUtils;

/**
 * 支付
 */

public class MelonPayOrderActivity extends BaseActivity<PayOrderBinding> implements View.OnClickListener {
    //订单模型
    private PayOrderModel orderModel;
    //订单id
    private int orderId;
    //总价
    private String totalBounds;

    /**
     * The handler is created while the activity is constructed, so it handles messages on the main
     * thread. what 1 carries an Alipay payment result map, what 2 an authorization result map, and
     * any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both outcomes open the same result screen with 1 as the first argument.
                        // The last argument is 0 for status 9000 and 1 for any other status.
                        WXPayEntryActivity.start(context, 1, 0);
                    } else {
                        WXPayEntryActivity.start(context, 1, 1);

                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showToast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initEvents() {

    }

    public static void start(Context context, PayOrderModel orderModel) {

        Intent intent = new Intent(context, MelonPayOrderActivity.class);
        // The model travels as a Parcelable under pay_model. Whether it is present later decides
        // between creating and finding the order.
        intent.putExtra("pay_model", orderModel);
        context.startActivity(intent);
    }

    /**
     * For an order that already exists. orderModel may be null here, and totalBounds is then the
     * price shown.
     */
    public static void startWithOrderId(Context context, String totalBounds, int orderId, PayOrderModel orderModel) {

        Intent intent = new Intent(context, MelonPayOrderActivity.class);
        intent.putExtra("pay_model", orderModel);
        intent.putExtra("order_id", orderId);
        intent.putExtra("total_bounds", totalBounds);
        context.startActivity(intent);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // Registration is matched by the unregister in onDestroy. Without it, the default bus
        // would keep delivering events to this finished activity.
        EventBus.getDefault().register(this);
        orderModel = getIntent().getParcelableExtra("pay_model");
        // A missing order_id becomes 0. A missing total_bounds becomes null.
        orderId = getIntent().getIntExtra("order_id", 0);
        totalBounds = getIntent().getStringExtra("total_bounds");
        // The price comes from the model when present, otherwise from the total_bounds extra. With
        // neither, the format receives null.
        binding.orderPriceText.setText(getString(R.string.order_price_format, orderModel == null ? totalBounds : orderModel.getTotalPayment()));
        binding.payAliLayout.setOnClickListener(this);
        binding.payWxLayout.setOnClickListener(this);
        binding.payOrderButton.setOnClickListener(this);

    }

    /**
     * 支付结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final MessageEvenWXpayModel event) {
        if (event != null) {
            int messageType = event.getEvent_type();
            // Only the pay-return event closes this page. Null events and every other type are ignored.
            if (messageType == MelonConstant.EventType.WX_CHAT_PAY_RETURN) {
                finish();
                return;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPayAli:
                // The two checkboxes act as a single choice: tapping a row checks its box and
                // clears the other one.
                binding.alipayCheckBox.setChecked(true);
                binding.wxCheckBox.setChecked(false);
                break;

            case R.id.mPayWX:
                binding.alipayCheckBox.setChecked(false);
                binding.wxCheckBox.setChecked(true);
                break;

            case R.id.mPayOrderButton:
                // With no model, an existing order is looked up by orderId. Otherwise a new order
                // is created from the model.
                if (orderModel == null)
                    findOrder();
                else
                    createOrder();
                break;
        }
    }

    private void createOrder() {
        // A payment method must be chosen before any request is sent. findOrder makes the same
        // check.
        if (!(binding.wxCheckBox.isChecked()) && !(binding.alipayCheckBox.isChecked())) {
            ToastUtils.showToast(R.string.please_choose_pay);
            return;
        }
        showLoadingMessage("正在下单...");
        // The chosen method is written into the model first, so pay_type below reads it back from
        // there.
        orderModel.setPay_type(binding.wxCheckBox.isChecked() ? "wxpay" : "alipay");
        PostRequestParams params = new PostRequestParams();
        // Expects a stored user, because the result of getUser() is used directly.
        params.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
        params.put("totalPayment", orderModel.getTotalPayment());
        params.put("address_id", orderModel.getAddress_id());
        params.put("pay_type", orderModel.getPay_type());
        params.put("goods_list", orderModel.getGoods_list());
        new MelonUseCase.CreateOrderUseCase().execute(params, disposables, new BaseResponseObserver<CreateOrderModel>() {
            @Override
            public void onSuccess(CreateOrderModel orderRemote) {
                handleOrderCreated(orderRemote);
            }

            public void handleOrderCreated(CreateOrderModel orderRemote) {

                hideLoading();
                // A success with a null body still counts as a placed order. The user is told
                // payment is not possible for now, and nothing else happens.
                if (orderRemote == null) {
                    ToastUtils.showToast("下单成功，暂时无法支付");
                    return;
                }
                // The checkbox is read again when the response arrives, so the choice at that
                // moment decides which SDK is called.
                if (binding.wxCheckBox.isChecked()) {
                    payByWeChat(orderRemote.getOrderCode(), orderRemote.getCreateTime(), orderRemote.getWxPayData());
                } else {
                    payByAlipay(orderRemote.getOrderCode(), orderRemote.getCreateTime(), orderRemote);
                }
            }

            @Override
            public void onError(String errorCode, int status, String msg) {
                // Loading is hidden on both the success and error paths, so the dialog cannot stay
                // open after a reply.
                hideLoading();
                ToastUtils.showToast(msg);
            }
        });
    }


    private void findOrder() {
        if (!(binding.wxCheckBox.isChecked()) && !(binding.alipayCheckBox.isChecked())) {
            ToastUtils.showToast(R.string.please_choose_pay);
            return;
        }
        showLoadingMessage("查找订单...");

        PostRequestParams params = new PostRequestParams();
        // Only the order id and pay type are sent. A missing order_id extra sends 0.
        params.put("orders_id", orderId);
        params.put("pay_type", binding.wxCheckBox.isChecked() ? "wxpay" : "alipay");
        new MelonUseCase.FindOrderUseCase().execute(params, disposables, new BaseResponseObserver<CreateOrderModel>() {
            @Override
            public void onSuccess(CreateOrderModel orderRemote) {
                handleOrderCreated(orderRemote);
            }

            // The same handling as the create flow's success path, including the null-body
            // message.
            public void handleOrderCreated(CreateOrderModel orderRemote) {

                hideLoading();
                if (orderRemote == null) {
                    ToastUtils.showToast("下单成功，暂时无法支付");
                    return;
                }
                if (binding.wxCheckBox.isChecked()) {
                    payByWeChat(orderRemote.getOrderCode(), orderRemote.getCreateTime(), orderRemote.getWxPayData());
                } else {
                    payByAlipay(orderRemote.getOrderCode(), orderRemote.getCreateTime(), orderRemote);
                }
            }

            @Override
            public void onError(String errorCode, int status, String msg) {
                hideLoading();
                ToastUtils.showToast(msg);
            }
        });
    }


    /**
     * 微信支付
     */
    private void payByWeChat(String orderCode, String time, CreateOrderModel.WxPayDataBean wxPayData) {

        //是否安装了微信应用
        if (!MelonApplication.getWxApi().isWXAppInstalled()) {
            // When WeChat is not installed, the method returns before the order is saved or any
            // request is built.
            ToastUtils.showToast(R.string.without_install_wx);
            return;
        }

        // The order code and time are saved before the SDK is called, the same as in the Alipay
        // path.
        PriceUtils.setLastOrder(orderCode, time);
        PayReq request = new PayReq();
        // Every request field is copied unchanged from the server's WeChat pay data. Nothing is
        // computed here.
        request.appId = wxPayData.getAppid();
        request.partnerId = wxPayData.getPartnerid();
        request.prepayId = wxPayData.getPrepayid();
        request.nonceStr = wxPayData.getNoncestr();
        request.timeStamp = wxPayData.getTimestamp();
        request.packageValue = wxPayData.getPackageValue();
        request.sign = wxPayData.getSign();

        ToastUtils.showToast("打开微信");
        // The payment outcome does not come back through this call. The page only reacts later, to
        // the pay-return event.
        MelonApplication.getWxApi().sendReq(request);
    }


    /**
     * 支付宝支付
     *
     * @param orderCode 订单编号
     * @param time      订单时间
     */
    private void payByAlipay(String orderCode, String time, final CreateOrderModel model) {

        PriceUtils.setLastOrder(orderCode, time);

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MelonPayOrderActivity.this);
                // payV2 blocks until the Alipay flow ends. The second argument asks the SDK to
                // show its own loading indicator.
                Map<String, String> result = alipay.payV2(model.getAliPayData(), true);

                // The result map is posted as what 1, which moves the result handling back to the
                // main thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void goBack() {
        // The base class's goBack path shows the same confirmation dialog as the back key.
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showExitDialog();
            // Returning true consumes the key, so the activity stays open unless the dialog's
            // first callback calls finish.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 展示离开页面
     */
    private void showExitDialog() {
        // The first callback finishes the page. The second is empty, so choosing it leaves the
        // user on this page.
        PromptAlertDialog.newInstance(getFragmentManager(), new PromptAlertDialog.DialogCallback() {
            @Override
            public void onButtonClicked() {

                finish();
            }
        }, new PromptAlertDialog.DialogCallback() {
            @Override
            public void onButtonClicked() {

            }
        }, null, getString(R.string.alert_pay_content), R.string.alert_pay_ok, R.string.alert_pay_cancel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

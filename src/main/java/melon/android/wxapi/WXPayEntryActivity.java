/*
 * Shows a payment result screen fed from one of two sources: a WeChat pay callback dispatched
 * through the shared WeChat API, or a result code passed in through start with type 1. Either way
 * showPayResult posts WX_CHAT_PAY_RETURN over EventBus, fills the layout for success or failure,
 * and reports the result for PriceUtils.lastOrderCode to the server. On failure, a Handler-driven
 * countdown shows the time left until one hour after PriceUtils.lastOrderCreateTime, and onDestroy
 * removes its pending messages.
 */
package melon.android.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.text.ParseException;

import melon.android.R;
import melon.android.binding.PayResultBinding;
import melon.android.application.MelonApplication;
import melon.android.model.MessageEvenWXpayModel;
import melon.android.ui.activity.UserOrderActivity;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.config.MelonConstant;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import utils.PriceUtils;
import utils.DateUtils;

public class WXPayEntryActivity extends BaseActivity<PayResultBinding> implements IWXAPIEventHandler {

    /**
     * Type 1 makes errCode be shown directly without the WeChat SDK; any other type falls back to
     * handleIntent.
     */
    public static void start(Context context, int type, int errCode) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_resp_code", errCode);
        context.startActivity(intent);
    }
    @Override
    public void setTitle(int titleId) {
        // Whatever id is passed, the title becomes pay_result; the string titles set in
        // showPayResult use the CharSequence overload, which this does not override.
        super.setTitle(R.string.pay_result);
    }

    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState);
        handlePayIntent(getIntent());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        binding.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.openOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order list with argument 0, then finishes so that back does not return
                // to this result screen.
                UserOrderActivity.start(context,0);
                finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initEvents() {
    }
    private void handlePayIntent(Intent intent) {
        // extra_type 为 1 时直接使用传入的支付结果码
        if(intent!=null && intent.getIntExtra("extra_type", 0) == 1) {
            int errorCode = intent.getIntExtra("extra_resp_code", 0);
            // A missing extra_resp_code defaults to 0 and so counts as success.
            if (errorCode == 0) {
                showPayResult(true);
            } else {
                showPayResult(false);
            }
        } else {
            // Uses getIntent rather than the parameter; onNewIntent calls setIntent first, so both
            // refer to the same intent.
            MelonApplication.getWxApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handlePayIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses change the screen; errCode 0 is success and any non-zero code is
        // failure.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.i("tag", "onPayFinish, errCode = " + resp.errCode+resp.errStr);
            if (resp.errCode == 0) {
                showPayResult(true);
            } else {
                showPayResult(false);
            }
        }
    }

    private void showPayResult(boolean isSuccess) {
        // The event carries 0 for success and 1 for failure.
        EventBus.getDefault().post(new MessageEvenWXpayModel(MelonConstant.EventType.WX_CHAT_PAY_RETURN, isSuccess ? 0 : 1, isSuccess ? "支付成功" : "支付失败"));
        if (isSuccess) {
            setTitle(getString(R.string.pay_success));
            binding.willCloseText.setVisibility(View.GONE);
            binding.payResultText.setText(getString(R.string.order_pay_success));
            binding.payResultImage.setImageResource(R.mipmap.icon_pay_success);
        } else {
            setTitle(getString(R.string.pay_fail));
            binding.willCloseText.setVisibility(View.VISIBLE);
            binding.payResultText.setText(getString(R.string.order_pay_fail));
            binding.payResultImage.setImageResource(R.mipmap.icon_pay_failed);
            // The countdown runs only on failure.
            startCountdown(PriceUtils.lastOrderCreateTime);
        }
        PostRequestParams params = new PostRequestParams();
        params.put("order_number", PriceUtils.lastOrderCode);
        // The server value is "2" for success and "1" for failure, the reverse of the event's 0
        // and 1.
        params.put("pay_result", isSuccess ? "2" : "1");
        new MelonUseCase.NotifyPayUseCase().execute(params, disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object object) {
                // Casts the response to Integer; showNotifyResult only logs it, treating 1 as
                // success.
                showNotifyResult((Integer) object);
            }

            public void showNotifyResult(Integer integer) {
                Timber.i(integer == 1 ? "支付成功" : "支付失败");
            }

            @Override
            public void onError(String error, int errorCode, String msg) {
                Timber.i(msg);
            }
        });
    }

    /**
     * Milliseconds left before the order closes; startCountdown sets it and each handler tick
     * lowers it by 1000.
     */
    private long remainingTime;

    private void startCountdown(String dateTime) {
        try {
            long createTime = DateUtils.parseDateTime(dateTime);
            // Example: an order created 59 min 30 s ago gives 3,600,000 − 3,570,000 = 30,000 ms.
            // Below 1000 ms the closed text shows at once and no tick is queued. A ParseException
            // leaves the text unchanged and starts no countdown.
            remainingTime = createTime + 3600000L - System.currentTimeMillis();
            if (remainingTime < 1000L) {
                binding.willCloseText.setText(getString(R.string.mine_order_timed_closed));
            } else {
                // Until the first tick, one second later, willCloseText keeps its layout text.
                countdownHandler.sendEmptyMessageDelayed(10, 1000L);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 10) return;
            // Starting from 2500, ticks show 2500, 1500 and 500, then at −500 show the closed text
            // and queue nothing more, which ends the chain.
            if (remainingTime < 1) {
                binding.willCloseText.setText(getString(R.string.mine_order_timed_closed));
                return;
            }
            binding.willCloseText.setText(getString(R.string.mine_order_will_close, DateUtils.formatDuration(remainingTime)));
            remainingTime -= 1000;
            // Each tick schedules the next, so the chain runs until the time is used up or
            // onDestroy clears it.
            sendEmptyMessageDelayed(10, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so that the handler does not update the binding after destruction.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}

/*
 * Order confirmation screen. initData lists the cart items passed in, sums their count and price,
 * and shows the empty address prompt. initEvents then fetches the default address, and the address
 * picker's result either replaces it or triggers a fresh fetch. submit requires an address and at
 * least one item. It then builds a PayOrderModel with the user id, the formatted total, the
 * address id and the items as JSON, and hands it to MelonPayOrderActivity.
 */
package melon.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import melon.android.R;
import melon.android.application.UserPreferences;
import melon.android.binding.OrderConfirmBinding;
import melon.android.model.AddressModel;
import melon.android.model.PayOrderModel;
import melon.android.model.ShopCartModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.PriceUtils;
import utils.ToastUtils;
import utils.ViewUtils;
import utils.adapter.BaseListAdapter;
import utils.adapter.ListViewHolder;

/**
 * 确认订单：收货地址、商品、合计，提交后去支付
 */
public class MelonSettlementActivity extends BaseActivity<OrderConfirmBinding> implements View.OnClickListener {
    private static final String EXTRA_GOODS = "extra_goods";
    // 选择地址（101、102 由 BaseMobileActivity 处理）
    private static final int REQUEST_ADDRESS = 103;

    private ArrayList<ShopCartModel> goodsList;
    private AddressModel address;
    /**
     * Running total built in initData and later sent, formatted, as the order total.
     */
    private double totalPrice;

    public static void start(Context context, ArrayList<ShopCartModel> goodsList) {
        Intent intent = new Intent(context, MelonSettlementActivity.class);
        // The goods travel as a Parcelable list, so ShopCartModel must implement Parcelable.
        intent.putParcelableArrayListExtra(EXTRA_GOODS, goodsList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settlement;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.settlement_title);
        goodsList = getIntent().getParcelableArrayListExtra(EXTRA_GOODS);
        BaseListAdapter<ShopCartModel> goodsAdapter = new BaseListAdapter<ShopCartModel>(context, R.layout.adapter_order_body_layout, goodsList) {
            @Override
            public void convert(ListViewHolder holder, ShopCartModel goods) {
                ImageLoaderUtils.loadGoodsImage(goods.getGoods_pic(), (ImageView) holder.findView(R.id.iv_shop));
                holder.setText(R.id.good_name, goods.getGoods_name());
                TextView attributesText = holder.findView(R.id.mAttributesName);
                // The spec line shows only when both the attribute value and the texture value are
                // set. INVISIBLE rather than GONE keeps every row the same height.
                attributesText.setVisibility(!CollectionUtil.isEmpty(goods.getAttributes_value()) && !CollectionUtil.isEmpty(goods.getTexture_value())
                        ? View.VISIBLE : View.INVISIBLE);
                holder.setText(R.id.mAttributesName, getString(R.string.goods_teture_format, goods.getAttributes_name(),
                        goods.getAttributes_value(), goods.getTexture_name(), goods.getTexture_value()));
                holder.setText(R.id.goods_price_text, getString(R.string.goods_price_format, goods.getGoods_price()));
                // The count shows with a leading X; for example, 2 becomes "X2".
                holder.setText(R.id.goods_num_text, "X" + goods.getNumber());
                // Rows are disabled, so the list is for display only on this screen.
                holder.getConvertView().setEnabled(false);
            }
        };
        binding.goodsListView.setAdapter(goodsAdapter);

        // Two items with numbers 2 and 3 give totalNum 5. Each line's price and number are passed
        // to addAmount together with the total so far.
        int totalNum = 0;
        for (ShopCartModel goods : goodsList) {
            totalNum += goods.getNumber();
            totalPrice = PriceUtils.addAmount(goods.getGoods_price(), goods.getNumber(), totalPrice);
        }
        binding.totalGoodsText.setText(getString(R.string.settlement_goods_num, totalNum));
        // The goods total and the order total show the same value, since this screen applies no
        // coupon or shipping charge.
        binding.goodsBoundsText.setText(getString(R.string.goods_price_format, PriceUtils.formatPrice(totalPrice)));
        binding.totalBoundsText.setText(getString(R.string.goods_price_format, PriceUtils.formatPrice(totalPrice)));
        // Shows the empty-address prompt until the default address arrives. It also leaves address
        // null, so submit is blocked meanwhile.
        showAddress(null);
    }

    @Override
    protected void initEvents() {
        binding.emptyAddressContainer.setOnClickListener(this);
        binding.fullAddressContainer.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        // Fetched after the click listeners are set, so the address box can be tapped while the
        // request runs.
        loadDefaultAddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mEmptyAddressContainer:
            case R.id.mFullAddressContainer:
                Intent intent = new Intent(context, UserAddressActivity.class);
                intent.putExtra("can_click", true);
                // REQUEST_ADDRESS routes the picker's answer back to onActivityResult below.
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.mActionButton:
                submit();
                break;
        }
    }

    /**
     * 默认收货地址
     */
    private void loadDefaultAddress() {
        showLoading();
        new MelonUseCase.DefaultAddressUseCase().execute(new PostRequestParams("user_id", UserPreferences.getInstance().getUser().getUser_id()), disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object body) {
                hideLoading();
                // A user without a default address gets no AddressModel back.
                showAddress(body instanceof AddressModel ? (AddressModel) body : null);
            }

            @Override
            public void onError(String tag, int status, String msg) {
                hideLoading();
                showAddress(null);
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * The only place that sets address and the two containers' visibility, so what is shown and
     * what submit sends stay in step. Passing null shows the empty prompt.
     */
    private void showAddress(AddressModel addressModel) {
        address = addressModel;
        ViewUtils.setVisible(binding.emptyAddressContainer, addressModel == null);
        ViewUtils.setVisible(binding.fullAddressContainer, addressModel != null);
        if (addressModel != null) {
            binding.recipientText.setText(getString(R.string.address_name, addressModel.getName(), addressModel.getUser_phone()));
            binding.addressText.setText(addressModel.getUser_address());
        }
    }

    /**
     * 提交订单，去支付
     */
    private void submit() {
        // The checks run in this order, so with no address and no goods only the address message
        // shows.
        if (address == null) {
            ToastUtils.showToast(R.string.settlement_no_address);
            return;
        }
        if (CollectionUtil.isEmpty(goodsList)) {
            ToastUtils.showToast(R.string.settlement_no_goods);
            return;
        }
        PayOrderModel orderModel = new PayOrderModel();
        orderModel.setUser_id(UserPreferences.getInstance().getUser().getUser_id());
        // The total is sent as the formatted string, not the raw double.
        orderModel.setTotalPayment(PriceUtils.formatPrice(totalPrice));
        // Appending "" makes a String of the id.
        orderModel.setAddress_id(address.getAddress_id() + "");
        // pay_type is written by the pay screen once the user picks WeChat or Alipay.
        orderModel.setGoods_list(new Gson().toJson(goodsList));
        // This screen is not finished here, so backing out of payment returns to it.
        MelonPayOrderActivity.start(context, orderModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first for every request code. This branch acts only on an OK result for the
        // address request, so a cancel keeps the current address.
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            // A picked row returns the address; a change without a pick (default set, created,
            // edited) returns no data, so the default is asked for again.
            if (data != null && data.getParcelableExtra("address") != null) {
                showAddress(data.getParcelableExtra("address"));
            } else {
                loadDefaultAddress();
            }
        }
    }
}

/*
 * Shows the logged-in user's shopping cart in a RecyclerView, with per-item checkboxes, quantity
 * buttons and select-all. The bottom action button settles the checked goods, or deletes them in
 * edit mode. The cart is fetched whenever the fragment becomes visible, but dataLoaded skips the
 * fetch after a successful load until a retry, a delete or a REFRESH_SHOP_CART EventBus event
 * clears it. updateTotalPrice recomputes the total of the checked items and enables the action
 * button, and it runs after every change to the selection, quantities or data. In the shown code,
 * quantity changes only update the in-memory models, and those models are what settlement
 * receives.
 */
package melon.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melon.android.R;
import melon.android.application.UserPreferences;
import melon.android.model.MessageEvenModel;
import melon.android.model.ShopCartModel;
import melon.android.ui.activity.MelonLoginActivity;
import melon.android.ui.activity.MelonSettlementActivity;
import melon.android.ui.base.LazyLoadFragment;
import melon.android.utils.config.MelonConstant;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.widget.LoadingLayout;

import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.PriceUtils;
import utils.ToastUtils;
import utils.ViewUtils;
import utils.adapter.recyclerview.CommonAdapter;
import utils.adapter.recyclerview.base.ViewHolder;

public class MelonShopCartFragment extends LazyLoadFragment implements View.OnClickListener {

    private TextView totalPriceText;
    private TextView actionButton;
    private CheckBox checkAllBox;

    private TextView editButton;
    /**
     * Switches the action button between settling and deleting, and hides the total while editing.
     */
    private boolean editMode = false;
    /**
     * Set by the last successful load and read by the retry listener, which stops early when the
     * cart was empty.
     */
    private boolean cartEmpty;

    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    /**
     * Set only when a load returns a non-empty cart. An empty cart or an error leaves it false, so
     * the next visible call fetches again.
     */
    private boolean dataLoaded;
    /**
     * When not logged in, the retry opens the login screen and then goes on with the checks below.
     * It stops if the last load was empty; otherwise it clears the guard and fetches again.
     */
    private LoadingLayout.RetryListener retryListener = new LoadingLayout.RetryListener() {
        @Override
        public void onRetry() {
            if (!MelonShopCartFragment.this.isLoggedIn()) {
                startActivity(new Intent(MelonShopCartFragment.this
                        .getActivity(), MelonLoginActivity.class));
            }
            if (cartEmpty) {
                return;
            }
            dataLoaded = false;
            loadCart();
        }
    };

    private CartAdapter cartAdapter;

    public static MelonShopCartFragment newInstance() {
        return new MelonShopCartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any views exist, so events can arrive early. Event checks
        // loadingLayout to handle that case.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.fragment_shop_cart, null);
        setContentView(view);
        initViews(view);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs on every visible call. The login check in loadCart comes before the dataLoaded
        // guard, so a logged-out user sees the not-logged-in placeholder each time.
        loadCart();
    }

    private void initViews(View view) {
        View parentView = view.findViewById(R.id.parentView);
        recyclerView = findView(R.id.mHeaderGridView);
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingLayout.setParentView(parentView);
        loadingLayout.setRetryListener(retryListener);

        totalPriceText = findView(R.id.mTotalBounds);
        actionButton = findView(R.id.mActionButton);
        checkAllBox = findView(R.id.mCheckboxAll);
        editButton = findView(R.id.mEditButton);

        actionButton.setOnClickListener(this);
        checkAllBox.setOnClickListener(this);
        editButton.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        cartAdapter = new CartAdapter(getActivity(), R.layout.adapter_shop_cart, null);
        recyclerView.setAdapter(cartAdapter);
        // With an empty adapter this shows 0.00 and disables the action button until data arrives.
        updateTotalPrice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCheckboxAll:
                // Copies the select-all box's new state to every item and then rebinds all rows.
                // An empty cart changes nothing.
                List<ShopCartModel> datas = cartAdapter.getDatas();
                if (CollectionUtil.isEmpty(datas)) {
                    break;
                }
                for (ShopCartModel model : datas) {
                    model.setCheck(checkAllBox.isChecked());
                }
                updateTotalPrice();
                cartAdapter.notifyDataSetChanged();
                break;
            case R.id.mEditButton:
                // Switching mode relabels both buttons. updateTotalPrice recomputes the button
                // state, which in both modes needs at least one checked item.
                editMode = !editMode;
                editButton.setText(editMode ? R.string.menu_complete : R.string.menu_edit);
                ViewUtils.setVisible(totalPriceText, !editMode);
                actionButton.setText(editMode ? R.string.button_delete : R.string.button_settle);
                updateTotalPrice();
                break;
            case R.id.mActionButton:
                if (editMode) {
                    deleteSelectedGoods();
                } else {
                    // Collects the checked items in list order into an ArrayList for the
                    // settlement screen.
                    List<ShopCartModel> data = cartAdapter.getDatas();
                    ArrayList<ShopCartModel> shopList = new ArrayList<>();
                    for (ShopCartModel sm : data) {
                        if (sm.isCheck()) {
                            shopList.add(sm);
                        }
                    }
                    MelonSettlementActivity.start(getActivity(), shopList);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread. Clearing the guard makes the next load fetch again, either at
     * once or on the next visible call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvenModel msgEvent) {
        if (msgEvent != null && msgEvent.getEvent_type() == MelonConstant.EventType.REFRESH_SHOP_CART) {
            dataLoaded = false;
            // 购物车页还没显示过时没有界面, 等显示时再加载
            if (loadingLayout != null) {
                loadCart();
            }
        }
    }

    private void loadCart() {
        if (!isLoggedIn()) {
            loadingLayout.showFailed(getString(R.string.not_login), R.mipmap.fail_not_login);
            return;
        }
        if (dataLoaded) {
            return;
        }
        // The loading placeholder is shown during the fetch. On error the failure placeholder
        // replaces it, and dataLoaded stays false.
        loadingLayout.showLoading(true);
        PostRequestParams requestParams = new PostRequestParams("user_id", UserPreferences
                .getInstance().getUser().getUser_id());
        new MelonUseCase.CartListUseCase().execute(requestParams, disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object result) {
                handleCartList((List<ShopCartModel>) result);
            }

            @Override
            public void onError(String errorCode, int errorType, String errorMsg) {
                loadingLayout.showFailed("服务器秀逗了~", R.mipmap.fail_shop_empty);
            }

            public void handleCartList(List<ShopCartModel> data) {
                loadingLayout.showLoading(false);
                // An empty cart sets cartEmpty and shows the empty placeholder without touching
                // the adapter. A non-empty cart sets both flags and hands the list to the adapter.
                if (CollectionUtil.isEmpty(data)) {
                    cartEmpty = true;
                    loadingLayout.showFailed("购物车竟然空空如也~", R.mipmap.fail_shop_empty);
                } else {
                    cartEmpty = false;
                    dataLoaded = true;
                    cartAdapter.setData(data, true);
                }
                updateTotalPrice();
            }
        });
    }

    /**
     * Builds a pipe-separated list of the checked goods ids. Example: checked goods 12 and 40 give
     * "12|40|", and the trailing pipe is then removed to give "12|40". Through the action button
     * this runs only when the button is enabled, which needs at least one checked item.
     */
    private void deleteSelectedGoods() {
        showLoadingMessage("");
        PostRequestParams entity = new PostRequestParams();
        entity.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
        List<ShopCartModel> shopCartList = cartAdapter.getDatas();
        StringBuilder idBuilder = new StringBuilder();
        for (ShopCartModel model : shopCartList) {
            if (model.isCheck()) {
                idBuilder.append(model.getGoods_id()).append("|");
            }
        }
        // 去掉最后的"|"
        idBuilder.deleteCharAt(idBuilder.length() - 1);
        entity.put("goods_id", idBuilder.toString());
        new MelonUseCase.DeleteGoodCartUseCase().execute(entity, disposables, new BaseResponseObserver() {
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
                // A result of 0 means failure. Any other value clears the guard and fetches the
                // cart again.
                if (delResult == 0) {
                    ToastUtils.showToast("");
                } else {
                    dataLoaded = false;
                    loadCart();
                    updateTotalPrice();
                }
            }
        });
    }

    /**
     * Binds one cart item per row: its image, name, attributes, price, an editable quantity with
     * minus and plus buttons, and a checkbox tied to the item's check flag.
     */
    private class CartAdapter extends CommonAdapter<ShopCartModel> {

        public CartAdapter(Context context, int layoutId, List<ShopCartModel> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder viewHolder, final ShopCartModel shopCart, int position) {
            ImageLoaderUtils.loadGoodsImage(shopCart.getGoods_pic(), (ImageView) viewHolder.getView(R.id.iv_shop));
            viewHolder.setText(R.id.good_name, shopCart.getGoods_name());
            final CheckBox checkBox = viewHolder.getView(R.id.mGoodsCheckBox);
            TextView skuView = viewHolder.getView(R.id.mAttributesName);
            TextView addButton = viewHolder.getView(R.id.mAddNum);
            TextView delButton = viewHolder.getView(R.id.mDelNum);
            final EditText numberEdit = viewHolder.getView(R.id.mGoodsNum);
            // Uses the same rule as the order list: the attribute line is visible only when both
            // the attribute and texture values are non-empty.
            if (CollectionUtil.isEmpty(shopCart.getAttributes_value()) || CollectionUtil.isEmpty(shopCart.getTexture_value())) {
                skuView.setVisibility(View.INVISIBLE);
            } else {
                skuView.setVisibility(View.VISIBLE);
            }
            viewHolder.getConvertView().setEnabled(false);
            viewHolder.setText(R.id.mAttributesName, getString(R.string.goods_teture_format, shopCart.getAttributes_name(),
                    CollectionUtil.isEmpty(shopCart.getAttributes_value()) ? "" : shopCart.getAttributes_value(),
                    shopCart.getTexture_name(), shopCart.getTexture_value()));
            // The price string goes into the format without any number formatting. Totals, in
            // contrast, go through PriceUtils.formatPrice.
            viewHolder.setText(R.id.goods_price, getString(R.string.goods_price_format, shopCart.getGoods_price()));
            numberEdit.setText(String.valueOf(shopCart.getNumber()));
            // 复用的条目上还挂着上一个商品的监听，先移除再回填勾选状态
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(shopCart.isCheck());
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current quantity is read from the EditText, not from the model, and the
                    // minimum is 1. Example: 2 becomes 1, and at 1 a toast is shown and nothing
                    // changes.
                    int num = Integer.parseInt(numberEdit.getText().toString());
                    if (num == 1) {
                        ToastUtils.showToast(R.string.goods_num_min);
                        return;
                    }
                    num = num - 1;
                    numberEdit.setText(String.valueOf(num));
                    shopCart.setNumber(num);
                    updateTotalPrice();
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upper bound is the item's goods_stock. Example: with stock 3, a quantity
                    // of 2 becomes 3, and a quantity of 3 shows a toast.
                    int num = Integer.parseInt(numberEdit.getText().toString());
                    if (num >= shopCart.getGoods_stock()) {
                        ToastUtils.showToast(R.string.sku_less);
                        return;
                    }
                    num = num + 1;
                    numberEdit.setText(String.valueOf(num));
                    shopCart.setNumber(num);
                    updateTotalPrice();
                }
            });
            // After updating the item, the loop sets select-all to true for each checked item and
            // stops at the first unchecked one, setting it to false. So select-all ends up true
            // only if every item is checked. Example: checked, unchecked, checked gives true and
            // then false, and the loop stops at the second item.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    shopCart.setCheck(isChecked);
                    for (ShopCartModel sm : getDatas()) {
                        if (!sm.isCheck()) {
                            checkAllBox.setChecked(false);
                            break;
                        } else {
                            checkAllBox.setChecked(true);
                        }
                    }
                    updateTotalPrice();
                }
            });
        }
    }

    /**
     * Three cases show 0.00 with a grey, disabled button: no adapter yet, an empty list, or no
     * checked item. Otherwise each checked item adds its parsed price times its quantity. Example:
     * "12.50" times 2 plus "3" times 1 gives 28.0, which is then passed to PriceUtils.formatPrice.
     */
    private void updateTotalPrice() {
        if (cartAdapter == null) {
            totalPriceText.setText(getString(R.string.total_cart_price, "0.00"));
            actionButton.setBackgroundColor(getResources().getColor(R.color.color_787a7c));
            actionButton.setEnabled(false);
            return;
        }
        List<ShopCartModel> shopCartList = cartAdapter.getDatas();
        if (CollectionUtil.isEmpty(shopCartList)) {
            totalPriceText.setText(getString(R.string.total_cart_price, "0.00"));
            actionButton.setBackgroundColor(getResources().getColor(R.color.color_787a7c));
            actionButton.setEnabled(false);
            return;
        }
        double totalPrice = 0;
        int number = 0;
        for (ShopCartModel model : shopCartList) {
            if (model.isCheck()) {
                totalPrice += (Double.parseDouble(model.getGoods_price()) * model.getNumber());
                number++;
            }
        }
        if (number == 0) {
            totalPriceText.setText(getString(R.string.total_cart_price, "0.00"));
            actionButton.setBackgroundColor(getResources().getColor(R.color.color_787a7c));
            actionButton.setEnabled(false);
            return;
        }
        totalPriceText.setText(getString(R.string.total_cart_price, PriceUtils.formatPrice(totalPrice)));
        actionButton.setBackgroundColor(getResources().getColor(R.color.color_2d2d2d));
        actionButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done in onCreate.
        EventBus.getDefault().unregister(this);
    }
}

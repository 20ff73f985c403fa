/*
 * Shows a bottom sheet where the user picks a quantity for one goods item, then closes it, adds
 * the item to the cart or buys it now. newInstance removes any earlier dialog with the same tag,
 * passes the model and image URL through the arguments, shows the sheet and attaches a
 * ShopCallback. onCreateView sizes the window, bindDataToView fills in price, quantity, attributes
 * and stock, and initDialogView wires the buttons. The plus and minus buttons write the quantity
 * back into the shared GoodsDetailModel, and each closing button hands that same model to the
 * callback.
 */
package melon.android.utils.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import melon.android.R;
import melon.android.binding.GoodsSpecBinding;
import melon.android.application.MelonApplication;
import melon.android.model.GoodsDetailModel;

import utils.ToastUtils;
import utils.ImageLoaderUtils;
import utils.CollectionUtil;
import utils.display.DisplayUtils;

public class ChooseShopCartDialogFragment extends DialogFragment {

    public static final String FLAG = "dialog_shop";
    private GoodsSpecBinding mBinding;

    /**
     * Removing the tagged earlier fragment in the same transaction keeps only one sheet on screen.
     * show() commits without running the transaction at once, and the callback is read only at
     * click time, so attaching it after show() still reaches every button.
     */
    public static DialogFragment newInstance(FragmentManager fm, ShopCallback callBack, GoodsDetailModel item,
                                             String img) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        DialogFragment newFragment = new ChooseShopCartDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("detailBean", item);
        bundle.putString("goods_img", img);
        newFragment.setArguments(bundle);

        newFragment.show(ft, FLAG);
        ((ChooseShopCartDialogFragment) newFragment).setCallback(callBack);

        return newFragment;
    }

    /**
     * The callback lives only in this field, not in the arguments, so a fragment rebuilt by the
     * system has none, and the null checks in the click handlers then skip the calls.
     */
    private ShopCallback callback;
    private GoodsDetailModel mGoodsDetailModel;
    private String mGoodsImg;

    /**
     * Caches the model and image URL as soon as the arguments are set, so bindDataToView can read
     * them; the bundle must be non-null because it is read without a check.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        mGoodsDetailModel = bundle.getParcelable("detailBean");
        mGoodsImg = bundle.getString("goods_img");
    }


    public ChooseShopCartDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater
                .inflate(R.layout.shopcart_dialog_fragment, (ViewGroup) window.findViewById(android.R.id.content),
                        false);
        //去掉dialog的边框
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //绑定布局
        mBinding = DataBindingUtil.bind(view);

        //设置对话框布局大小
        WindowManager.LayoutParams wlp = window.getAttributes();
        //设置底部布局
        wlp.gravity = Gravity.BOTTOM;
        //设置宽高
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Division happens first and truncates: a 1925 px screen gives 1925 / 10 = 192, times 6 =
        // 1152 px, about 60 percent of the height.
        wlp.height = DisplayUtils.getScreenHeight(MelonApplication.getAppContext()) / 10 * 6;

        window.setAttributes(wlp);

        // A back press or a touch outside the sheet dismisses it without calling onCloseBack; only
        // the close button reports to the callback.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        //添加动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;

        bindDataToView();
        initDialogView(view);
        return view;
    }

    private void bindDataToView() {
        ImageLoaderUtils.loadGoodsImage(mGoodsImg, mBinding.goodsPic);
        mBinding.goodsPrice.setText(getString(R.string.goods_price_format, mGoodsDetailModel.getGoods_price()));
        // A model num of 0 shows as 1, but only the label changes; the model keeps 0 until a plus
        // or minus press writes a value back.
        mBinding.goodsNum.setText(mGoodsDetailModel.getNum() == 0 ? "1" : String.valueOf(mGoodsDetailModel.getNum()));

        // Attributes show only when both lists are non-empty, so the inner isEmpty checks always
        // take the value branch; otherwise the three views go INVISIBLE and keep their layout
        // space.
        if (!CollectionUtil.isEmpty(mGoodsDetailModel.getAttributes_value()) && !CollectionUtil.isEmpty(mGoodsDetailModel.getAttributes_name())) {
            mBinding.selectedSize.setVisibility(View.VISIBLE);
            mBinding.attributesName.setVisibility(View.VISIBLE);
            mBinding.measureText.setVisibility(View.VISIBLE);
            mBinding.selectedSize.setText(getString(R.string.goods_size_format, CollectionUtil.isEmpty(mGoodsDetailModel.getAttributes_name()) ? "" : mGoodsDetailModel.getAttributes_value()));
            mBinding.attributesName.setText(mGoodsDetailModel.getAttributes_name());
            mBinding.measureText.setText(CollectionUtil.isEmpty(mGoodsDetailModel.getAttributes_name()) ? "" : mGoodsDetailModel.getAttributes_value());
        } else {
            mBinding.selectedSize.setVisibility(View.INVISIBLE);
            mBinding.attributesName.setVisibility(View.INVISIBLE);
            mBinding.measureText.setVisibility(View.INVISIBLE);
        }

        mBinding.stuNum.setText(getString(R.string.stu_num_format, mGoodsDetailModel.getStock() + ""));
    }

    private void initDialogView(View view) {
        mBinding.dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseBack(mGoodsDetailModel);
                }
                ChooseShopCartDialogFragment.this.dismiss();
            }
        });

        mBinding.delNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is parsed from the label, so the label holds the current count: 3
                // becomes 2 and is stored in the model, while 1 only shows the minimum toast.
                int num = Integer.parseInt(mBinding.goodsNum.getText().toString());
                if (num == 1) {
                    ToastUtils.showToast(R.string.goods_num_min);
                } else {
                    mBinding.goodsNum.setText(--num + "");
                    mGoodsDetailModel.setNum(num);
                }

            }
        });

        mBinding.addNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(mBinding.goodsNum.getText().toString());
                // Stock caps the count: with stock 5, a label of 4 becomes 5 and the next press
                // shows the too-many toast; with stock 0, every press shows that toast.
                if (num < mGoodsDetailModel.getStock()) {
                    mBinding.goodsNum.setText(++num + "");
                    mGoodsDetailModel.setNum(num);
                } else {
                    ToastUtils.showToast(R.string.num_is_to_more);
                }
            }
        });

        mBinding.joinShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero stock shows a toast and leaves the sheet open; otherwise the callback gets
                // the model with its edited num and the sheet closes. buyNow below follows the
                // same rule.
                if (mGoodsDetailModel.getStock() == 0) {
                    ToastUtils.showToast("");
                } else {
                    if (callback != null) {
                        callback.onJoinCartBack(mGoodsDetailModel);
                    }
                    ChooseShopCartDialogFragment.this.dismiss();
                }

            }
        });

        mBinding.buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodsDetailModel.getStock() == 0) {
                    ToastUtils.showToast("");
                } else {
                    if (callback != null) {
                        callback.onBuyNowBack(mGoodsDetailModel);
                    }
                    ChooseShopCartDialogFragment.this.dismiss();
                }
            }
        });
    }

    public void setCallback(ShopCallback callback) {
        this.callback = callback;
    }

    /**
     * The null check covers a view that was never bound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBinding != null) {
            mBinding.unbind();
        }
    }

    /**
     * All three methods receive the same model instance the dialog edited, so its num reflects the
     * last plus or minus press.
     */
    public interface ShopCallback {

        void onCloseBack(GoodsDetailModel bean);

        void onJoinCartBack(GoodsDetailModel bean);

        void onBuyNowBack(GoodsDetailModel bean);
    }
}

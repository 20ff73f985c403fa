/*
 * Screen for one product. It reads a goods id and image URL from its launch intent and fetches the
 * detail with that id, plus the user id when logged in. The result fills the square banner, price,
 * attribute text, like icon, stock-dependent buttons and a column of detail images. Scrolling
 * moves the banner at half speed and switches between two title bars. The loaded GoodsDetailModel
 * is shared by every click path: like, customer service call, share, add to cart and buy now.
 * Until it arrives, only the back buttons respond.
 */
package melon.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.core.ImageLoader;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import melon.android.R;
import melon.android.application.UserPreferences;
import melon.android.binding.GoodsDetailBinding;
import melon.android.model.GoodsDetailModel;
import melon.android.model.MessageEvenModel;
import melon.android.model.ShopCartModel;
import melon.android.ui.album.BasePhotoSwapActivity;
import melon.android.ui.album.SaveLocalPhotoSwapActivity;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.config.MelonConstant;
import melon.android.utils.dialog.ChooseShopCartDialogFragment;
import melon.android.utils.dialog.PopupShareDialog;
import melon.android.utils.dialog.PromptAlertDialog;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;
import melon.android.utils.view.ObserveScrollView;

import org.greenrobot.eventbus.EventBus;

import ui.widget.LoadingLayout;

import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.ToastUtils;
import utils.display.DisplayUtils;
import utils.image.ImageOptions;
import utils.imageview.ResizableImageView;

/**
 * Description: 商品详情
 */

public class GoodsDetailActivity extends BaseActivity<GoodsDetailBinding> implements View.OnClickListener, ObserveScrollView.ScrollViewListener {

    /**
     * Intent extra keys written by start and read back in initData; both sides must use these same
     * constants.
     */
    public static String EXTRA_GOODS_ID = "goods_id";
    public static String EXTRA_GOODS_IMG = "goods_img";

    /**
     * Null until a load succeeds, and again after onDestroy; onClick uses this null state to block
     * every action except going back.
     */
    public GoodsDetailModel goodsDetail;
    private String goodsId, goodsImg;
    /**
     * Set from the stock count each time the detail is drawn.
     */
    private boolean inStock;
    private Animation cartAnimation;
    private Drawable likedIcon, unlikedIcon;
    /**
     * Stays 0 until the banner's first layout pass reports its height, so no parallax is applied
     * before then.
     */
    private int bannerHeight;
    /**
     * Reused buffer of full-size banner URLs, rebuilt on each banner tap.
     */
    private ArrayList<String> bannerPics = new ArrayList<>();
    private PopupShareDialog shareDialog;   // 分享

    /**
     * Launches this screen with the goods id to fetch and the image URL later put on the buy-now
     * cart line.
     */
    public static void start(String goodsId, Context mContext, String goodsImg) {
        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
        intent.putExtra(GoodsDetailActivity.EXTRA_GOODS_IMG, goodsImg);
        intent.putExtra(GoodsDetailActivity.EXTRA_GOODS_ID, goodsId);
        mContext.startActivity(intent);
    }

    /**
     * Runs before initEvents starts the network load, so every listener and drawable is ready when
     * the result arrives.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()  // 透明状态栏
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Both title bars get status bar padding, because onScrollChanged shows one of them at a
        // time in the same spot.
        ImmersionBar.setTitleBar(this, binding.innerLayout);
        ImmersionBar.setTitleBar(this, binding.goodDetailTopLayout);

        // Either extra may be null if the caller did not set it; goodsId is sent as-is in the
        // detail, like and cart requests.
        goodsImg = getIntent().getStringExtra(EXTRA_GOODS_IMG);
        goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID);

        // One animation instance, replayed on the like button after each like toggle.
        cartAnimation = AnimationUtils.loadAnimation(this, R.anim.send_chan);

        // Bounds are set here because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws a drawable only at its own bounds.
        likedIcon = getResources().getDrawable(R.mipmap.icon_goods_liked);
        likedIcon.setBounds(0, 0, likedIcon.getMinimumWidth(), likedIcon.getMinimumHeight());
        unlikedIcon = getResources().getDrawable(R.mipmap.icon_goods_unlike);
        unlikedIcon.setBounds(0, 0, unlikedIcon.getMinimumWidth(), unlikedIcon.getMinimumHeight());

        // Created once and reused by both share buttons.
        shareDialog = new PopupShareDialog(context);
        // Starting state matches a scroll of zero: the inner title bar is hidden and the top bar
        // with back and share is shown.
        binding.innerLayout.setAlpha(0.0f);
        binding.goodDetailTopLayout.setAlpha(1.0f);
        binding.titleText.setText(getTitle());
        binding.buttonLike.setOnClickListener(this);
        binding.buttonService.setOnClickListener(this);
        binding.joinCarButton.setOnClickListener(this);
        binding.buyButton.setOnClickListener(this);
        // A retry from the failed or empty state reruns the whole detail request via initEvents.
        binding.loadingLayout.setRetryListener(retryListener);
        // Scroll events drive the parallax and the title bar switch in onScrollChanged.
        binding.scrollView.setScrollViewListener(this);

        binding.backButton.setOnClickListener(this);
        binding.goodDetailBack.setOnClickListener(this);
        binding.shareImage.setOnClickListener(this);
        binding.goodDetailShare.setOnClickListener(this);
        initBanner();
    }

    /**
     * Sets up the banner view only; its data comes later from showGoodsDetail. A tap opens the
     * full-screen previewer at the tapped page.
     */
    private void initBanner() {
        binding.bgaBanner.setTransitionEffect(TransitionEffect.Default);
        binding.bgaBanner.setAllowUserScrollable(true);
        // Width and height are both the screen width, so the banner is always a square filling the
        // screen width.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenWidth(context));
        binding.bgaBanner.setLayoutParams(bannerParams);
        // Reads the banner height once after layout, then unregisters, so later layout passes do
        // not overwrite it.
        binding.bgaBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("ObsoleteSdkInt")
            @Override
            public void onGlobalLayout() {
                bannerHeight = binding.bgaBanner.getHeight();
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // older method name.
                if(Build.VERSION.SDK_INT < 16) {
                    binding.bgaBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    binding.bgaBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Each page is an ImageView that loads that banner entry's picture URL.
        binding.bgaBanner.setAdapter((BGABanner.Adapter<ImageView, GoodsDetailModel.BannerBean>) (banner, itemView, model, position) -> ImageLoaderUtils.loadBannerImage(model.getBanner_pic(), itemView));
        // Rebuilds the URL list from the loaded detail on every tap; clearing first stops a second
        // tap from doubling the list, so the tapped position still points at the right picture.
        binding.bgaBanner.setDelegate((banner, itemView, model, position) -> {
            if (CollectionUtil.isEmpty(goodsDetail.getBanner())) {
                return;
            }
            if (!CollectionUtil.isEmpty(bannerPics)) {
                bannerPics.clear();
            }
            for (GoodsDetailModel.BannerBean item : goodsDetail.getBanner()) {
                bannerPics.add(item.getBanner_pic());
            }
            BasePhotoSwapActivity.start(context,
                    SaveLocalPhotoSwapActivity.class, BasePhotoSwapActivity.toPreviewModels(bannerPics), position);
        });
    }

    /**
     * Also called by retryListener. It shows the loading state, posts the request, and hands the
     * result to showGoodsDetail or to an empty or failed state.
     */
    @Override
    protected void initEvents() {
        binding.loadingLayout.showLoading(true);
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.put("goods_id", goodsId);
        // The user id is sent only for a logged-in user, which is how the returned collection
        // status can reflect that user.
        if (UserPreferences.getInstance().isLogin()) {
            postRequestParams.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
        }
        // The request is added to disposables, which ties its lifetime to the shared disposable
        // container from the base activity.
        new MelonUseCase.GoodsDetailUseCase().execute(postRequestParams, disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((GoodsDetailModel)o);
            }

            public void handleResult(GoodsDetailModel data) {
                goodsDetail = data;
                // A null body is shown as an empty state, not an error, and goodsDetail stays
                // null, so the action buttons stay blocked.
                if (goodsDetail == null) {
                    binding.loadingLayout.setParentView(binding.scrollView);
                    binding.loadingLayout.showEmpty("\u6682\u65e0\u8bf7\u6c42\u5230\u5546\u54c1\u4fe1\u606f", R.mipmap.empty_goods);
                } else {
                    // 绘制 UI
                    showGoodsDetail();
                }
            }

            // Any failure shows the server message over the scroll view with the same retry path
            // as the empty state.
            @Override
            public void onError(String errorCode, int errorKey, String errorMsg) {
                binding.loadingLayout.setParentView(binding.scrollView);
                binding.loadingLayout.showFailed(errorMsg, R.mipmap.empty_goods);
            }
        });
    }

    /**
     * 绘制 UI
     */
    private void showGoodsDetail() {
        // The quantity is reset to 1 on each load. The cart dialog gets this same object, and
        // addToCart and buyNow read getNum from it.
        goodsDetail.setNum(1);
        binding.loadingLayout.setParentView(null);
        binding.loadingLayout.showLoading(false);

        // 商品 Banner 绘制
        binding.bgaBanner.setAutoPlayAble(goodsDetail.getBanner().size() > 1);
        // Auto-play is turned on only when there is more than one banner, so a single image does
        // not cycle.
        binding.bgaBanner.setData(goodsDetail.getBanner(), null);
        // 绘制商品介绍
        binding.goodsPriceText.setText(getString(R.string.goods_price_format, goodsDetail.getGoods_price()));
        binding.goodsIntroduceText.setText(goodsDetail.getGoods_name());
        // A missing attributes value is shown as an empty string in the format rather than as the
        // literal text null.
        binding.goodsConditionText.setText(getString(R.string.goods_teture_format, goodsDetail.getAttributes_name(), CollectionUtil.isEmpty(goodsDetail.getAttributes_value()) ? "" : goodsDetail.getAttributes_value(), goodsDetail.getTexture_name(), goodsDetail.getTexture_value()));
        // A collection status of 1 shows the liked icon; any other value shows the unliked one.
        binding.buttonLike.setCompoundDrawables(null, goodsDetail.getCollection_statues() == 1 ? likedIcon : unlikedIcon, null, null);
        // 绘制商品详情列表
        binding.goodsDetailContainer.removeAllViews();
        // With stock above 0 both purchase buttons are enabled and buy is dark. At 0 or below both
        // are disabled and greyed, and disabled views do not deliver clicks.
        if (goodsDetail.getStock() > 0) {
            inStock = true;
            binding.joinCarButton.setEnabled(true);
            binding.buyButton.setEnabled(true);
            binding.buyButton.setBackgroundColor(ContextCompat.getColor(context, R.color.color_2d2d2d));
        } else {
            inStock = false;
            binding.joinCarButton.setEnabled(false);
            binding.buyButton.setEnabled(false);
            binding.buyButton.setBackgroundColor(ContextCompat.getColor(context, R.color.color_cad1d3));
        }
        // The container was emptied above, so a reload after retry does not stack a second copy of
        // the detail images.
        if (!CollectionUtil.isEmpty(goodsDetail.getOods_detail())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            // One auto-sizing image per detail entry, all sharing one full-width, wrap-height
            // params object.
            for (GoodsDetailModel.GoodsDetailBean item : goodsDetail.getOods_detail()) {
                ResizableImageView goodsImageView = new ResizableImageView(context);
                // The URL is kept as the view tag so the shared click listener can tell which
                // image was tapped.
                goodsImageView.setTag(item.getDetail_img());
                goodsImageView.setOnClickListener(detailImageClickListener);
                ImageLoader.getInstance().displayImage(item.getDetail_img(), goodsImageView, ImageOptions.bannerOptions);
                binding.goodsDetailContainer.addView(goodsImageView, params);
            }
        }
    }

    /**
     * Opens the previewer on the full list of detail images, starting at the tapped one.
     */
    private View.OnClickListener detailImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CollectionUtil.isEmpty(goodsDetail.getOods_detail())) {
                return;
            }
            ArrayList<String> dataList = new ArrayList<>();
            for (GoodsDetailModel.GoodsDetailBean item : goodsDetail.getOods_detail()) {
                dataList.add(item.getDetail_img());
            }
            // The start index comes from indexOf on the URL. With duplicate URLs it picks the
            // first match: for images a, b, a, tapping the third opens at index 0.
            String bannerPic = String.valueOf(v.getTag());
            if (String.valueOf(v.getTag()) != null) {
                BasePhotoSwapActivity.start(context, SaveLocalPhotoSwapActivity.class, BasePhotoSwapActivity.toPreviewModels(dataList), dataList.indexOf(bannerPic));
            }
        }
    };

    /**
     * Retrying repeats the whole load; showGoodsDetail clears the old detail images, so nothing is
     * duplicated.
     */
    private LoadingLayout.RetryListener retryListener = new LoadingLayout.RetryListener() {
        @Override
        public void onRetry() {
            initEvents();
        }
    };

    /**
     * Handles parallax on the banner and the swap between the two title bars as the page scrolls.
     */
    @Override
    public void onScrollChanged(ObserveScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Top margin y/2 and bottom margin -y/2 push the banner down by half the scroll without
        // changing its height. At y = 200 it shifts 100, so it appears to move up at half speed.
        // This stops once y reaches the measured banner height.
        if (y < bannerHeight) {
            setViewMargins(binding.bgaBanner, 0, y / 2, 0, -y / 2);
        }
        float scrollY = scrollView.getScrollY();
        // Distance over which the title swap happens: half the banner height minus the inner title
        // bar height, using integer division. For a 900 px banner and a 50 px bar it is 400.
        float offset = binding.bgaBanner.getHeight() / 2 - binding.innerLayout.getHeight();
        // Maps scroll to 0..1. With offset 400, scrollY 100 gives 1 - 0.75 = 0.25, scrollY 300
        // gives 0.75, and 400 or more gives 1, because the max clamps the negative ratio to 0.
        float factor = 1.0f - Math.max((offset - scrollY) / offset, 0.0f);

        // The bars swap at the midpoint rather than fading: up to 0.5 the top bar shows, above 0.5
        // the inner bar shows.
        if (factor >= 0 && factor <= 1) {
            if (factor <= 0.5) {
                binding.innerLayout.setAlpha(0.0f);
                binding.goodDetailTopLayout.setAlpha(1.0f);
            } else {
                binding.innerLayout.setAlpha(1.0f);
                binding.goodDetailTopLayout.setAlpha(0.0f);
            }
        }
        // The status bar is reconfigured only at the two ends, fully scrolled up or past the
        // offset, not on every scroll step. The 0.2 end matches the value set in initData.
        if (factor == 0) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.0f)
                    .init();
        } else if (factor == 1) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    /**
     * Single handler for every button registered in initData, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        // 详情还没加载到(加载中或失败)时, 只有返回可用
        if (goodsDetail == null && v.getId() != R.id.mBackButton && v.getId() != R.id.mGoodDetailBack) {
            return;
        }
        // Like and service send a logged-out user to login first. Buy now checks login inside
        // buyNow, and add to cart checks inside the dialog callbacks.
        switch (v.getId()) {
            case R.id.button_like:  // 喜欢
                if (!UserPreferences.getInstance().isLogin()) {
                    MelonLoginActivity.start(context);
                    return;
                }
                likeGoods();
                break;
            case R.id.button_service:   // 客服
                if (!UserPreferences.getInstance().isLogin()) {
                    MelonLoginActivity.start(context);
                    return;
                }
                showServicePrompt();
                break;
            case R.id.mBackButton:    // 返回
                goBack();
                break;
            case R.id.mBuyButton:   // 立即购买
                buyNow();
                break;
            case R.id.mGoodDetailBack:    // 返回
                goBack();
                break;
            case R.id.mShareImage:  // 分享
                // Shares the name, the first banner picture or null when there are no banners, and
                // the you code; the second share button does the same.
                shareDialog.shareMiniProgram(goodsDetail.getGoods_name(), null, CollectionUtil.isEmpty(goodsDetail.getBanner()) ? null : goodsDetail.getBanner().get(0).getBanner_pic(), goodsDetail.getYou_code());
                break;
            case R.id.mGoodDetailShare:  // 分享
                shareDialog.shareMiniProgram(goodsDetail.getGoods_name(), null, CollectionUtil.isEmpty(goodsDetail.getBanner()) ? null : goodsDetail.getBanner().get(0).getBanner_pic(), goodsDetail.getYou_code());
                break;
            case R.id.mJoinCarButton:   // 加入购物车
                // No login check here: the dialog opens for anyone and its callbacks check login
                // before adding or buying.
                showChooseCartDialog();
                break;
        }
    }

    /**
     * 商品喜欢
     */
    private void likeGoods() {
        // Sends the like toggle request and updates the icon from the server's answer, not by
        // flipping the local state.
        if (!UserPreferences.getInstance().isLogin()) {
            startActivity(new Intent(context, MelonLoginActivity.class));
        }
        showLoading();
        PostRequestParams postRequestParams = new PostRequestParams();
        // Reads the user id directly, so this needs a logged-in user; onClick only calls it after
        // its own login check.
        postRequestParams.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
        postRequestParams.put("goods_id", goodsId);
        new MelonUseCase.GoodsLikeUseCase().execute(postRequestParams, disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Integer)o);
            }

            public void handleResult(Integer data) {
                hideLoading();
                // A response of 0 means not collected; any other value is stored as collected.
                if (data == 0) {
                    ToastUtils.showToast("");
                    goodsDetail.setCollection_statues(0);
                } else {
                    ToastUtils.showToast("");
                    goodsDetail.setCollection_statues(1);
                }
                // The icon is redrawn from the stored status, so it matches what the server
                // returned.
                binding.buttonLike.startAnimation(cartAnimation);
                binding.buttonLike.setCompoundDrawables(null, goodsDetail.getCollection_statues() == 1 ? likedIcon : unlikedIcon, null, null);
            }

            // On failure the status and icon are left unchanged and only the message is shown.
            @Override
            public void onError(String errorCode, int errorKey, String errorMsg) {
                hideLoading();
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    /**
     * Shows a confirm dialog whose message includes the goods service value; confirming places the
     * call through callService.
     */
    private void showServicePrompt() {
        PromptAlertDialog.DialogCallback dialogCallback = new PromptAlertDialog.DialogCallback() {
            @Override
            public void onButtonClicked() {
                callService();
            }
        };
        // Uses the platform fragment manager from getFragmentManager, not the support one.
        PromptAlertDialog.newInstance(getFragmentManager(), dialogCallback, null, "" + goodsDetail.getGoods_service() + "?");
    }

    /**
     * Opens the cart dialog with the loaded detail and the intent image. Both its join and buy
     * callbacks check login before doing anything.
     */
    private void showChooseCartDialog() {
        ChooseShopCartDialogFragment.newInstance(getFragmentManager(), new ChooseShopCartDialogFragment.ShopCallback() {
            @Override
            public void onJoinCartBack(GoodsDetailModel goodsDetail) {
                // A logged-out user is sent to login and nothing is added.
                if (!UserPreferences.getInstance().isLogin()) {
                    MelonLoginActivity.start(context);
                    return;
                }
                addToCart();
            }

            @Override
            public void onBuyNowBack(GoodsDetailModel goodsDetail) {
                if (!UserPreferences.getInstance().isLogin()) {
                    MelonLoginActivity.start(context);
                    return;
                }
                buyNow();
            }

            @Override
            public void onCloseBack(GoodsDetailModel goodsDetail) {

            }
        }, goodsDetail, goodsImg);
    }

    /**
     * 立即购买
     */
    private void buyNow() {
        // Also reached from the dialog, which already checked login; checking again here covers
        // the direct buy button click.
        if (!UserPreferences.getInstance().isLogin()) {
            MelonLoginActivity.start(context);
            return;
        }
        // A one-line order built from the loaded detail. The image is the one passed in the launch
        // intent, and the quantity is the current num, 1 unless the dialog changed this object.
        ArrayList<ShopCartModel> shopCartModels = new ArrayList<>();
        shopCartModels.add(new ShopCartModel(
                        goodsDetail.getAttributes_name(),
                        goodsDetail.getAttributes_value(),
                        goodsDetail.getGoods_id(),
                        goodsDetail.getGoods_name(),
                        goodsImg,
                        goodsDetail.getGoods_price(),
                        goodsDetail.getNum(),
                        goodsDetail.getTexture_name(),
                        goodsDetail.getTexture_value(),
                        goodsDetail.getStock()
                )
        );
        // Hands the single-item list to the settlement screen.
        MelonSettlementActivity.start(context, shopCartModels);
    }

    /**
     * 加入购物车
     */
    private void addToCart() {
        // Adds getNum units of this product to the logged-in user's cart.
        showLoadingMessage("");
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
        postRequestParams.put("goods_id", goodsId);
        // The quantity is sent as a string, such as "1".
        postRequestParams.put("number", "" + goodsDetail.getNum());
        new MelonUseCase.AddCartUseCase().execute(postRequestParams, disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Integer)o);
            }

            public void handleResult(Integer data) {
                hideLoading();
                // Only a response of 1 counts as success; any other value shows the failure toast.
                if (data == 1) {
                    ToastUtils.showToast(R.string.alert_join_cart_success);
                    // Posts a refresh event on the default EventBus so subscribers to
                    // REFRESH_SHOP_CART can reload the cart.
                    EventBus.getDefault().post(new MessageEvenModel(MelonConstant.EventType.REFRESH_SHOP_CART, null));
                } else {
                    ToastUtils.showToast(R.string.alert_join_cart_fail);
                }
            }

            // Every error is shown as the no-network toast, whatever the server message was.
            @Override
            public void onError(String errorCode, int errorKey, String errorMsg) {
                hideLoading();
                showNoNetworkToast();
            }
        });
    }

    /**
     * Calls the service number from string resources, requesting CALL_PHONE first if it has not
     * been granted.
     */
    @SuppressLint("MissingPermission")
    private void callService() {
        // The intent is built before the permission check so the same one is used on either
        // branch.
        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + getResources().getString(R.string.mobile_service_number)));
        RxPermissions rxPermissions = new RxPermissions(this);
        // The lint suppression above relies on this check: the call is placed only once the
        // permission is granted.
        if (!rxPermissions.isGranted("android.permission.CALL_PHONE")) {
            rxPermissions.request(new String[]{"android.permission.CALL_PHONE"})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        // Request and result are observed on the main thread, so startActivity and
                        // the recursive retry run on the UI thread.
                        if (aBoolean) {
                            startActivity(intent);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CALL_PHONE")) {
                            // 还能再问时再问一次; 用户选了不再询问就不拨打
                            callService();
                        }
                    });
        } else {
            startActivity(intent);
        }
    }

    /**
     * Left empty; the status bar is set up in initData instead.
     */
    @Override
    protected void initImmersionBar() {

    }

    /**
     * Changes margins only when the view's layout params support them; other views are left
     * untouched.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            // New margins take effect only after a new layout pass, so one is requested here.
            v.requestLayout();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    /**
     * Drops the detail after the base teardown; any click that still arrives is then stopped by
     * the null guard in onClick.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (goodsDetail != null) {
            goodsDetail = null;
        }
    }
}

/*
 * Builds the user-centre tab: on lazy load it inflates and binds the layout, sets zero counts and
 * routes every tappable entry to onClick. Each time the tab becomes visible, refreshUserInfo shows
 * the stored user's nick and avatar or the not-logged-in defaults. It also requests the
 * collection, score and coupon counts, which the response then writes over the zeros. Most entries
 * open their screen only when logged in and otherwise start the login screen for a result. A
 * RESULT_OK coming back from login or settings triggers refreshUserInfo again, so the header
 * reflects the new session.
 */
package melon.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;

import melon.android.R;
import melon.android.application.UserPreferences;
import melon.android.binding.UserCenterBinding;
import melon.android.model.CenterInfoModel;
import melon.android.model.UserModel;
import melon.android.ui.activity.MelonCouponActivity;
import melon.android.ui.activity.MelonLoginActivity;
import melon.android.ui.activity.MelonServiceActivity;
import melon.android.ui.activity.MelonUserProfileActivity;
import melon.android.ui.activity.UserCollectionActivity;
import melon.android.ui.activity.UserOrderActivity;
import melon.android.ui.activity.UserScoreActivity;
import melon.android.ui.activity.UserSettingActivity;
import melon.android.ui.base.LazyLoadFragment;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import utils.ImageLoaderUtils;
import utils.ToastUtils;

/**
 * Uses LazyLoadFragment's hooks: onLazyLoad builds the view, onVisible refreshes it and
 * onLazyDestroy releases the binding, so binding is only usable between the first two and the
 * last.
 */
public class MeFragment extends LazyLoadFragment implements View.OnClickListener {

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    private boolean isLoaded;

    /**
     * Set in onLazyLoad; every method that touches a view goes through it, so they all rely on
     * onLazyLoad having run first.
     */
    private UserCenterBinding binding;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.fragment_me, null);
        binding = DataBindingUtil.bind(view);
        // Makes the status bar transparent with dark icons, since this tab draws its own header
        // under it.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true,0.2f ).init();
        // The inflated view becomes the fragment's content here rather than in onCreateView,
        // because LazyLoadFragment defers building it.
        setContentView(view);
        initClickListeners(view);
    }

    private void initClickListeners(View view) {
        // The three counters start at "0" so the formatted labels read correctly before
        // loadCenterInfo answers, or if it fails.
        binding.collectionText.setText(getString(R.string.collection_format, "0"));
        binding.scoreText.setText(getString(R.string.score_format, "0"));
        binding.couponText.setText(getString(R.string.coupon_format, "0"));
        // One listener for all thirteen views keeps the routing in onClick's switch, which matches
        // on the view id.
        binding.userAvatar.setOnClickListener(this);
        binding.userNick.setOnClickListener(this);
        binding.collectionText.setOnClickListener(this);
        binding.scoreText.setOnClickListener(this);
        binding.couponText.setOnClickListener(this);
        binding.serviceBtn.setOnClickListener(this);
        binding.moreOrder.setOnClickListener(this);
        binding.waitPayBadge.setOnClickListener(this);
        binding.waitSendBadge.setOnClickListener(this);
        binding.waitReceiveBadge.setOnClickListener(this);
        binding.finishBadge.setOnClickListener(this);
        binding.invoiceManage.setOnClickListener(this);
        binding.settings.setOnClickListener(this);
    }


    /**
     * Refresh the user information
     */
    private void refreshUserInfo() {
        // The stored user is read fresh on each call, so a login or logout done in another screen
        // shows up the next time this runs.
        UserModel user = UserPreferences.getInstance().getUser();
        // The user branch is taken when either the login check passes or a stored user exists; the
        // counts request and the nick and avatar all read from that stored user.
        if (isLoggedIn() || user != null) {
            loadCenterInfo(user);
            binding.userNick.setText(user.getUser_name());
            ImageLoaderUtils.loadUserAvatar(user.getHead_pic(), binding.userAvatar);
        } else {
            binding.userNick.setText(R.string.not_login_nick);
            // Passing null lets ImageLoaderUtils fall back to its placeholder, which replaces any
            // avatar left from a previous session.
            ImageLoaderUtils.loadUserAvatar(null, binding.userAvatar);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Refreshing on every visibility change, not only on first load, keeps the header current
        // after switching tabs.
        refreshUserInfo();
        if (isLoaded) return;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mUserAvatar: //user avatar
                if (isLoggedIn()) {
                    MelonUserProfileActivity.start(getActivity());
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mUserNick: //Nick
                if (isLoggedIn()) {
                    MelonUserProfileActivity.start(getActivity());
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mCollectionText://Collection
                if (isLoggedIn()) {
                    UserCollectionActivity.start(getActivity());
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mScoreText: //score
                if (isLoggedIn()) {
                    UserScoreActivity.start(getActivity());
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mCouponText: // coupon
                if (isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MelonCouponActivity.class));
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mMoreOrder:
                if (isLoggedIn()) {
                    // The more-orders entry passes 0 and the four status badges below pass 1 to 4,
                    // in the order they appear in this switch.
                    UserOrderActivity.start(getActivity(), 0);
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mWait_pay: //Pay
                if (isLoggedIn()) {
                    UserOrderActivity.start(getActivity(), 1);
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mWaitSend: //Send
                if (isLoggedIn()) {
                    UserOrderActivity.start(getActivity(), 2);
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mWaitReceive: //Receive
                if (isLoggedIn()) {
                    UserOrderActivity.start(getActivity(), 3);
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mFinish:
                if (isLoggedIn()) {
                    UserOrderActivity.start(getActivity(), 4);
                } else {
                    redirectToLogin();
                }
                break;
            case R.id.mServiceBtn: //Customer service
                if (isLoggedIn()) {
                    MelonServiceActivity.start(getActivity());
                } else {
                    redirectToLogin();
                }

                break;
            case R.id.mInvoiceManage: //Invoice management
                ToastUtils.showToast("暂未开通此功能");
                break;
            case R.id.mSetting://settings
                if (isLoggedIn()) {
                    // Settings is started for a result so that a RESULT_OK coming back, for
                    // example after a logout, refreshes the header through onActivityResult.
                    startActivityForResult(new Intent(getActivity(), UserSettingActivity.class), 108);
                } else {
                    redirectToLogin();
                }

                break;
        }
    }

    private void redirectToLogin() {
        // All callers already checked isLoggedIn, so the repeat check only guards against calls
        // from new places; login uses the same request code as settings.
        if (!isLoggedIn()) {
            startActivityForResult(new Intent(getActivity(), MelonLoginActivity.class), 108);
        }
    }

    /**
     * Loads the user center counts
     */
    private void loadCenterInfo(UserModel user) {
        // The call is tied to disposables, so LazyLoadFragment can cancel it with the fragment,
        // and it is keyed by the stored user's id.
        new MelonUseCase.CenterInfoUseCase().execute(new PostRequestParams("user_id", user.getUser_id()), disposables, new BaseResponseObserver() {

            @Override
            public void onSuccess(Object data) {
                showCenterInfo((CenterInfoModel) data);
            }

            @Override
            public void onError(String tag, int retCode, String msgInfo) {
            }

            public void showCenterInfo(CenterInfoModel centerInfoModel) {
                // A null payload leaves the counters untouched instead of failing on the getters.
                if (centerInfoModel == null) return;
                binding.collectionText.setText(getString(R.string.collection_format, String.valueOf(centerInfoModel.getCollection_num())));
                binding.scoreText.setText(getString(R.string.score_format, String.valueOf(centerInfoModel.getScore_num())));
                binding.couponText.setText(getString(R.string.coupon_format, String.valueOf(centerInfoModel.getCoupon_num())));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any screen started for a result from here that
        // returns RESULT_OK causes a refresh.
        if (resultCode == Activity.RESULT_OK) { //Refresh the user information
            refreshUserInfo();
        }
    }


    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        // Unbinding releases the views when the lazily built content is destroyed; binding must
        // not be used after this.
        binding.unbind();
    }
}

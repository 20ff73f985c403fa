/*
 * Shows the logged-in user's avatar, nickname and WeChat binding state from UserPreferences and
 * lets them be changed. All clicks go through one onClick switch: the nickname opens a dialog that
 * posts the new name, the address row opens the address page, and the WeChat row starts
 * authorisation unless the user is already bound. The authorisation result comes back later as an
 * EventBus event, which reaches this activity because it stays registered from initData until
 * onDestroy. The handler sends the code to the server, stores the returned user and redraws with
 * showUser.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import melon.android.R;
import melon.android.application.UserPreferences;
import melon.android.binding.ChangeNameBinding;
import melon.android.binding.UserProfileBinding;
import melon.android.model.MessageEvenModel;
import melon.android.model.UserModel;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.config.MelonConstant;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.CollectionUtil;
import utils.ImageLoaderUtils;
import utils.ToastUtils;

/**
 * 个人资料：头像、昵称、收货地址、绑定微信
 */
public class MelonUserProfileActivity extends BaseActivity<UserProfileBinding> implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MelonUserProfileActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; WXEntryActivity posts the auth code.
        EventBus.getDefault().register(this);
        setTitle(R.string.profile_title);
        showUser();
    }

    @Override
    protected void initEvents() {
        binding.backButton.setOnClickListener(this);
        binding.nickNameText.setOnClickListener(this);
        binding.userAddressText.setOnClickListener(this);
        binding.bindWeChatText.setOnClickListener(this);
    }

    /**
     * Reads everything from the stored user, so it must run again whenever the stored user
     * changes, as the bind handler does.
     */
    private void showUser() {
        UserModel user = UserPreferences.getInstance().getUser();
        ImageLoaderUtils.loadUserAvatar(user.getHead_pic(), binding.userAvatarImage);
        binding.nickNameText.setText(user.getUser_name());
        binding.bindWeChatText.setText(isWXBound(user) ? R.string.profile_wx_bound : R.string.profile_wx_unbound);
    }

    /**
     * The stored user counts as bound when its openIdApp is non-empty; the same check drives the
     * label here and the click behaviour in onClick.
     */
    private boolean isWXBound(UserModel user) {
        return !CollectionUtil.isEmpty(user.getOpenIdApp());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackButton:
                goBack();
                break;
            case R.id.mNickName:
                showChangeNameDialog();
                break;
            case R.id.mUserAddress:
                startActivity(new Intent(context, UserAddressActivity.class));
                break;
            case R.id.mBindWX:
                // Checked again at click time from UserPreferences, not from the label, so a bind
                // that has just completed is seen.
                if (isWXBound(UserPreferences.getInstance().getUser())) {
                    ToastUtils.showToast(R.string.profile_wx_bound);
                } else {
                    // The result does not return here; it arrives later through Event.
                    MelonLoginActivity.requestWXAuth();
                }
                break;
        }
    }

    /**
     * 修改昵称
     */
    private void showChangeNameDialog() {
        // Inflated without a parent because the AlertDialog hosts the view; the edit box starts
        // with the current name.
        final ChangeNameBinding nameBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_change_name, null, false);
        nameBinding.nameEdit.setText(UserPreferences.getInstance().getUser().getUser_name());
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(nameBinding.getRoot()).create();
        nameBinding.saveButton.setOnClickListener(v -> {
            String name = nameBinding.nameEdit.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces is rejected, no request is sent
            // and the dialog stays open.
            if (CollectionUtil.isEmpty(name)) {
                ToastUtils.showToast(R.string.profile_name_empty);
                return;
            }
            // The dialog is passed along so it is closed only after the server accepts the name.
            changeName(name, dialog);
        });
        dialog.show();
    }

    /**
     * On failure the dialog stays open with the typed name, so the user can retry or cancel.
     */
    private void changeName(final String name, final AlertDialog dialog) {
        showLoading();
        PostRequestParams params = new PostRequestParams();
        params.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
        params.put("user_name", name);
        new MelonUseCase.ChangeNickPhoneUseCase().execute(params, disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                dialog.dismiss();
                // Same key that UserPreferences.saveUser writes the name under.
                UserPreferences.getInstance().putString("user_name", name);
                binding.nickNameText.setText(name);
                ToastUtils.showToast(R.string.profile_name_success);
            }

            @Override
            public void onError(String tag, int status, String msg) {
                hideLoading();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 微信授权返回，绑定微信
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvenModel event) {
        // Other event types are ignored; for the auth event, the message carries the WeChat code
        // that BindingWXUseCase needs along with the user id.
        if (event.getEvent_type() == MelonConstant.EventType.WX_CHAT_AUTH_SUCCESS) {
            showLoading();
            PostRequestParams params = new PostRequestParams();
            params.put("user_id", UserPreferences.getInstance().getUser().getUser_id());
            params.put("code", event.getEvent_message());
            new MelonUseCase.BindingWXUseCase().execute(params, disposables, new BaseResponseObserver<UserModel>() {
                @Override
                public void onSuccess(UserModel user) {
                    hideLoading();
                    // The server's user replaces the stored one, so openIdApp becomes non-empty
                    // and showUser then labels the row as bound.
                    UserPreferences.getInstance().saveUser(user);
                    showUser();
                    ToastUtils.showToast(R.string.profile_wx_bind_success);
                }

                @Override
                public void onError(String tag, int status, String msg) {
                    hideLoading();
                    ToastUtils.showToast(msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to, and holding a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

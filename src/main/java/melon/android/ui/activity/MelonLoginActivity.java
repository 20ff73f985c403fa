/*
 * Signs the user in, either with a phone number and SMS code or through WeChat authorization. Both
 * paths end in the same UserObserver, which stores the user, the token and the logged-in flag,
 * then returns RESULT_OK. The WeChat path spans two screens: requestWXAuth sends the auth request,
 * and the code comes back as an EventBus event that triggers the WeChat login call. The event is
 * handled only between registration in initData and unregistration in onDestroy.
 */
package melon.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import melon.android.R;
import melon.android.application.MelonApplication;
import melon.android.application.UserPreferences;
import melon.android.binding.LoginCodeBinding;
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
import utils.ToastUtils;

/**
 * 登录：手机号 + 短信验证码，或微信授权
 */
public class MelonLoginActivity extends BaseActivity<LoginCodeBinding> implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MelonLoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; WXEntryActivity posts the auth code.
        EventBus.getDefault().register(this);
        setTitle(R.string.login_title);
    }

    @Override
    protected void initEvents() {
        binding.backButton.setOnClickListener(this);
        binding.sendCodeButton.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.loginWeChatImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The binding fields must wrap views with exactly these ids,
        // otherwise their clicks fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.mBackButton:
                goBack();
                break;
            case R.id.send_code:
                sendCode();
                break;
            case R.id.mLoginButton:
                login();
                break;
            case R.id.mLoginWeChat:
                requestWXAuth();
                break;
        }
    }

    /**
     * 请求微信授权, WXEntryActivity 把授权码发回来(登录和个人资料页绑定微信都用)
     */
    static void requestWXAuth() {
        // Static, so it needs no activity instance. It only sends the request; the result arrives
        // later as an event, not as a return value.
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for access to the user's profile, not only a silent login.
        req.scope = "snsapi_userinfo";
        MelonApplication.getWxApi().sendReq(req);
    }

    /**
     * 获取短信验证码
     */
    private void sendCode() {
        String phone = binding.editMobile.getText().toString().trim();
        if (CollectionUtil.isEmpty(phone)) {
            ToastUtils.showToast(R.string.login_phone_empty);
            return;
        }
        showLoading();
        // A raw observer type is used because the reply body is ignored; only success or failure
        // matters here.
        new MelonUseCase.GetVerCodeUseCase().execute(new PostRequestParams("phone", phone), disposables, new BaseResponseObserver() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                ToastUtils.showToast(R.string.login_code_sent);
            }

            @Override
            public void onError(String tag, int status, String msg) {
                hideLoading();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 手机号登录
     */
    private void login() {
        String phone = binding.editMobile.getText().toString().trim();
        String code = binding.editCode.getText().toString().trim();
        // The phone is checked before the code, so with both empty only the phone message shows.
        if (CollectionUtil.isEmpty(phone)) {
            ToastUtils.showToast(R.string.login_phone_empty);
            return;
        }
        if (CollectionUtil.isEmpty(code)) {
            ToastUtils.showToast(R.string.login_code_empty);
            return;
        }
        hideSoftInput();
        showLoading();
        PostRequestParams params = new PostRequestParams();
        params.put("phone", phone);
        params.put("code", code);
        new MelonUseCase.LoginUseCase().execute(params, disposables, new UserObserver());
    }

    /**
     * 微信授权返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvenModel event) {
        // Other event types on the bus are ignored. For this type, the event message holds the
        // WeChat auth code.
        if (event.getEvent_type() == MelonConstant.EventType.WX_CHAT_AUTH_SUCCESS) {
            showLoading();
            new MelonUseCase.WXLoginUseCase().execute(new PostRequestParams("code", event.getEvent_message()), disposables, new UserObserver());
        }
    }

    /**
     * 登录成功：保存用户并返回
     */
    private class UserObserver extends BaseResponseObserver<UserModel> {
        @Override
        public void onSuccess(UserModel user) {
            hideLoading();
            // The user is saved first. The token is then stored on its own from the user's
            // access_token, and the login flag is set last, after both are in place.
            UserPreferences.getInstance().saveUser(user);
            UserPreferences.getInstance().setToken(user.getAccess_token());
            UserPreferences.getInstance().setLogin(true);
            ToastUtils.showToast(R.string.login_success);
            // RESULT_OK lets a caller that used startActivityForResult react. The start helper
            // uses startActivity, so a caller launched that way gets no result.
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onError(String tag, int status, String msg) {
            hideLoading();
            ToastUtils.showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; without it, EventBus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

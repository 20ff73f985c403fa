/*
 * Handles WeChat SDK callbacks for login. The activity passes its intent to the shared WeChat API
 * object from MelonApplication, which calls back into onReq or onResp. On a successful auth
 * response, the authorization code is posted over EventBus as WX_CHAT_AUTH_SUCCESS for whichever
 * screen started the login. Every outcome finishes the activity; cancel, denial and other error
 * codes also show a toast.
 */
package melon.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import melon.android.R;
import melon.android.application.MelonApplication;
import melon.android.model.MessageEvenModel;
import melon.android.ui.base.BaseMobileActivity;
import melon.android.utils.config.MelonConstant;

import org.greenrobot.eventbus.EventBus;

import utils.ToastUtils;

/**
 * 微信回调入口：onResp(BaseResp)、onReq(BaseReq)
 */
public class WXEntryActivity extends BaseMobileActivity implements IWXAPIEventHandler {

    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        MelonApplication.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent on the next line returns the new intent, not
        // the one that created the activity.
        setIntent(intent);
        MelonApplication.getWxApi().handleIntent(getIntent(), this);
    }
    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        Toast.makeText(this, "openid = " + req.openId,Toast.LENGTH_SHORT).show();
        switch (req.getType()) {
            default:
                break;
        }
    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The type check guards the cast to SendAuth.Resp; an ERR_OK response of any other
                // type posts nothing and just finishes.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) EventBus.getDefault().post(new MessageEvenModel(MelonConstant.EventType.WX_CHAT_AUTH_SUCCESS, ((SendAuth.Resp) resp).code));
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToast(R.string.wx_login_cancel);
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast(R.string.wx_login_fail);
                finish();
                break;
            // ERR_COMM falls through to default, so it and any unlisted code show the raw number,
            // e.g. a code of -5 shows "errorCode-5".
            case BaseResp.ErrCode.ERR_COMM:
            default:
                ToastUtils.showToast("errorCode"+resp.errCode);
                finish();
                break;
        }
    }
}

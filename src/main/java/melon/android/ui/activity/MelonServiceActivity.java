/*
 * Shows customer-service contacts. Tapping the phone number asks for confirmation, then dials the
 * service number, requesting CALL_PHONE if it is not granted yet. Tapping the WeChat entry offers
 * to copy the WeChat id to the clipboard and then opens the WeChat app.
 */
package melon.android.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import melon.android.R;
import melon.android.binding.ServiceBinding;
import melon.android.ui.base.BaseActivity;

import utils.ClipboardUtils;
import utils.ToastUtils;

/**
 * 客服
 */

public class MelonServiceActivity extends BaseActivity<ServiceBinding> {


    public static void start(Context context) {

        Intent starter = new Intent(context, MelonServiceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The positive button calls callPhone. No listener is given for the negative button, so it
        // only closes the dialog.
        binding.mobileText.setOnClickListener(v -> showPromptDialog("拨打电话", getString(R.string.mobile_service_number), "呼叫", "取消", true, dialog -> callPhone(), null));

        binding.weChatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeChatDialog();
            }
        });
    }

    @Override
    protected void initEvents() {

    }


    @SuppressLint("MissingPermission")
    private void callPhone() {
        // The intent is built before the permission check, so every branch that starts the call
        // uses the same intent.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.mobile_service_number)));
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            // The request is observed on the main thread, where startActivity is then called. A
            // refusal that cannot be asked again ends without any message.
            rxPermissions.request(Manifest.permission.CALL_PHONE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> {
                if (granted) {
                    startActivity(intent);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    // Asks again only while Android can still ask; denied for good, no call is made.
                    callPhone();
                }
            });
        } else {
            startActivity(intent);
        }
    }

    private void showWeChatDialog() {
        showPromptDialog("", "示例商城微信" + getString(R.string.weiChat_service_number) + "复制到剪切板添加微信好友", "去添加", "放弃", true, dialog -> {
            // The id is copied first, so it stays on the clipboard even if WeChat cannot be
            // opened.
            ClipboardUtils.copyToClipboard(context, getString(R.string.weiChat_service_number));
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Targets WeChat's launcher activity directly. NEW_TASK starts it in its own task.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                // startActivity throws ActivityNotFoundException when that component is absent.
                // The catch below turns this into an install hint.
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ToastUtils.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            }
        }, null);
    }


}

/*
 * Settings screen whose rows open the feedback page, open the about page, or log out. Logout asks
 * for confirmation first. Only when the dialog's button is pressed is the stored user cleared,
 * RESULT_OK set for a caller that started this screen for a result, and the screen finished.
 */
package melon.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import melon.android.R;
import melon.android.application.UserPreferences;
import melon.android.binding.SettingsBinding;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.dialog.PromptAlertDialog;

/**
 *
 * 设置页面
 */
public class UserSettingActivity extends BaseActivity<SettingsBinding> {

    @Override
    protected void initData(Bundle savedInstanceState) {
        binding.feedBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MelonFeedBackActivity.start(context);
            }
        });
        binding.aboutUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MelonAboutUsActivity.start(context);
            }
        });
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptAlertDialog.newInstance(getFragmentManager(), new PromptAlertDialog.DialogCallback() {
                    @Override
                    public void onButtonClicked() {
                        //清除登录用户
                        UserPreferences.getInstance().clearUser();
                        // Set before finish so the result is delivered to the caller; dismissing
                        // the dialog leaves the user logged in and sets no result.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, null, getString(R.string.alert_login_out));
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}

/*
 * Feedback form built on the LoginFormBinding layout. Its button checks that the text field holds
 * non-blank text, then hides the keyboard, thanks the user and closes.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import melon.android.R;
import melon.android.binding.LoginFormBinding;
import melon.android.ui.base.BaseActivity;

import utils.CollectionUtil;
import utils.ToastUtils;

/**
 * 意见反馈（MelonAPI 没有反馈接口，提交后提示并关闭）
 */
public class MelonFeedBackActivity extends BaseActivity<LoginFormBinding> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MelonFeedBackActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.feedback_title);
    }

    @Override
    protected void initEvents() {
        binding.loginButton.setOnClickListener(v -> {
            // Input made only of whitespace counts as empty and keeps the screen open.
            if (CollectionUtil.isEmpty(binding.editText.getText().toString().trim())) {
                ToastUtils.showToast(R.string.feedback_empty);
                return;
            }
            hideSoftInput();
            ToastUtils.showToast(R.string.feedback_thanks);
            // Closing right after the toast discards the typed text.
            finish();
        });
    }
}

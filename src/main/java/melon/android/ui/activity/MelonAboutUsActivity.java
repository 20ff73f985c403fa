/*
 * About screen that shows the app's version name, read when the events step runs.
 */
package melon.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import melon.android.R;
import melon.android.application.MelonApplication;
import melon.android.binding.VersionBinding;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.upgrade.VersionUtil;

public class MelonAboutUsActivity extends BaseActivity<VersionBinding> {

    public static void start(Context context) {
        Intent intent = new Intent(context, MelonAboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("");
    }

    @Override
    protected void initEvents() {
        // Uses the application context, so the version does not depend on this activity instance.
        String versionName = VersionUtil.getVersionName(MelonApplication.getAppContext());
        // Shows the version name, not a numeric code, despite the view's id.
        binding.versionCode.setText(versionName);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }
}

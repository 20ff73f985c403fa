/*
 * Hosts the main tabbed screen. initData passes the view pager and indicator from the binding to a
 * MainPagerAdapter, and creates the exit helper, the version preference and the upgrade checker.
 * initEvents then starts the version check, which uses the objects set in initData. The result
 * callback ignores its result. The back key goes to the double-click exit helper, and every other
 * key goes to the base class.
 */
package melon.android.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import melon.android.R;
import melon.android.binding.TabViewPagerBinding2;
import melon.android.ui.base.BaseActivity;
import melon.android.ui.tab.MainPagerAdapter;
import melon.android.utils.DoubleClickExitHelper;
import melon.android.utils.upgrade.AppVersionPreference;
import melon.android.utils.upgrade.UpgradeUtil;

/**
 * 主页面
 */
public class MelonMainActivity extends BaseActivity<TabViewPagerBinding2> implements UpgradeUtil.CheckVersionListener {
    private MainPagerAdapter pagerAdapter;
    private DoubleClickExitHelper exitHelper;
    /**
     * Holds the base class's answer for the last key that was not back. Back-key results are never
     * stored here.
     */
    private boolean keyHandled = true;


    private AppVersionPreference versionPreference = null;
    private UpgradeUtil upgradeUtil = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        SViewPager tabViewPager = binding.tabViewPager;
        FixedIndicatorView tabIndicator = binding.tabIndicator;
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), context, tabViewPager, tabIndicator);
        exitHelper = new DoubleClickExitHelper(this);
        versionPreference = new AppVersionPreference(this);
        upgradeUtil = new UpgradeUtil(this, getFragmentManager());
        upgradeUtil.setCheckVersionListener(this);

    }

    @Override
    protected void initEvents() {
        checkUpgrade();
    }


    private void checkUpgrade() {
        // Skips the whole check when upgradeUtil was not created or says no check is due.
        // Otherwise the stored notify flag is reset to false before the version is requested.
        if (upgradeUtil != null && upgradeUtil.needCheckVersion()) {
            versionPreference.setHasNotify(false);
            upgradeUtil.checkVersion();
        }
    }


    @Override
    public void onCheckedResult(boolean hasNewVersion, boolean isForceUpdate) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit helper alone handles back, and its return value decides whether the key is
            // consumed. super.onKeyDown is not called for back.
            return exitHelper.onKeyDown(keyCode, event);
        } else {
            keyHandled = super.onKeyDown(keyCode, event);
            return keyHandled;
        }
    }
}

/*
 * Shows the coupon list by placing MelonCouponFragment in its container. Its own title bar is
 * wired to close the screen.
 */
package melon.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import melon.android.R;
import melon.android.ui.base.BaseMobileActivity;
import melon.android.ui.fragment.MelonCouponFragment;

/**
 * 我的礼券：承载 MelonCouponFragment
 */
public class MelonCouponActivity extends BaseMobileActivity {

    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        // Sets the layout directly rather than through a data binding; activity_coupon has no
        // entry in DataBinderMapper.
        setContentView(R.layout.activity_coupon);
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.coupon_title);
        findViewById(R.id.mBackButton).setOnClickListener(v -> finish());
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mFragmentContainer, MelonCouponFragment.newInstance())
                    .commit();
        }
    }
}

/*
 * First-launch guide. A background banner pages through three local images, and its enter button
 * and skip text both open the main screen and close the guide.
 */
package melon.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import melon.android.R;
import melon.android.ui.base.BaseMobileActivity;

public class GuideActivity extends BaseMobileActivity {

    private static final String TAG = "GuideActivity";

    private BGABanner bgaBackground, bgaForeground;

    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        bgaBackground = findViewById(R.id.banner_guide_background);
        bgaForeground = findViewById(R.id.banner_guide_foreground);
        initEnterAction();
        initGuideImages();
    }

    private void initEnterAction() {
        // finish removes the guide from the back stack, so Back from the main screen does not
        // return here.
        bgaBackground.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, () -> {
            startActivity(new Intent(this, MelonMainActivity.class));
            finish();
        });
    }

    private void initGuideImages() {
        // The size hint tells the banner how to decode the bundled images, which are then shown
        // centre-cropped.
        BGALocalImageSize localImageSize = new BGALocalImageSize(1125, 2001, 320.0F, 640.0F);
        int[] bgResources = {R.mipmap.guide_background_1, R.mipmap.guide_background_2, R.mipmap.guide_background_3};
        bgaBackground.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, bgResources);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not just once at setup.
        bgaBackground.setBackgroundResource(android.R.color.white);
    }
}

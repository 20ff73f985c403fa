/*
 * Configures the shared photo preview for remote images: the action button gets a save label and
 * calls saveCurrentImage, the back button closes the screen, and each url passes through
 * BitmapUtils.nonEmptyOrNull before use.
 */
package melon.android.ui.album;

import android.view.View;
import android.widget.Button;

import melon.android.R;

import utils.BitmapUtils;

/**
 * Preview of remote images whose action saves the shown image to local storage.
 */
public class SaveLocalPhotoSwapActivity extends BasePhotoSwapActivity {

    @Override
    public void setupActionButton(Button action) {
        action.setText(R.string.photo_save_local);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> saveCurrentImage());
    }

    @Override
    public void setupBackButton(Button back) {
        back.setText(R.string.photo_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
    }

    @Override
    public String resolveUrl(String url) {
        // Remote urls are loaded as they are.
        return BitmapUtils.nonEmptyOrNull(url);
    }
}

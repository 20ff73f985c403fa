/*
 * Preview pager that lets the user delete images and returns the URLs that remain. The action
 * button removes the current model. When it removes the last one the screen ends; otherwise the
 * adapter is rebuilt, which clamps the position. The back button confirms. Both exits put the URL
 * list under common.def.unique.key with RESULT_OK once anything was deleted, or RESULT_CANCELED
 * otherwise.
 */
package melon.android.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import melon.android.R;

import utils.BitmapUtils;

public class DeletablePhotoSwapActivity extends BasePhotoSwapActivity {
    /**
     * Set to RESULT_OK on the first delete and never reset.
     */
    private int resultCode = RESULT_CANCELED;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupActionButton(Button action) {
        action.setBackgroundResource(R.drawable.bt_delete);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultCode = RESULT_OK;
                if (previewModels.size() == 1) {
                    previewModels.remove(position);
                    finishWithImages();
                } else {
                    previewModels.remove(position);
                    setupAdapter();
                }
            }
        }));
    }

    @Override
    public void setupBackButton(Button back) {
        back.setBackgroundResource(R.drawable.bt_sure);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithImages();
            }
        }));
    }

    @Override
    public String resolveUrl(String url) {
        // URLs for which isFilesPath holds go through nonEmptyOrNull; all others are converted
        // with toFileUri.
        return BitmapUtils.isFilesPath(url) ? BitmapUtils.nonEmptyOrNull(url) :
                BitmapUtils.toFileUri(url);
    }

    private void finishWithImages() {
        Intent data = new Intent();
        data.putExtra("common.def.unique.key", toUrls(previewModels));
        setResult(resultCode, data);
        finish();
    }
}

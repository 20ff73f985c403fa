/*
 * Crop screen that loads the image named by the intent's data URI, shows it in a fixed-ratio
 * cropper and hands the crop back to the caller. The load goes through the shared ImageLoader with
 * this activity as the Picasso target. A loaded bitmap builds the cropper, and a failure ends with
 * RESULT_CANCELED. Confirming stores the cropped bitmap in the static BitmapUtils.cachedBitmap and
 * ends with RESULT_OK, so the caller reads the image from there rather than from the result
 * intent.
 */
package melon.android.ui.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.core.ImageLoader;
import com.cropper.CropImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import melon.android.R;
import melon.android.ui.base.BaseMobileActivity;

import utils.BitmapUtils;

public class CropActivity extends BaseMobileActivity implements Target {

    private RelativeLayout container;

    private CropImageView cropView;

    /**
     * Default 1:1 ratio, replaced in showCropper by positive image_width or image_height extras.
     */
    private int aspectWidth = 320;
    private int aspectHeight = 320;

    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        ImageLoader.getInstance().init(this);
        container = findViewById(R.id.container_layout);

        // Without a data URI, toString throws here and the screen ends with RESULT_CANCELED.
        try {
            Uri uri = getIntent().getData();
            String url = uri.toString();
            ImageLoader.getInstance().load(BitmapUtils.toFileUri(url), this);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCrop();
            }
        });
    }

    /**
     * Runs only after a successful load, so cropView stays null until then, and confirmCrop relies
     * on that.
     */
    private void showCropper(Bitmap bitmap) {
        cropView = new CropImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropView.setLayoutParams(layoutParams);
        // Clears the container so the cropper replaces whatever was shown while loading.
        container.removeAllViews();
        container.addView(cropView);
        cropView.setImageBitmap(bitmap);
        cropView.setFixedAspectRatio(true);
        // Extras of zero or less keep the default. For example, image_width 640 with no height
        // gives a 640:320 ratio.
        int w = getIntent().getIntExtra("image_width", -1);
        if (w > 0) {
            aspectWidth = w;
        }
        int h = getIntent().getIntExtra("image_height", -1);
        if (h > 0) {
            aspectHeight = h;
        }
        cropView.setAspectRatio(aspectWidth, aspectHeight);
        cropView.setGuidelines(1);
    }

    /**
     * Before the image has loaded there is no cropper, so the user gets a loading toast and the
     * screen stays open.
     */
    private void confirmCrop() {
        if (cropView != null) {
            Bitmap cropped = cropView.getCroppedImage();
            BitmapUtils.cachedBitmap = cropped;
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(CropActivity.this, R.string.image_loading, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // A failed load shows a short toast and cancels the screen.
        Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        showCropper(bitmap);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}

/*
 * Shows one remote image in a zoomable view, with a centered spinner while loading and a failure
 * message if loading fails. Each constructor builds the child views in initView and at once starts
 * the load through ImageLoader, with this container as the Picasso Target. Both Picasso callbacks
 * lead into bitmapLoaded, which hides the spinner, shows the image or the error text, sets
 * dataLoaded and tells the optional listener.
 */
package utils.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melon.android.R;
import com.core.ImageLoader;
import com.core.ViewFader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import utils.image.ImageOptions;
import utils.photoview.PhotoView;
import utils.photoview.PhotoViewAttacher;

public class ImageContainer extends RelativeLayout implements Target {
    private boolean dataLoaded = false;
    private String imageUrl;
    private ImageLoader imageLoader;
    private ImageLoadResultListener mImageLoadResult;
    private PhotoView scaleImageView;
    private ProgressBar loadingProgress;
    private TextView statusText;

    /**
     * imageUrl and the listener stay null here, so the load starts without a URL and no listener
     * is told of the outcome.
     */
    public ImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageContainer(Context context, String imageUrl, ImageLoadResultListener imageLoadResult) {
        super(context);
        // Both fields must be set before initView, because initView starts the load that reads
        // them.
        this.imageUrl = imageUrl;
        this.mImageLoadResult = imageLoadResult;
        initView();
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Routes taps on the PhotoView to the same listener, passing the tapped view, and also
        // registers the listener on the container itself.
        scaleImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(final View view, final float x, final float y) {
                l.onClick(view);
            }
        });
        super.setOnClickListener(l);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public PhotoView getView() {
        return scaleImageView;
    }

    private void initView() {
        imageLoader = ImageLoader.getInstance();
        loadingProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        // The progress bar and the status text share these centered params, so both sit in the
        // middle of the layout.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        loadingProgress.setLayoutParams(params);
        statusText = new TextView(getContext());
        statusText.setText(getContext().getString(R.string.load_image_failed));
        statusText.setTextSize(18f);
        statusText.setTextColor(getResources().getColor(R.color.white));
        statusText.setLayoutParams(params);
        statusText.setVisibility(GONE);
        scaleImageView = new PhotoView(getContext());
        scaleImageView.setVisibility(GONE);
        addView(statusText);
        addView(loadingProgress);
        // The PhotoView is added last, so it draws above the other two and fills the whole
        // container once it becomes visible.
        addView(scaleImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initImageScaler();
    }

    private void initImageScaler() {
        imageLoader.load(imageUrl, ImageOptions.errorIconOptions, this);
    }

    private void bitmapLoaded(Bitmap bitmap) {
        // A null bitmap marks a failure; onBitmapFailed passes null to reach this path.
        boolean failed = bitmap == null;
        loadingProgress.setVisibility(GONE);
        if (failed) {
            statusText.setVisibility(VISIBLE);
        } else {
            ViewFader.fadeIn(scaleImageView, 150);
            scaleImageView.setImageBitmap(bitmap);
            scaleImageView.setVisibility(VISIBLE);
        }
        // dataLoaded becomes true only when a bitmap arrived, and stays false after a failure.
        dataLoaded = !failed;
        if (mImageLoadResult != null)
            mImageLoadResult.onImageLoadResult(imageUrl, dataLoaded);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        bitmapLoaded(null);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        bitmapLoaded(bitmap);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public interface ImageLoadResultListener {
        void onImageLoadResult(String url, boolean success);
    }
}

// Stands in for the app's image-loading core (com.core.ImageLoader, not served): a facade that
// hands ImageView loads on to Universal-Image-Loader and bitmap loads for a Picasso Target on to
// Picasso. A null or empty URL ends in the target's failure callback.
package com.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    private Context context;

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Initialises the loaders once, with the application context; later calls do nothing. */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public void load(String url, Target target) {
        if (TextUtils.isEmpty(url)) {
            target.onBitmapFailed(null);
            return;
        }
        Picasso.with(context).load(url).into(target);
    }

    /**
     * Loads the bitmap into the target. The options' loading and failure images would only be
     * handed to the target's callbacks, which no caller's target reads.
     */
    public void load(String url, DisplayImageOptions options, Target target) {
        load(url, target);
    }

    public void loadImage(String url, Target target) {
        load(url, target);
    }
}

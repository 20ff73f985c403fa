// Stands in for the app's image-loading core (com.core.ImageLoader, not served): a facade that
// hands ImageView loads on to Universal-Image-Loader and bitmap loads for a Picasso Target on to
// Picasso. A null or empty URL ends in the target's failure callback.
package com.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class ImageLoader {

    private static volatile ImageLoader instance;

    private Context context;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /** Initialises the loaders once, with the application context; later calls do nothing. */
    public synchronized void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!uil.isInited()) {
            uil.init(ImageLoaderConfiguration.createDefault(this.context));
        }
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public void load(String url, Target target) {
        load(url, null, target);
    }

    /** Loads the bitmap into the target; the options give its loading and failure images. */
    public void load(String url, DisplayImageOptions options, Target target) {
        Drawable loading = null, failed = null;
        if (options != null && context != null) {
            if (options.shouldShowImageOnLoading()) {
                loading = options.getImageOnLoading(context.getResources());
            }
            if (options.shouldShowImageOnFail()) {
                failed = options.getImageOnFail(context.getResources());
            }
        }
        if (TextUtils.isEmpty(url)) {
            target.onPrepareLoad(loading);
            target.onBitmapFailed(failed);
            return;
        }
        if (context == null) {
            throw new IllegalStateException("ImageLoader.init(Context) must be called first");
        }
        RequestCreator request = Picasso.with(context).load(url).placeholder(loading);
        if (failed != null) {
            request.error(failed);
        }
        request.into(target);
    }

    public void loadImage(String url, Target target) {
        load(url, null, target);
    }
}

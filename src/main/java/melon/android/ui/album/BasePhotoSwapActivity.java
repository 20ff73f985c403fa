/*
 * Full-screen pager that previews a list of images passed in through the launching intent and
 * keeps a page counter in step with the pager. setupActivity reads the models and the start
 * position from the extras that start fills in. It then lets subclasses set up the action and back
 * buttons and builds the adapter. Subclasses also map each stored URL to a loadable one through
 * resolveUrl. Each page is an ImageContainer whose load result is matched back to its model and
 * marks it loaded, and tapping a page toggles the action bar and full-screen mode. Saving reloads
 * the current image through the shared ImageLoader with this activity as the Picasso target, and
 * onBitmapLoaded writes the bitmap to the gallery.
 */
package melon.android.ui.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.core.ImageLoader;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import melon.android.R;
import melon.android.ui.base.BaseMobileActivity;

import utils.CollectionUtil;
import utils.ImageSaver;
import utils.model.ablum.PreviewModel;
import utils.preview.ImageContainer;

public abstract class BasePhotoSwapActivity  extends BaseMobileActivity implements Target {
    /**
     * Key for the model list; start puts the list here and setupActivity reads it back as a
     * parcelable list.
     */
    public static final String EXTRA_DATAS = "extra_images";
    protected static final String EXTRA_POSITION = "default_position";

    /**
     * Replaced by the intent's list in setupActivity. The adapter is built on this same list
     * object, so removing an entry here changes which pages exist once setupAdapter rebuilds the
     * adapter.
     */
    public ArrayList<PreviewModel> previewModels = new ArrayList<>();
    protected ViewPager viewPager;
    /**
     * Index of the page on screen. It is set by the page listener and clamped in setupAdapter, and
     * saveCurrentImage and subclasses use it to pick the current model.
     */
    protected int position;
    private ImagePagerAdapter adapter;

    private TextView pageCountView;
    private View actionContainer;

    private ImageSaver imageSaver;

    /**
     * The index is not checked here. An index past the end is clamped to the last page in
     * setupAdapter.
     */
    public static <T extends BasePhotoSwapActivity> void start(Context context, Class<T> clazz, ArrayList<PreviewModel> previewModels, int position) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA_DATAS, previewModels);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Wraps each URL in a PreviewModel, keeping order. When CollectionUtil.isEmpty reports the
     * input empty, the result is a new empty list rather than null.
     */
    public static ArrayList<PreviewModel> toPreviewModels(ArrayList<String> urls) {
        ArrayList<PreviewModel> results = new ArrayList<>();
        if (!CollectionUtil.isEmpty(urls)) {
            for (String url : urls) {
                results.add(new PreviewModel(url));
            }
        }
        return results;
    }

    /**
     * Reverse of toPreviewModels: it collects each model's data URL in order, and returns an empty
     * list for empty input.
     */
    public static ArrayList<String> toUrls(ArrayList<PreviewModel> models) {
        ArrayList<String> results = new ArrayList<>();
        if (!CollectionUtil.isEmpty(models)) {
            for (PreviewModel model : models) {
                results.add(model.getDataUrl());
            }
        }
        return results;
    }

    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false, 0.2f).statusBarColor(R.color.black_80).init();
        // Fade-in on open, matched by the same transition in finish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.activity_preview_photo);
        imageSaver = new ImageSaver();
        // The launching intent must carry EXTRA_DATAS, because setupAdapter and the counter call
        // size() on this list.
        previewModels = getIntent().getParcelableArrayListExtra(EXTRA_DATAS);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        Button action = findViewById(R.id.photo_btn_action);
        // Both hooks run before viewPager is looked up, so viewPager is still null while they run;
        // only their click listeners may use it later.
        setupActionButton(action);

        Button back = findViewById(R.id.photo_btn_back);
        setupBackButton(back);

        actionContainer = findViewById(R.id.action_container);
        pageCountView = findViewById(R.id.photo_text);
        viewPager = findViewById(R.id.viewpager);
        // The listener stores each newly selected page in position so the counter, save and
        // subclass actions follow swipes.
        viewPager.setOnPageChangeListener(pageChangeListener);
        setupAdapter();
    }

    public abstract void setupActionButton(Button action);

    public abstract void setupBackButton(Button back);

    public abstract String resolveUrl(String url);

    /**
     * Shows a 1-based index. For example, position 0 of 5 models passes 1 and 5 to preview_count.
     */
    protected void updateCountText(int position) {
        pageCountView.setText(getString(R.string.preview_count, (position + 1), previewModels.size()));
    }

    /**
     * The container reports the URL it loaded, which is the resolved form. Matching therefore
     * checks whether that URL contains the model's raw data URL. The first model in list order
     * that matches takes the result, and the loop stops there. A null URL matches nothing.
     */
    private ImageContainer.ImageLoadResultListener dataLoadListener = new ImageContainer.ImageLoadResultListener() {
        @Override
        public void onImageLoadResult(String url, boolean result) {
            for (PreviewModel model : previewModels) {
                if (url != null) {
                    if (url.contains(model.getDataUrl())) {
                        model.setDataLoaded(result);
                        onDataLoaded(model);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Called after each matched load result with the updated model; the base version does nothing.
     */
    protected void onDataLoaded(PreviewModel model) {

    }

    /**
     * Clamps position before building the adapter. With 3 models and position 3, for example after
     * the last page was deleted, position becomes 2. setCurrentItem comes after setAdapter so the
     * pager has pages to select.
     */
    protected void setupAdapter() {
        if (position >= previewModels.size()) {
            position = previewModels.size() - 1;
        }
        adapter = new ImagePagerAdapter(previewModels, this);

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(position);

        // Refreshed directly so the label shows the clamped position.
        refreshCount();
    }

    private void refreshCount() {
        updateCountText(position);
    }

    /**
     * Creates one ImageContainer per model and uses that view itself as the page key.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<PreviewModel> images;
        private BasePhotoSwapActivity activity;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public ImagePagerAdapter(ArrayList<PreviewModel> images, BasePhotoSwapActivity activity) {
            this.images = images;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * Resolves the URL through the activity's subclass. It also adds the view to the
         * container, because the pager displays whatever instantiateItem attaches there.
         */
        public View createPageView(ViewGroup container, int position) {
            PreviewModel model = images.get(position);
            String url = model.getDataUrl();
            ImageContainer imageContainer = new ImageContainer(container.getContext(), activity.resolveUrl(url), dataLoadListener);
            container.addView(imageContainer, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles between two states: with the bar visible, it hides the bar
                    // and goes full screen; otherwise it shows the bar and leaves full screen.
                    if (actionContainer.getVisibility() == View.VISIBLE) {
                        setFullScreen(true);
                        actionContainer.setVisibility(View.GONE);
                    } else {
                        setFullScreen(false);
                        actionContainer.setVisibility(View.VISIBLE);
                    }
                }
            });

            return imageContainer;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            if (object != null)
                container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so an identity check is enough.
            return view == object;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade applies to the closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int page) {
            // Keeps position current so save and delete act on the page being viewed.
            position = page;
            refreshCount();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Receives the bitmap requested by saveCurrentImage and writes it to the gallery through
        // ImageSaver.
        if (bitmap != null)
            imageSaver.saveImageToGallery(bitmap, getApplicationContext());
    }

    /**
     * Saving needs the current model to have been marked loaded by dataLoadListener. Otherwise the
     * user gets a toast and nothing is requested. The load delivers its bitmap to onBitmapLoaded.
     */
    protected void saveCurrentImage() {
        PreviewModel previewModel = previewModels.get(position);
        if (!previewModel.isDataLoaded()) {
            Toast.makeText(this, R.string.toast_image_not_loaded, Toast.LENGTH_LONG).show();
            return;
        }

        previewModel = previewModels.get(position);
        if (previewModel.isDataLoaded()) {
            String url = previewModel.getDataUrl();
            ImageLoader.getInstance().load(resolveUrl(url), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar setup made for this activity in setupActivity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}

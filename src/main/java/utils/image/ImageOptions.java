/*
 * Holds shared Universal Image Loader display options, one set for each kind of image. Each set
 * shows a single placeholder while loading, when the URI is empty and when loading fails. The
 * static finals are built once, when the class is initialized.
 */
package utils.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

	public static final DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(melon.android.R.mipmap.icon_basic_loading)
			.showImageForEmptyUri(melon.android.R.mipmap.icon_basic_loading)
			.showImageOnFail(melon.android.R.mipmap.icon_basic_loading)
			.build();

	/**
	 * Both aliases point to the same instance as iconOptions, so icon, default and error images
	 * all show the same placeholder.
	 */
	public static final DisplayImageOptions defaultIconOptions = iconOptions;
	public static final DisplayImageOptions errorIconOptions = iconOptions;

	public static final DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(melon.android.R.mipmap.img_bannar_loading)
			.showImageForEmptyUri(melon.android.R.mipmap.img_bannar_loading)
			.showImageOnFail(melon.android.R.mipmap.img_bannar_loading)
			.build();

	public static final DisplayImageOptions goodsOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(melon.android.R.mipmap.img_goods_loading)
			.showImageForEmptyUri(melon.android.R.mipmap.img_goods_loading)
			.showImageOnFail(melon.android.R.mipmap.img_goods_loading)
			.build();

	public static final DisplayImageOptions userOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(melon.android.R.mipmap.icon_user_loading)
			.showImageForEmptyUri(melon.android.R.mipmap.icon_user_loading)
			.showImageOnFail(melon.android.R.mipmap.icon_user_loading)
			.build();

}

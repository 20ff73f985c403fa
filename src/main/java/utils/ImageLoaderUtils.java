/*
 * Loads avatar, banner and goods images into ImageViews through the shared ImageLoader singleton,
 * each with its own display options from ImageOptions. A null URL instead sets a local loading
 * placeholder at once.
 */
package utils;

import android.widget.ImageView;

import com.core.ImageLoader;

import melon.android.R;
import utils.image.ImageOptions;

public class ImageLoaderUtils
{
  /** 加载用户头像 */
  public static void loadUserAvatar(String url, ImageView imageView) {
    // Only null selects the placeholder; an empty string still goes to the loader.
    if (url == null) {
      imageView.setImageResource(R.mipmap.icon_user_loading);
    } else {
      ImageLoader.getInstance().displayImage(url, imageView,ImageOptions.userOptions);
    }
  }

  /** 加载轮播图广告数据 */
  public static void loadBannerImage(String url, ImageView imageView) {
    if (url == null) {
      imageView.setImageResource(R.mipmap.img_bannar_loading);
    } else {
      ImageLoader.getInstance().displayImage(url, imageView,ImageOptions.bannerOptions);
    }
  }

  /** 加载商品图片 */
  public static void loadGoodsImage(String url, ImageView imageView) {
    if (url == null) {
      imageView.setImageResource(R.mipmap.img_goods_loading);
    } else {
      ImageLoader.getInstance().displayImage(url, imageView,ImageOptions.goodsOptions);
    }
  }
}

package utils.image;

import com.core.c;

public class ImageOptions {

	/**
	 * Each set below passes the same drawable to all three builder calls. Their built options are
	 * shared as static constants.
	 */
	public static final c iconOptions = new c.a_2()
			.a(app.res.AppResources.mipmap.icon_basic_loading)
			.b(app.res.AppResources.mipmap.icon_basic_loading)
			.c(app.res.AppResources.mipmap.icon_basic_loading)
			.a();

	/**
	 * These aliases are the same instance as iconOptions, not separate copies.
	 */
	public static final c defaultIconOptions = iconOptions;
	public static final c errorIconOptions = iconOptions;

	public static final c bannerOptions = new c.a_2()
			.a(app.res.AppResources.mipmap.img_bannar_loading)
			.b(app.res.AppResources.mipmap.img_bannar_loading)
			.c(app.res.AppResources.mipmap.img_bannar_loading)
			.a();

	public static final c goodsOptions = new c.a_2()
			.a(app.res.AppResources.mipmap.img_goods_loading)
			.b(app.res.AppResources.mipmap.img_goods_loading)
			.c(app.res.AppResources.mipmap.img_goods_loading)
			.a();

	public static final c userOptions = new c.a_2()
			.a(app.res.AppResources.mipmap.icon_user_loading)
			.b(app.res.AppResources.mipmap.icon_user_loading)
			.c(app.res.AppResources.mipmap.icon_user_loading)
			.a();

}

/*
 * Declares the app's server endpoints as a Retrofit service interface. Retrofit turns each
 * abstract method into an HTTP request on a path relative to the base URL of the Retrofit instance
 * that creates it. Arguments travel in one String-to-String map. The POST methods send it as
 * form-encoded body fields. The home page GET sends it as URL query parameters. The version and
 * classification GETs take no arguments. Each response body becomes an HttpResponse<T>, where T is
 * the payload type of that endpoint, and is delivered as an RxJava 2 Observable. The endpoints
 * cover the user account, home page and catalogue, favourites, cart, addresses and orders. Several
 * paths share a payload type: many return List<GoodsModel>, and both order creation and payment
 * lookup return CreateOrderModel.
 */
package melon.android.utils.network.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import melon.android.model.AddressModel;
import melon.android.model.CenterInfoModel;
import melon.android.model.CreateOrderModel;
import melon.android.model.GoodsDetailModel;
import melon.android.model.GoodsModel;
import melon.android.model.IndexModel;
import melon.android.model.OrderDetailModel;
import melon.android.model.OrderModel;
import melon.android.model.ShopCartModel;
import melon.android.model.TypeModel;
import melon.android.model.UserModel;
import melon.android.utils.network.HttpResponse;
import melon.android.utils.upgrade.VersionResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MelonAPI {
    //获取版本信息
    @GET("version")
    Observable<HttpResponse<VersionResponse>> getVersion();

    //获取验证码
    @FormUrlEncoded
    @POST("user/getsms")
    Observable<HttpResponse<String>> getVerCode(@FieldMap Map<String, String> params);

    //登录
    @FormUrlEncoded
    @POST("user/register")
    Observable<HttpResponse<UserModel>> login(@FieldMap Map<String, String> params);

    //微信登录
    @FormUrlEncoded
    @POST("user/wxlogin")
    Observable<HttpResponse<UserModel>> getWXLoginInfo(@FieldMap Map<String, String> params);

    //获取个人中心信息
    @FormUrlEncoded
    @POST("user/get_center_info")
    Observable<HttpResponse<CenterInfoModel>> getCenterInfo(@FieldMap Map<String, String> params);

    //微信绑定
    @FormUrlEncoded
    @POST("user/bind_wx")
    Observable<HttpResponse<UserModel>> BindWX(@FieldMap Map<String, String> params);

    //绑定手机号
    @FormUrlEncoded
    @POST("user/bind_phone")
    Observable<HttpResponse<UserModel>> bindPhone(@FieldMap Map<String, String> params);

    //修改昵称
    @FormUrlEncoded
    @POST("user/fix_userinfo")
    Observable<HttpResponse<String>> updateNick(@FieldMap Map<String, String> params);

    //首页
    @GET("main")
    Observable<HttpResponse<IndexModel>> getIndexMainData(@QueryMap Map<String, String> params);

    //获取更多新品推荐
    @FormUrlEncoded
    @POST("newgoods")
    Observable<HttpResponse<List<GoodsModel>>> getMoreNewGoods(@FieldMap Map<String, String> params);

    //获取更多推荐商品
    @FormUrlEncoded
    @POST("recommend")
    Observable<HttpResponse<List<GoodsModel>>> getMoreRecommend(@FieldMap Map<String, String> params);

    //根据关键词搜索商品
    @FormUrlEncoded
    @POST("goods/search")
    Observable<HttpResponse<List<GoodsModel>>> searchRecommend(@FieldMap Map<String, String> params);

    //根据分类id获取相关分类下商品
    @FormUrlEncoded
    @POST("goods/class_details")
    Observable<HttpResponse<List<GoodsModel>>> getTypeDetailList(@FieldMap Map<String, String> params);

    //获取商品分类列表
    @GET("classification")
    Observable<HttpResponse<List<TypeModel>>> getClassification();

    //获取专题商品列表
    @FormUrlEncoded
    @POST("special")
    Observable<HttpResponse<List<GoodsModel>>> getSpecialList(@FieldMap Map<String, String> params);

    //根据商品id获取商品详情
    @FormUrlEncoded
    @POST("goods/details")
    Observable<HttpResponse<GoodsDetailModel>> getGoodsDetail(@FieldMap Map<String, String> params);

    //商品喜欢/取消喜欢
    @FormUrlEncoded
    @POST("goods/collection")
    Observable<HttpResponse<Integer>> postLike(@FieldMap Map<String, String> params);

    //获取用户喜欢的商品
    @FormUrlEncoded
    @POST("goods/get_collection")
    Observable<HttpResponse<List<GoodsModel>>> getCollectionData(@FieldMap Map<String, String> params);

    //添加商品到购物车
    @FormUrlEncoded
    @POST("shop/add_shopcar")
    Observable<HttpResponse<Integer>> postAddCart(@FieldMap Map<String, String> params);

    //删除购物车商品
    @FormUrlEncoded
    @POST("shop/del_shopcar")
    Observable<HttpResponse<Integer>> deleteGoodCart(@FieldMap Map<String, String> params);

    //获取用户购物车列表
    @FormUrlEncoded
    @POST("shop/get_shopcar")
    Observable<HttpResponse<List<ShopCartModel>>> getShopCartList(@FieldMap Map<String, String> params);

    //获取用户地址列表
    @FormUrlEncoded
    @POST("shop/get_address_list")
    Observable<HttpResponse<List<AddressModel>>> getAddressList(@FieldMap Map<String, String> params);

    //获取用户默认地址
    @FormUrlEncoded
    @POST("shop/get_default_address")
    Observable<HttpResponse<AddressModel>> getDefaultAddress(@FieldMap Map<String, String> params);

    //创建地址
    @FormUrlEncoded
    @POST("shop/add_user_address")
    Observable<HttpResponse<Integer>> createNewAddress(@FieldMap Map<String, String> params);

    //编辑地址
    @FormUrlEncoded
    @POST("shop/set_address")
    Observable<HttpResponse<Integer>> editNewAddress(@FieldMap Map<String, String> params);

    //修改用户默认地址
    @FormUrlEncoded
    @POST("shop/default_address")
    Observable<HttpResponse<Integer>> updateDefaultAddress(@FieldMap Map<String, String> params);

    //删除地址
    @FormUrlEncoded
    @POST("shop/del_address")
    Observable<HttpResponse<Integer>> deleteAddress(@FieldMap Map<String, String> params);

    //创建订单
    @FormUrlEncoded
    @POST("shop/add_order")
    Observable<HttpResponse<CreateOrderModel>> createOrder(@FieldMap Map<String, String> params);

    //查询订单支付状态
    @FormUrlEncoded
    @POST("shop/order_payment")
    Observable<HttpResponse<CreateOrderModel>> findOrder(@FieldMap Map<String, String> params);

    //回调,通知后台支付结果
    @FormUrlEncoded
    @POST("shop/notify_url")
    Observable<HttpResponse<Integer>> NotifyPay(@FieldMap Map<String, String> params);

    //获取订单列表
    @FormUrlEncoded
    @POST("shop/get_order_list")
    Observable<HttpResponse<List<OrderModel>>> getOrderData(@FieldMap Map<String, String> params);

    //根据id查询订单详情
    @FormUrlEncoded
    @POST("shop/get_order_details")
    Observable<HttpResponse<OrderDetailModel>> getOrderDetailData(@FieldMap Map<String, String> params);

    //删除订单
    @FormUrlEncoded
    @POST("shop/del_order")
    Observable<HttpResponse<Integer>> deleteOrder(@FieldMap Map<String, String> params);
}

/*
 * Wraps each endpoint of MelonAPI in its own BaseUseCase subclass, so callers work with one use
 * case per operation instead of the Retrofit interface. Every subclass overrides
 * buildUserCaseObservable in the same way: it builds a MelonAPI proxy from the inherited
 * mRetrofit, calls one endpoint with params, and maps the HttpResponse<T> through a new
 * ResponseChecker<T>. Subscribers therefore receive the bare payload T, never the envelope. The
 * type argument given to BaseUseCase always equals the payload type of the wrapped endpoint, which
 * keeps each chain type-correct. Two use cases, for version and classification, ignore params
 * because their endpoints take none.
 */
package melon.android.utils.network.api_usecase;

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
import melon.android.utils.network.BaseUseCase;
import melon.android.utils.network.ResponseChecker;
import melon.android.utils.network.api.MelonAPI;
import melon.android.utils.upgrade.VersionResponse;

/**
 * Holds no state of its own and serves only as a namespace for the static nested use cases, each
 * of which is created independently of the others.
 */
public class MelonUseCase {
    /**
     * 获取版本信息
     */
    public static class VersionUserCase extends BaseUseCase<VersionResponse> {
        /**
         * The override hook of BaseUseCase; params is a raw Map and is unused here, since the
         * version endpoint takes no arguments.
         */
        @Override
        protected Observable<VersionResponse> buildUserCaseObservable(Map params) {
            // A fresh MelonAPI proxy is made from mRetrofit on every build. ResponseChecker then
            // reduces HttpResponse<VersionResponse> to VersionResponse.
            return mRetrofit.create(MelonAPI.class)
                    .getVersion()
                    .map(new ResponseChecker<VersionResponse>());
        }
    }


    /**
     * 删除订单
     */
    public static class DeleteOrderUseCase extends BaseUseCase<Integer> {
        /**
         * The raw Map reaches a Map<String, String> parameter by unchecked conversion, so the
         * compiler no longer checks its entries and the caller must fill it with String keys and
         * values only.
         */
        @Override
        protected Observable<Integer> buildUserCaseObservable(Map params) {
            // Posts params form-encoded to shop/del_order; the Integer payload becomes the result
            // of this use case.
            return mRetrofit.create(MelonAPI.class)
                    .deleteOrder(params)
                    .map(new ResponseChecker<Integer>());
        }
    }

    /**
     * 根据id查询订单详情
     */
    public static class OrderDetailUseCase extends BaseUseCase<OrderDetailModel> {
        @Override
        protected Observable<OrderDetailModel> buildUserCaseObservable(Map params) {
            // Posts to shop/get_order_details and unwraps the single OrderDetailModel payload.
            return mRetrofit.create(MelonAPI.class)
                    .getOrderDetailData(params)
                    .map(new ResponseChecker<OrderDetailModel>());
        }
    }

    /**
     * 获取订单列表
     */
    public static class OrderUseCase extends BaseUseCase<List<OrderModel>> {
        @Override
        protected Observable<List<OrderModel>> buildUserCaseObservable(Map params) {
            // Posts to shop/get_order_list; the element type of the emitted list is fixed by the
            // ResponseChecker type argument, which must match the endpoint.
            return mRetrofit.create(MelonAPI.class)
                    .getOrderData(params)
                    .map(new ResponseChecker<List<OrderModel>>());
        }
    }

    /**
     * 回调,通知后台支付结果
     */
    public static class NotifyPayUseCase extends BaseUseCase<Integer> {
        @Override
        protected Observable<Integer> buildUserCaseObservable(Map params) {
            // Posts params to shop/notify_url through NotifyPay and emits the unwrapped Integer
            // payload.
            return mRetrofit.create(MelonAPI.class)
                    .NotifyPay(params)
                    .map(new ResponseChecker<Integer>());
        }
    }

    /**
     * 查询订单支付状态
     */
    public static class FindOrderUseCase extends BaseUseCase<CreateOrderModel> {
        /**
         * Shares CreateOrderModel as its result type with CreateOrderUseCase, because findOrder
         * returns HttpResponse<CreateOrderModel>.
         */
        @Override
        protected Observable<CreateOrderModel> buildUserCaseObservable(Map params) {
            // Posts to shop/order_payment, so every lookup is a fresh request and nothing is
            // cached here.
            return mRetrofit.create(MelonAPI.class)
                    .findOrder(params)
                    .map(new ResponseChecker<CreateOrderModel>());
        }
    }

    /**
     * 创建订单
     */
    public static class CreateOrderUseCase extends BaseUseCase<CreateOrderModel> {
        @Override
        protected Observable<CreateOrderModel> buildUserCaseObservable(Map params) {
            // Posts to shop/add_order; the created order arrives as CreateOrderModel.
            return mRetrofit.create(MelonAPI.class)
                    .createOrder(params)
                    .map(new ResponseChecker<CreateOrderModel>());
        }
    }

    /**
     * 删除地址
     */
    public static class DeleteAddressUseCase extends BaseUseCase<Integer> {
        @Override
        protected Observable<Integer> buildUserCaseObservable(Map params) {
            // Posts to shop/del_address and yields its Integer payload.
            return mRetrofit.create(MelonAPI.class)
                    .deleteAddress(params)
                    .map(new ResponseChecker<Integer>());
        }
    }

    /**
     * 修改用户默认地址
     */
    public static class UpdateDefaultAddressUseCase extends BaseUseCase<Integer> {
        @Override
        protected Observable<Integer> buildUserCaseObservable(Map params) {
            // Posts to shop/default_address and yields its Integer payload.
            return mRetrofit.create(MelonAPI.class)
                    .updateDefaultAddress(params)
                    .map(new ResponseChecker<Integer>());
        }
    }

    /**
     * 编辑地址
     */
    public static class EditAddressUseCase extends BaseUseCase<Integer> {
        @Override
        protected Observable<Integer> buildUserCaseObservable(Map params) {
            // Posts to shop/set_address; editing goes through a different path from creation but
            // has the same Integer result type.
            return mRetrofit.create(MelonAPI.class)
                    .editNewAddress(params)
                    .map(new ResponseChecker<Integer>());
        }
    }


    /**
     * 创建地址
     */
    public static class CreateAddressUseCase extends BaseUseCase<Integer> {
        @Override
        protected Observable<Integer> buildUserCaseObservable(Map params) {
            // Posts to shop/add_user_address and yields its Integer payload.
            return mRetrofit.create(MelonAPI.class)
                    .createNewAddress(params)
                    .map(new ResponseChecker<Integer>());
        }
    }


    /**
     * 获取用户默认地址
     */
    public static class DefaultAddressUseCase extends BaseUseCase<AddressModel> {
        @Override
        protected Observable<AddressModel> buildUserCaseObservable(Map params) {
            // Posts to shop/get_default_address; the result is one AddressModel, not a list.
            return mRetrofit.create(MelonAPI.class)
                    .getDefaultAddress(params)
                    .map(new ResponseChecker<AddressModel>());
        }
    }


    /**
     * 获取用户地址列表
     */
    public static class AddressListUseCase extends BaseUseCase<List<AddressModel>> {
        @Override
        protected Observable<List<AddressModel>> buildUserCaseObservable(Map params) {
            // Posts to shop/get_address_list and emits the whole List<AddressModel> at once.
            return mRetrofit.create(MelonAPI.class)
                    .getAddressList(params)
                    .map(new ResponseChecker<List<AddressModel>>());
        }
    }

    /**
     * 获取购物车列表
     */
    public static class CartListUseCase extends BaseUseCase<List<ShopCartModel>> {
        @Override
        protected Observable<List<ShopCartModel>> buildUserCaseObservable(Map params) {
            // Posts to shop/get_shopcar and emits the List<ShopCartModel> payload.
            return mRetrofit.create(MelonAPI.class)
                    .getShopCartList(params)
                    .map(new ResponseChecker<List<ShopCartModel>>());
        }
    }

    /**
     * 删除购物车商品
     */
    public static class DeleteGoodCartUseCase extends BaseUseCase<Integer> {
        @Override
        protected Observable<Integer> buildUserCaseObservable(Map params) {
            // Posts to shop/del_shopcar and yields its Integer payload.
            return mRetrofit.create(MelonAPI.class)
                    .deleteGoodCart(params)
                    .map(new ResponseChecker<Integer>());
        }
    }


    /**
     * 添加至购物车
     */
    public static class AddCartUseCase extends BaseUseCase<Integer> {
        @Override
        protected Observable<Integer> buildUserCaseObservable(Map params) {
            // Posts to shop/add_shopcar and yields its Integer payload.
            return mRetrofit.create(MelonAPI.class)
                    .postAddCart(params)
                    .map(new ResponseChecker<Integer>());
        }
    }

    /**
     * 喜欢列表
     */
    public static class CollectionListUseCase extends BaseUseCase<List<GoodsModel>> {
        @Override
        protected Observable<List<GoodsModel>> buildUserCaseObservable(Map params) {
            // Posts to goods/get_collection and emits the List<GoodsModel> payload.
            return mRetrofit.create(MelonAPI.class)
                    .getCollectionData(params)
                    .map(new ResponseChecker<List<GoodsModel>>());
        }
    }


    /**
     * 点赞接口
     */

    public static class GoodsLikeUseCase extends BaseUseCase<Integer> {
        @Override
        protected Observable<Integer> buildUserCaseObservable(Map params) {
            // Posts to goods/collection, a single endpoint for both directions of the toggle, and
            // yields its Integer payload.
            return mRetrofit.create(MelonAPI.class)
                    .postLike(params)
                    .map(new ResponseChecker<Integer>());
        }
    }

    /**
     * 商品详情
     */
    public static class GoodsDetailUseCase extends BaseUseCase<GoodsDetailModel> {
        @Override
        protected Observable<GoodsDetailModel> buildUserCaseObservable(Map params) {
            // Posts to goods/details and unwraps GoodsDetailModel.
            return mRetrofit.create(MelonAPI.class)
                    .getGoodsDetail(params)
                    .map(new ResponseChecker<GoodsDetailModel>());
        }
    }

    /**
     * 特殊专题列表
     */
    public static class SpecialDetailListUseCase extends BaseUseCase<List<GoodsModel>> {
        @Override
        protected Observable<List<GoodsModel>> buildUserCaseObservable(Map params) {
            // Posts to the special path and emits List<GoodsModel>.
            return mRetrofit.create(MelonAPI.class)
                    .getSpecialList(params)
                    .map(new ResponseChecker<List<GoodsModel>>());
        }
    }

    /**
     * 根据分类id获取商品列表
     */
    public static class TypeGoodsDetailListUseCase extends BaseUseCase<List<GoodsModel>> {
        @Override
        protected Observable<List<GoodsModel>> buildUserCaseObservable(Map params) {
            // Posts to goods/class_details and emits List<GoodsModel>.
            return mRetrofit.create(MelonAPI.class)
                    .getTypeDetailList(params)
                    .map(new ResponseChecker<List<GoodsModel>>());
        }
    }

    /**
     * 获取分类
     */
    public static class TypeGoodsUseCase extends BaseUseCase<List<TypeModel>> {
        /**
         * params is ignored, since getClassification takes no arguments.
         */
        @Override
        protected Observable<List<TypeModel>> buildUserCaseObservable(Map params) {
            // A GET on classification with nothing in the query; it emits List<TypeModel>.
            return mRetrofit.create(MelonAPI.class)
                    .getClassification()
                    .map(new ResponseChecker<List<TypeModel>>());
        }
    }

    /**
     * 根据关键词搜索商品
     */
    public static class SearchGoodsUseCase extends BaseUseCase<List<GoodsModel>> {
        @Override
        protected Observable<List<GoodsModel>> buildUserCaseObservable(Map params) {
            // Calls searchRecommend, which posts to goods/search, and emits List<GoodsModel>.
            return mRetrofit.create(MelonAPI.class)
                    .searchRecommend(params)
                    .map(new ResponseChecker<List<GoodsModel>>());
        }
    }

    /**
     * 获取更多推荐商品
     */
    public static class MoreRecommendGoodsUseCase extends BaseUseCase<List<GoodsModel>> {
        @Override
        protected Observable<List<GoodsModel>> buildUserCaseObservable(Map params) {
            // Posts to the recommend path and emits List<GoodsModel>.
            return mRetrofit.create(MelonAPI.class)
                    .getMoreRecommend(params)
                    .map(new ResponseChecker<List<GoodsModel>>());
        }
    }

    /**
     * 获取更多新品推荐
     */
    public static class MoreNewGoodsUseCase extends BaseUseCase<List<GoodsModel>> {
        @Override
        protected Observable<List<GoodsModel>> buildUserCaseObservable(Map params) {
            // Posts to the newgoods path and emits List<GoodsModel>.
            return mRetrofit.create(MelonAPI.class)
                    .getMoreNewGoods(params)
                    .map(new ResponseChecker<List<GoodsModel>>());
        }
    }

    /**
     * 首页数据
     */
    public static class MainUseCase extends BaseUseCase<IndexModel> {
        @Override
        protected Observable<IndexModel> buildUserCaseObservable(Map params) {
            // Unlike the other use cases that take params, this one sends them as URL query
            // parameters, because getIndexMainData is a GET with @QueryMap on the main path.
            return mRetrofit.create(MelonAPI.class)
                    .getIndexMainData(params)
                    .map(new ResponseChecker<IndexModel>());
        }
    }

    /**
     * Its build calls updateNick, which posts params to user/fix_userinfo; the result is the
     * String payload.
     */
    public static class ChangeNickPhoneUseCase extends BaseUseCase<String> {
        @Override
        protected Observable<String> buildUserCaseObservable(Map params) {
            return mRetrofit.create(MelonAPI.class)
                    .updateNick(params)
                    .map(new ResponseChecker<String>());
        }
    }

    /**
     * Calls bindPhone, which posts to user/bind_phone, and yields the UserModel payload.
     */
    public static class BindPhoneUseCase extends BaseUseCase<UserModel> {
        @Override
        protected Observable<UserModel> buildUserCaseObservable(Map params) {
            return mRetrofit.create(MelonAPI.class)
                    .bindPhone(params)
                    .map(new ResponseChecker<UserModel>());
        }
    }

    /**
     * Calls BindWX, which posts to user/bind_wx, and yields the UserModel payload.
     */
    public static class BindingWXUseCase extends BaseUseCase<UserModel> {
        @Override
        protected Observable<UserModel> buildUserCaseObservable(Map params) {
            return mRetrofit.create(MelonAPI.class)
                    .BindWX(params)
                    .map(new ResponseChecker<UserModel>());
        }
    }

    /**
     * Calls getCenterInfo, which posts to user/get_center_info, and yields CenterInfoModel.
     */
    public static class CenterInfoUseCase extends BaseUseCase<CenterInfoModel> {
        @Override
        protected Observable<CenterInfoModel> buildUserCaseObservable(Map params) {
            return mRetrofit.create(MelonAPI.class)
                    .getCenterInfo(params)
                    .map(new ResponseChecker<CenterInfoModel>());
        }
    }

    /**
     * Calls getWXLoginInfo, which posts to user/wxlogin, and yields UserModel, the same type as
     * the phone login.
     */
    public static class WXLoginUseCase extends BaseUseCase<UserModel> {
        @Override
        protected Observable<UserModel> buildUserCaseObservable(Map params) {
            return mRetrofit.create(MelonAPI.class)
                    .getWXLoginInfo(params)
                    .map(new ResponseChecker<UserModel>());
        }
    }


    /**
     * Calls login, which posts params to the user/register path, and yields the UserModel payload.
     */
    public static class LoginUseCase extends BaseUseCase<UserModel> {
        @Override
        protected Observable<UserModel> buildUserCaseObservable(Map params) {
            return mRetrofit.create(MelonAPI.class)
                    .login(params)
                    .map(new ResponseChecker<UserModel>());
        }
    }

    /**
     * Calls getVerCode, which posts to user/getsms, and yields the String payload.
     */
    public static class GetVerCodeUseCase extends BaseUseCase<String> {
        @Override
        protected Observable<String> buildUserCaseObservable(Map params) {
            return mRetrofit.create(MelonAPI.class)
                    .getVerCode(params)
                    .map(new ResponseChecker<String>());
        }
    }
}

/*
 * Turns a bound layout's root view into its binding object in two steps. First, getLayoutId maps
 * the root view's tag string to a layout resource id. Then getDataBinder maps that id to a new
 * instance of the paired binding class, built over the already-inflated view. The two tables must
 * list the same layouts: an unknown tag yields 0 and an unknown id yields null, so a layout
 * present in only one of them ends up with no binding. convertBrIdToString answers BR id lookups
 * from a one-entry table. The class keeps no state, so every answer depends only on its arguments.
 */
package android.databinding;

import android.view.View;

import melon.android.R;
import melon.android.binding.AddressEditBinding;
import melon.android.binding.AddressListBinding;
import melon.android.binding.ChangeNameBinding;
import melon.android.binding.CollectionEditBinding;
import melon.android.binding.GoodsDetailBinding;
import melon.android.binding.GoodsSpecBinding;
import melon.android.binding.GridRecyclerBinding;
import melon.android.binding.GridRefreshBinding;
import melon.android.binding.HeaderGridBinding;
import melon.android.binding.HeaderGridBinding2;
import melon.android.binding.HeaderSpringBinding;
import melon.android.binding.LoginCodeBinding;
import melon.android.binding.LoginFormBinding;
import melon.android.binding.OrderConfirmBinding;
import melon.android.binding.OrderDetailBinding;
import melon.android.binding.PayOrderBinding;
import melon.android.binding.PayResultBinding;
import melon.android.binding.RefreshRecyclerBinding;
import melon.android.binding.SearchBinding;
import melon.android.binding.SearchListBinding;
import melon.android.binding.ServiceBinding;
import melon.android.binding.SettingsBinding;
import melon.android.binding.TabPagerBinding;
import melon.android.binding.TabViewPagerBinding2;
import melon.android.binding.UserCenterBinding;
import melon.android.binding.UserProfileBinding;
import melon.android.binding.VersionBinding;
import melon.android.binding.WebVideoBinding;

/**
 * Stands in for the mapper the data-binding compiler generates; DataBindingUtil and
 * ViewDataBinding call it. Each bound layout carries the root tag "layout/<name>_0" and maps to
 * its hand-kept binding class. The app has no layout variables, so the only BR id is "_all".
 */
class DataBinderMapper {

    /**
     * The manifest's minSdkVersion. At 14 or more ViewDataBinding keeps the binding in the root
     * view's tag under com.android.databinding.library.R.id.dataBinding.
     */
    static final int TARGET_MIN_SDK = 19;

    /**
     * Holds no fields, so one instance can serve every lookup.
     */
    public DataBinderMapper() {
    }

    /**
     * Compares the id with each bound layout and returns a new binding that wraps the given root
     * view, or null when no layout matches. The pairings follow no naming rule and are kept here
     * by hand. For example, activity_feedback yields a LoginFormBinding, which is the binding type
     * MelonFeedBackActivity declares. Changing a pairing here therefore also means changing the
     * activity typed on it. The bindingComponent is handed to the constructor unchanged.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each layout id appears in exactly one check, so the order of the checks does not change
        // the result.
        if (layoutId == R.layout.activity_about_us) {
            return new VersionBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_address) {
            return new AddressListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_collection) {
            return new CollectionEditBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_create_address) {
            return new AddressEditBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_feedback) {
            return new LoginFormBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_goods_detail) {
            return new GoodsDetailBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_login) {
            return new LoginCodeBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_main) {
            return new TabViewPagerBinding2(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_more_goods) {
            return new RefreshRecyclerBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_order) {
            return new TabPagerBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_order_detail) {
            return new OrderDetailBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_order_pay) {
            return new PayOrderBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_pay_result) {
            return new PayResultBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_score) {
            return new GridRecyclerBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_search) {
            return new SearchBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_service) {
            return new ServiceBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_setting) {
            return new SettingsBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_settlement) {
            return new OrderConfirmBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_type_goods) {
            return new HeaderSpringBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_user_profile) {
            return new UserProfileBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.dialog_change_name) {
            return new ChangeNameBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_coupon) {
            return new HeaderGridBinding2(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_index) {
            return new SearchListBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_me) {
            return new UserCenterBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_order) {
            return new HeaderGridBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_type) {
            return new GridRefreshBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.shopcart_dialog_fragment) {
            return new GoodsSpecBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.video_enable_layout) {
            return new WebVideoBinding(bindingComponent, view);
        }
        // Reached for every layout id not listed above, so a new layout must be added here as well
        // as to getLayoutId before it gets a binding.
        return null;
    }

    /**
     * Always returns null, whatever views and id are given, so a layout inflated into several root
     * views gets no binding.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No bound layout has a <merge> root, so none binds several root views.
        return null;
    }

    /**
     * For instance, the tag "layout/fragment_me_0" yields R.layout.fragment_me, which
     * getDataBinder then turns into a UserCenterBinding. The trailing _0 must be present:
     * "layout/fragment_me" matches no case and yields 0.
     */
    int getLayoutId(String tag) {
        // A view without a tag gives null here. Returning early keeps the switch below from
        // running, since switching on a null String throws NullPointerException.
        if (tag == null) {
            return 0;
        }
        // String cases match exactly, including letter case, so a tag that differs by a single
        // character falls through to 0.
        switch (tag) {
            case "layout/activity_about_us_0":
                return R.layout.activity_about_us;
            case "layout/activity_address_0":
                return R.layout.activity_address;
            case "layout/activity_collection_0":
                return R.layout.activity_collection;
            case "layout/activity_create_address_0":
                return R.layout.activity_create_address;
            case "layout/activity_feedback_0":
                return R.layout.activity_feedback;
            case "layout/activity_goods_detail_0":
                return R.layout.activity_goods_detail;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_more_goods_0":
                return R.layout.activity_more_goods;
            case "layout/activity_order_0":
                return R.layout.activity_order;
            case "layout/activity_order_detail_0":
                return R.layout.activity_order_detail;
            case "layout/activity_order_pay_0":
                return R.layout.activity_order_pay;
            case "layout/activity_pay_result_0":
                return R.layout.activity_pay_result;
            case "layout/activity_score_0":
                return R.layout.activity_score;
            case "layout/activity_search_0":
                return R.layout.activity_search;
            case "layout/activity_service_0":
                return R.layout.activity_service;
            case "layout/activity_setting_0":
                return R.layout.activity_setting;
            case "layout/activity_settlement_0":
                return R.layout.activity_settlement;
            case "layout/activity_type_goods_0":
                return R.layout.activity_type_goods;
            case "layout/activity_user_profile_0":
                return R.layout.activity_user_profile;
            case "layout/dialog_change_name_0":
                return R.layout.dialog_change_name;
            case "layout/fragment_coupon_0":
                return R.layout.fragment_coupon;
            case "layout/fragment_index_0":
                return R.layout.fragment_index;
            case "layout/fragment_me_0":
                return R.layout.fragment_me;
            case "layout/fragment_order_0":
                return R.layout.fragment_order;
            case "layout/fragment_type_0":
                return R.layout.fragment_type;
            case "layout/shopcart_dialog_fragment_0":
                return R.layout.shopcart_dialog_fragment;
            case "layout/video_enable_layout_0":
                return R.layout.video_enable_layout;
        }
        // Android never assigns 0 as a resource id, so 0 marks an unknown or unbound layout.
        return 0;
    }

    /**
     * Bounds-checks the id before indexing, so only id 0 resolves, to the single key. Ids such as
     * -1 or 1 return null instead of throwing ArrayIndexOutOfBoundsException.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * The array index is the BR id being looked up, so entries must stay in BR id order.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all"};
    }
}

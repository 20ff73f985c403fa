/*
 * Checks the rules the screens rely on, each test on its own. The tests cover how ResponseChecker
 * and BaseResponseObserver turn a refused answer or a thrown exception into one onError call, and
 * how request params drop nulls. They cover price and duration formatting, when UserPreferences
 * answers a user, when a LazyLoadFragment loads, and that an ActionQueue keeps running after a pop
 * with nothing to pop. They also check that every layout binds to its binding class with all views
 * present, and that server refusals reach the screen as text or a toast. errors() and action() are
 * small builders that the tests feed their inputs to.
 */
package melon.android;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import melon.android.application.UserPreferences;
import melon.android.binding.*;
import melon.android.model.UserModel;
import melon.android.ui.activity.*;
import melon.android.ui.base.LazyLoadFragment;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.HttpResponse;
import melon.android.utils.network.ResponseChecker;
import melon.android.utils.network.RetrofitUtil;
import melon.android.utils.network.exception.ErrorCode;
import melon.android.utils.network.exception.HttpResponseException;
import melon.android.utils.network.params.PostRequestParams;
import me.yokeyword.fragmentation.queue.Action;
import me.yokeyword.fragmentation.queue.ActionQueue;
import retrofit2.HttpException;
import retrofit2.Response;
import utils.DateUtils;
import utils.PriceUtils;

import static melon.android.TestUsers.*;
import static org.junit.Assert.*;

/** The rules the screens rest on. */
@Config(qualifiers = "w360dp-h2400dp")
public class RulesTest extends MelonTestBase {

    @org.junit.After
    public void closeScreens() {
        // Destroys the screens the activity-based tests opened, after each test.
        closeAll();
    }

    static List<String> errors(Throwable e) {
        // Calls onError(Throwable) on a throwaway observer and records each callback it triggers
        // as "error|status|msg", or "success ..." for the success path; one entry means the
        // exception became exactly one error call.
        List<String> got = new ArrayList<>();
        new BaseResponseObserver<Object>() {
            @Override
            public void onSuccess(Object s) {
                got.add("success " + s);
            }

            @Override
            public void onError(String error, int status, String msg) {
                got.add(error + "|" + status + "|" + msg);
            }
        }.onError(e);
        return got;
    }

    @Test
    public void responseCheckerAndObserverMapAnswersAndErrors() {
        HttpResponse<String> refused = new HttpResponse<>();
        // A status of 1005 is non-zero, so apply throws HttpResponseException; the observer passes
        // errcode, status and errmsg on unchanged, giving "OUT_OF_STOCK|1005|库存不足".
        refused.status = 1005;
        refused.errcode = "OUT_OF_STOCK";
        refused.errmsg = "库存不足";
        try {
            new ResponseChecker<String>().apply(refused);
            fail("a non-zero status must throw");
        } catch (HttpResponseException e) {
            assertEquals("[OUT_OF_STOCK|1005|库存不足]", errors(e).toString());
        }
        // Network failures share the NETWORK_ERROR message with status 0 and differ only in the
        // message part: an unknown host and a timeout each get their own text, while any other
        // IOException repeats the NETWORK_ERROR message.
        String net = ErrorCode.NETWORK_ERROR.messge();
        assertEquals("[" + net + "|0|无网络连接]", errors(new UnknownHostException()).toString());
        assertEquals("[" + net + "|0|网络连接超时,请重试]", errors(new SocketTimeoutException()).toString());
        // An HTTP 500 maps to SERVER_ERROR, and both a Gson parse error and an
        // IllegalStateException with Gson's wrong-token text map to JSON_ERROR; only the prefix is
        // checked for these.
        HttpException http = new HttpException(Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "x")));
        assertTrue(errors(http).get(0).startsWith(ErrorCode.SERVER_ERROR.messge() + "|0|"));
        assertTrue(errors(new JsonParseException("bad")).get(0).startsWith(ErrorCode.JSON_ERROR.messge() + "|0|"));
        assertTrue(errors(new IllegalStateException("Expected BEGIN_OBJECT but was STRING")).get(0).startsWith(ErrorCode.JSON_ERROR.messge() + "|0|"));
        assertEquals("[" + net + "|0|" + net + "]", errors(new java.io.IOException("unexpected end of stream")).toString());
    }

    @Test
    public void requestParamsAreStringsWithoutNulls() {
        PostRequestParams post = new PostRequestParams();
        // A put with a null value leaves no entry, so only page_index comes back, as 2.
        post.put("page_index", 2);
        post.put("user_id", null);
        assertEquals("{page_index=2}", post.buildRequestParam().toString());
        // getInstance keeps the base URL it is given, here one pointing at a local port.
        assertEquals("http://127.0.0.1:9/other/", RetrofitUtil.getInstance("http://127.0.0.1:9/other/").baseUrl().toString());
    }

    @Test
    public void priceAndDateFormatting() {
        // A whole number prints without decimals.
        assertEquals("10", PriceUtils.formatTrimmedDecimal(10));
        // 90061000 ms is 86400000 (1 day) + 3600000 (1 h) + 60000 (1 min) + 1000 (1 s). Units
        // above the largest non-zero one are left out, zero units below it are kept, as "1小时0分0秒"
        // shows, and negative input prints as zero seconds.
        assertEquals("1天1小时1分1秒", DateUtils.formatDuration(90061000));
        assertEquals("1小时0分0秒", DateUtils.formatDuration(3600000));
        assertEquals("5秒", DateUtils.formatDuration(5000));
        assertEquals("0秒", DateUtils.formatDuration(-5));
    }

    @Test
    public void userPreferencesGiveAUserOnlyWhenLoggedIn() {
        UserPreferences p = UserPreferences.getInstance();
        // getUser answers null until the login flag is set, even after the user and token are
        // saved; clearUser also clears the flag.
        assertNull(p.getUser());
        UserModel u = newUser();
        p.saveUser(u);
        p.setToken(u.getAccess_token());
        assertNull("saved but not logged in", p.getUser());
        p.setLogin(true);
        assertEquals(u.getUser_id(), p.getUser().getUser_id());
        p.clearUser();
        assertNull(p.getUser());
        assertFalse(p.isLogin());
    }

    public static class Probe extends LazyLoadFragment {
        /**
         * Count of onLazyLoad calls, which must stay at one per fragment.
         */
        int loads;
        /**
         * Count of onVisible calls, one for each time the fragment becomes visible.
         */
        int shown;

        @Override
        protected void onLazyLoad(Bundle savedInstanceState) {
            loads++;
            // Gives the lazy fragment its view when it first loads.
            setContentView(new TextView(getActivity()));
        }

        @Override
        protected void onVisible() {
            shown++;
        }
    }

    @Test
    public void lazyFragmentLoadsOnceWhenFirstVisible() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added while hidden, the fragment does not load; the first visible hint loads it and
        // reports it shown, and a later hide and show only raises shown to 2.
        Probe hidden = new Probe();
        hidden.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hidden).commitNow();
        assertEquals(0, hidden.loads);
        hidden.setUserVisibleHint(true);
        assertEquals(1, hidden.loads);
        assertEquals(1, hidden.shown);
        hidden.setUserVisibleHint(false);
        hidden.setUserVisibleHint(true);
        assertEquals(1, hidden.loads);
        assertEquals(2, hidden.shown);
        // A fragment added with the default visible hint loads as soon as it is added.
        Probe visible = new Probe();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, visible).commitNow();
        assertEquals(1, visible.loads);
    }

    static Action action(int type, FragmentManager manager, List<String> ran, String name) {
        // The Action's run only records its name, so the test sees which queued actions ran and in
        // what order.
        Action action = new Action() {
            @Override
            public void run() {
                ran.add(name);
            }
        };
        action.action = type;
        action.fragmentManager = manager;
        return action;
    }

    @Test
    public void actionQueueGoesOnAfterAPopWithNoFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> ran = new ArrayList<>();
        ActionQueue queue = new ActionQueue(new Handler(Looper.getMainLooper()));
        // Type 1 is the pop, as its name says, on a manager with no fragments; the type-0 action
        // must still run after it once the looper has run for 1000 ms.
        queue.enqueue(action(1, host.getSupportFragmentManager(), ran, "pop"));
        queue.enqueue(action(0, host.getSupportFragmentManager(), ran, "next"));
        later(1000);
        assertEquals("[pop, next]", ran.toString());
    }

    @Test
    public void bindingMapperGivesEachLayoutItsBindingWithViews() throws Exception {
        // Layout ids alternate with the binding class each layout must produce.
        Object[] pairs = {R.layout.activity_about_us, VersionBinding.class, R.layout.activity_address, AddressListBinding.class,
                R.layout.activity_collection, CollectionEditBinding.class, R.layout.activity_create_address, AddressEditBinding.class,
                R.layout.activity_feedback, LoginFormBinding.class, R.layout.activity_goods_detail, GoodsDetailBinding.class,
                R.layout.activity_login, LoginCodeBinding.class, R.layout.activity_main, TabViewPagerBinding2.class,
                R.layout.activity_more_goods, RefreshRecyclerBinding.class, R.layout.activity_order, TabPagerBinding.class,
                R.layout.activity_order_detail, OrderDetailBinding.class, R.layout.activity_order_pay, PayOrderBinding.class,
                R.layout.activity_pay_result, PayResultBinding.class, R.layout.activity_score, GridRecyclerBinding.class,
                R.layout.activity_search, SearchBinding.class, R.layout.activity_service, ServiceBinding.class,
                R.layout.activity_setting, SettingsBinding.class, R.layout.activity_settlement, OrderConfirmBinding.class,
                R.layout.activity_type_goods, HeaderSpringBinding.class, R.layout.activity_user_profile, UserProfileBinding.class,
                R.layout.dialog_change_name, ChangeNameBinding.class, R.layout.fragment_coupon, HeaderGridBinding2.class,
                R.layout.fragment_index, SearchListBinding.class, R.layout.fragment_me, UserCenterBinding.class,
                R.layout.fragment_order, HeaderGridBinding.class, R.layout.fragment_type, GridRefreshBinding.class,
                R.layout.shopcart_dialog_fragment, GoodsSpecBinding.class, R.layout.video_enable_layout, WebVideoBinding.class};
        // The activity serves only as context, resources and layout inflater.
        Activity host = launch(MelonAboutUsActivity.class);
        for (int i = 0; i < pairs.length; i += 2) {
            int layout = (Integer) pairs[i];
            // The entry name labels each assertion.
            String name = host.getResources().getResourceEntryName(layout);
            // Both DataBindingUtil.bind on an inflated view and DataBindingUtil.inflate must yield
            // the paired class.
            ViewDataBinding bound = DataBindingUtil.bind(View.inflate(host, layout, null));
            assertNotNull(name, bound);
            assertEquals(name, pairs[i + 1], bound.getClass());
            assertEquals(name, pairs[i + 1], DataBindingUtil.inflate(host.getLayoutInflater(), layout, null, false).getClass());
            // Reflects over the binding's own declared fields; every public View field must be
            // non-null, so each view the binding names exists in the layout.
            for (Field f : bound.getClass().getDeclaredFields()) {
                if (View.class.isAssignableFrom(f.getType()) && java.lang.reflect.Modifier.isPublic(f.getModifiers())) {
                    assertNotNull(name + "." + f.getName(), f.get(bound));
                }
            }
        }
    }

    @Test
    public void backendRefusalsShowInTheApp() {
        // Goods id 999999 is unknown to the server, so the detail screen shows the refusal text;
        // clicking share afterwards leaves that text on screen.
        Intent unknown = intent(GoodsDetailActivity.class).putExtra(GoodsDetailActivity.EXTRA_GOODS_ID, "999999");
        GoodsDetailActivity d = launch(GoodsDetailActivity.class, unknown);
        awaitShown(d, "商品不存在");
        d.findViewById(R.id.mGoodDetailShare).performClick();
        assertTrue(shows(d, "商品不存在"));

        // Class id "99" is refused, and the refusal shows as a toast.
        Intent noClass = intent(MelonTypeGoodsActivity.class).putExtra("extra_id", "99").putExtra("extra_title", "x");
        launch(MelonTypeGoodsActivity.class, noClass);
        awaitToast("分类不存在");

        UserModel u = login();
        int a = address(u, "冯十三", true);
        // Three of goods 502 at 59.00 make the 177.00 total; the server refuses for stock, the
        // toast carries its message and the user ends up with no orders.
        MelonPayOrderActivity pay = launch(MelonPayOrderActivity.class,
                CartOrderTest.payIntent(u, a, "177.00", "[{\"goods_id\":502,\"number\":3,\"goods_price\":\"59.00\"}]"));
        ((PayOrderBinding) binding(pay)).payAliLayout.performClick();
        ((PayOrderBinding) binding(pay)).payOrderButton.performClick();
        awaitToast("手工编织草帽库存不足");
        assertEquals(0, orderIds(u, 0).size());
    }
}

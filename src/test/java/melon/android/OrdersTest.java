/*
 * Drives the order list and order detail screens in Robolectric against the test server. Each test
 * creates a logged-in user, an address and orders through TestUsers, and sets order statuses on
 * the server. It then launches UserOrderActivity or UserOrderDetailActivity and checks rows, tabs,
 * prompts and started intents. The static helpers find a MelonOrderFragment's grid by its
 * "order_type" argument, ask that fragment for its next page and build row views from the grid's
 * data adapter. The @Before step turns on PriceUtils.reloadOrdersOnVisible for every test, and the
 * @After step destroys every screen the test launched.
 */
package melon.android;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import melon.android.application.UserPreferences;
import melon.android.binding.*;
import melon.android.model.*;
import melon.android.ui.activity.*;
import melon.android.ui.fragment.MelonOrderFragment;
import utils.PriceUtils;
import utils.pulltoRefresh.HeaderFooterGridView;

import static melon.android.TestUsers.*;
import static org.junit.Assert.*;

/** Orders by status, order detail; order status texts and actions. */
@Config(qualifiers = "w360dp-h2400dp")
public class OrdersTest extends MelonTestBase {

    @org.junit.After
    public void closeScreens() {
        // Runs after each test, so screens from one test never receive the EventBus posts of the
        // next.
        closeAll();
    }

    @Before
    public void listsLoadOnShow() {
        // The flag is static, so it is set before each test rather than relying on whatever the
        // previous test left.
        PriceUtils.reloadOrdersOnVisible = true;
    }

    static UserOrderActivity orders(int position) {
        // The "order_position" extra is handed to the screen as is; the tests pass 0 and then read
        // the type-0 list.
        Intent i = intent(UserOrderActivity.class).putExtra("order_position", position);
        return launch(UserOrderActivity.class, i);
    }

    static HeaderFooterGridView list(UserOrderActivity a, int type, int expected) {
        // One-slot array so the lambda can hand the found grid out of waitFor.
        HeaderFooterGridView[] g = new HeaderFooterGridView[1];
        waitFor(expected + " orders of type " + type, () -> {
            // Fragments are searched again on every poll, because the fragment or its view may not
            // exist yet on early polls; if several match, the last one wins.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof MelonOrderFragment && f.getArguments().getInt("order_type") == type && f.getView() != null) {
                    g[0] = find(f.getView(), HeaderFooterGridView.class);
                }
            }
            // Done only when the data adapter, unwrapped from the header/footer wrapper, holds
            // exactly expected items, e.g. 10 for the first page of 12 orders; any other count
            // keeps waiting.
            return g[0] != null && data(g[0]) != null && data(g[0]).getCount() == expected;
        });
        return g[0];
    }

    static void loadMore(UserOrderActivity act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Only the all-orders fragment (order_type 0) is asked for its next page.
            if (f instanceof MelonOrderFragment && f.getArguments().getInt("order_type") == 0) {
                ((MelonOrderFragment) f).onLoadMore();
            }
        }
        // Runs the main looper for 200 ms so the page request's callbacks can run before the test
        // checks the list.
        later(200);
    }

    static View row(HeaderFooterGridView g, int i) {
        // Builds a fresh view for item i with no recycled view to reuse; the view is not attached
        // to the grid.
        return data(g).getView(i, null, g);
    }


    @Test
    public void ordersPageFilterByStatusCancelAndPayAgain() {
        UserModel u = login();
        int a = address(u, "钱七", true);
        // Twelve unpaid orders at 29.90 each; the first one placed is kept so it can be moved to
        // status 2 later.
        int first = order(u, a, 403, "29.90", 1);
        for (int i = 1; i < 12; i++) {
            order(u, a, 403, "29.90", 1);
        }
        server.setOrderStatus(first, 2);
        UserOrderActivity act = orders(0);
        // The first page shows 10 of the 12 orders.
        HeaderFooterGridView all = list(act, 0, 10);
        waitFor("order rows shown", () -> visibleTexts(all).contains(str(R.string.pay_order)));
        // Saving a copy with user id "0" makes the next page request fail at the server; the list
        // must keep its rows after the error toast.
        UserPreferences.getInstance().saveUser(stranger(u));
        loadMore(act);
        awaitToast("用户不存在");
        assertTrue("a failed page keeps the list", visibleTexts(all).contains(str(R.string.pay_order)));
        // With the real user back, the next load appends the remaining 2 orders, giving 12.
        UserPreferences.getInstance().saveUser(u);
        loadMore(act);
        list(act, 0, 12);

        TabPagerBinding tabs = binding(act);
        // Tab 2 lists only status-2 orders, here just the first order, which is matched by its
        // order number text.
        tabs.tabIndicator.getChildAt(2).performClick();
        HeaderFooterGridView toSend = list(act, 2, 1);
        assertEquals(str(R.string.order_number, orderDetail(first).get("order_num").getAsString()), text(row(toSend, 0), R.id.mOrderNumber));

        tabs.tabIndicator.getChildAt(1).performClick();
        // Tab 1 lists the 11 unpaid orders, 10 of them on the first page; row 0 is the newest,
        // which orderIds also answers first.
        HeaderFooterGridView toPay = list(act, 1, 10);
        View top = row(toPay, 0);
        int topId = orderIds(u, 1).get(0);
        // The second action button pays again; the intent carries the order id and the total
        // trimmed from "29.90" to "29.9".
        top.findViewById(R.id.mActionBtn2).performClick();
        Intent again = awaitStarted(MelonPayOrderActivity.class);
        assertEquals(topId, again.getIntExtra("order_id", 0));
        assertEquals("29.9", again.getStringExtra("total_bounds"));
        top.performClick();
        assertEquals(topId, awaitStarted(UserOrderDetailActivity.class).getIntExtra("order_id", 0));
        // Sets the flag again, as the @Before step does, after the screens started above and
        // before checking that the list reloads after the cancel.
        PriceUtils.reloadOrdersOnVisible = true;

        // Remembered so the test can tell when row 0 has changed to another order.
        String topNumber = str(R.string.order_number, orderDetail(topId).get("order_num").getAsString());
        // The first action button cancels after a prompt; once confirmed, the server's all-orders
        // list drops from 12 to 11 and the to-pay list's top row shows a different order number.
        top.findViewById(R.id.mActionBtn1).performClick();
        assertEquals("取消哦订单后无法恢复", promptText(act));
        confirm(act);
        waitFor("order cancelled", () -> orderIds(u, 0).size() == 11);
        waitFor("list reloaded", () -> !text(row(toPay, 0), R.id.mOrderNumber).equals(topNumber));
    }

    @Test
    public void orderRowsShowStatusTextAndActionsByStatus() {
        UserModel u = login();
        int a = address(u, "孙八", true);
        // Four orders; ids[0] stays unpaid and ids[1..3] get statuses 2, 3 and 4, so in the
        // newest-first list row 0 has status 4 and row 3 is the unpaid one.
        int[] ids = new int[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = order(u, a, 403, "29.90", 1);
            if (i > 0) {
                server.setOrderStatus(ids[i], i + 1);
            }
        }
        HeaderFooterGridView g = list(orders(0), 0, 4);
        // Expected status texts for rows 0 to 3, that is statuses 4, 3, 2 and the unpaid order.
        String[] texts = {"交易完成", "待收货", "待发货", "待支付"};
        for (int i = 0; i < 4; i++) {
            View r = row(g, i);
            assertEquals(texts[i], text(r, R.id.mOrderStatue));
            // Only the completed row 0 and the unpaid row 3 show the action container, and only
            // the unpaid row shows the second (pay) button.
            boolean actions = i == 0 || i == 3;
            assertEquals(texts[i], actions, r.findViewById(R.id.mActionContainer).getVisibility() == View.VISIBLE);
            if (actions) {
                assertEquals(texts[i], i == 3, r.findViewById(R.id.mActionBtn2).getVisibility() == View.VISIBLE);
            }
        }
        // The pay text formats the item count 1 and the price trimmed to "29.9".
        assertEquals(str(R.string.order_pay_bounds, 1, "29.9"), text(row(g, 0), R.id.mPayBoundsText));
    }

    @Test
    public void orderDetailShowsOrderPaysAgainAndDeletes() {
        UserModel u = login();
        int a = address(u, "周九", true);
        int id = order(u, a, 403, "29.90", 1);
        // The order_num that the detail screen must show; the test waits for it before the other
        // checks.
        String code = orderDetail(id).get("order_num").getAsString();
        Intent i = intent(UserOrderDetailActivity.class).putExtra("order_id", id);
        UserOrderDetailActivity d = launch(UserOrderDetailActivity.class, i);
        OrderDetailBinding b = binding(d);
        waitFor("detail", () -> b.orderNumber.getText().toString().equals(str(R.string.order_number, code)));
        // A new order is unpaid, so the pay button is shown and the second button offers to
        // cancel.
        assertEquals(str(R.string.order_statue, "待支付"), b.orderStatus.getText().toString());
        assertEquals(str(R.string.goods_price_format, "29.9"), b.actualMoney.getText().toString());
        assertTrue(b.addressText.getText().toString().contains("周九路1号"));
        assertTrue(b.payOrderBtn.isShown());
        assertEquals("取消订单", b.cancelOrderBtn.getText().toString());
        b.payOrderBtn.performClick();
        assertEquals(id, awaitStarted(MelonPayOrderActivity.class).getIntExtra("order_id", 0));

        // Completing the order on the server and posting a MessageEvenWXpayModel on the default
        // EventBus makes the open detail screen reload; pay is then hidden and the same button
        // deletes.
        server.setOrderStatus(id, 4);
        EventBus.getDefault().post(new MessageEvenWXpayModel(3, 0, ""));
        waitFor("reloaded", () -> b.orderStatus.getText().toString().equals(str(R.string.order_statue, "交易完成")));
        assertFalse(b.payOrderBtn.isShown());
        assertEquals("删除订单", b.cancelOrderBtn.getText().toString());
        // Deleting asks for confirmation, toasts, finishes the screen and removes the order, so
        // orderDetail answers null.
        b.cancelOrderBtn.performClick();
        confirm(d);
        awaitToast("订单删除成功");
        assertTrue(d.isFinishing());
        assertNull(orderDetail(id));

        // Without an "order_id" extra the screen shows its not-found text.
        UserOrderDetailActivity none = launch(UserOrderDetailActivity.class);
        awaitShown(none, str(R.string.bs_data_not_found));
    }
}

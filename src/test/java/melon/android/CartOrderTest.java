/*
 * Exercises the shopping cart tab, the settlement screen, the pay screen and the pay result screen
 * against the server data the helpers prepare. Each test logs in, seeds cart lines, addresses or
 * orders, launches the activity, and then compares shown texts with formatted string resources and
 * with the server-side state read back through helpers such as cartLines, orderIds and
 * orderDetail. Prices are checked as formatted strings, so one-cent rounding differences fail the
 * tests. The tall screen qualifier keeps every row of these short lists in the laid-out area, so
 * row(list, i) can reach each of them.
 */
package melon.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;

import melon.android.binding.*;
import melon.android.model.*;
import melon.android.ui.activity.*;
import melon.android.ui.fragment.MelonShopCartFragment;
import melon.android.wxapi.WXPayEntryActivity;
import utils.PriceUtils;

import static melon.android.TestUsers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Cart tab, settlement, pay, pay result; cart quantity bounds. */
@Config(qualifiers = "w360dp-h2400dp")
public class CartOrderTest extends MelonTestBase {

    /**
     * Runs after every test, so screens launched by one test are not left open for the next.
     */
    @org.junit.After
    public void closeScreens() {
        closeAll();
    }

    static View cart(UserModel u, Object... goodsAndNumbers) {
        // Arguments come in goods id, quantity pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last id.
        for (int i = 0; i < goodsAndNumbers.length; i += 2) {
            data("shop/add_shopcar", "user_id", u.getUser_id(), "goods_id", goodsAndNumbers[i], "number", goodsAndNumbers[i + 1]);
        }
        MelonMainActivity main = launch(MelonMainActivity.class);
        // Tab index 2 is the one holding MelonShopCartFragment, which the next line looks up.
        tab(main, 2);
        View root = fragment(main, MelonShopCartFragment.class).getView();
        RecyclerView list = root.findViewById(R.id.mHeaderGridView);
        // Waiting for one row per pair makes sure the cart has loaded from the server before
        // callers press anything.
        waitFor("cart lines", () -> count(list) == goodsAndNumbers.length / 2);
        return root;
    }


    @Test
    public void cartTotalsCheckedLinesEditsDeletesAndSettles() {
        UserModel u = login();
        View root = cart(u, 101, 2, 203, 1);
        RecyclerView list = root.findViewById(R.id.mHeaderGridView);
        // Lines start unchecked, so the total is 0.00 and settlement is disabled until something
        // is checked.
        assertEquals(str(R.string.total_cart_price, "0.00"), text(root, R.id.mTotalBounds));
        assertFalse(root.findViewById(R.id.mActionButton).isEnabled());
        root.findViewById(R.id.mCheckboxAll).performClick();
        assertEquals(str(R.string.total_cart_price, "227.90"), text(root, R.id.mTotalBounds));
        row(list, 0).findViewById(R.id.mAddNum).performClick();
        // One more unit of goods 101 adds 79.00: 227.90 + 79.00 = 306.90.
        assertEquals(str(R.string.total_cart_price, "306.90"), text(root, R.id.mTotalBounds));
        row(list, 0).findViewById(R.id.mDelNum).performClick();
        row(list, 1).findViewById(R.id.mGoodsCheckBox).performClick();
        // Back to 2 units with goods 203 unchecked leaves only 2 x 79.00 = 158.00, and the
        // select-all box clears itself.
        assertEquals(str(R.string.total_cart_price, "158.00"), text(root, R.id.mTotalBounds));
        assertFalse(((android.widget.CheckBox) root.findViewById(R.id.mCheckboxAll)).isChecked());

        root.findViewById(R.id.mActionButton).performClick();
        // Only checked lines go to settlement: one line, goods 101, quantity 2.
        ArrayList<ShopCartModel> settled = awaitStarted(MelonSettlementActivity.class).getParcelableArrayListExtra("extra_goods");
        assertEquals(1, settled.size());
        assertEquals(101, settled.get(0).getGoods_id());
        assertEquals(2, settled.get(0).getNumber());

        // Edit mode turns the action button into a delete button that removes the checked lines.
        root.findViewById(R.id.mEditButton).performClick();
        assertEquals(str(R.string.button_delete), text(root, R.id.mActionButton));
        root.findViewById(R.id.mActionButton).performClick();
        waitFor("101 deleted", () -> count(list) == 1);
        // After the delete the cart reloads with nothing checked, so the total returns to 0.00.
        waitFor("total of the reloaded cart", () -> text(root, R.id.mTotalBounds).equals(str(R.string.total_cart_price, "0.00")));
        assertFalse("nothing checked, nothing to delete", root.findViewById(R.id.mActionButton).isEnabled());
        // The server keeps only goods 203, which shows the delete reached the backend and not just
        // the list.
        assertEquals(1, cartLines(u).size());
        assertEquals(203, cartLines(u).get(0).getAsJsonObject().get("goods_id").getAsInt());
    }

    @Test
    public void cartQuantityStaysBetweenOneAndStock() {
        // Goods 502 has a stock of 2, so the line starts at the upper bound.
        View root = cart(login(), 502, 2);   // stock 2
        View line = row(root.findViewById(R.id.mHeaderGridView), 0);
        line.findViewById(R.id.mAddNum).performClick();
        // Adding past the stock shows the sku_less toast, and the quantity stays at 2.
        awaitToast(str(R.string.sku_less));
        assertEquals("2", text(line, R.id.mGoodsNum));
        line.findViewById(R.id.mDelNum).performClick();
        assertEquals("1", text(line, R.id.mGoodsNum));
        line.findViewById(R.id.mDelNum).performClick();
        // Decreasing below 1 shows the goods_num_min toast instead, so the quantity never drops
        // under 1.
        awaitToast(str(R.string.goods_num_min));
        assertEquals("1", text(line, R.id.mGoodsNum));
    }

    static ArrayList<ShopCartModel> goods(String json) {
        // Gson parses leniently, so the single-quoted, unquoted-key JSON passed by the tests is
        // accepted.
        return new Gson().fromJson(json, new TypeToken<ArrayList<ShopCartModel>>() { }.getType());
    }

    @Test
    public void settlementShowsDefaultOrPickedAddressAndSubmits() {
        UserModel u = login();
        // The first address is the default, so settlement shows it before anything is picked.
        address(u, "张三", true);
        // The id of the non-default address is kept to check which address_id reaches the pay
        // screen.
        int office = address(u, "李四", false);
        Intent intent = intent(MelonSettlementActivity.class).putParcelableArrayListExtra("extra_goods",
                goods("[{goods_id:101,goods_name:'纯棉圆领T恤',goods_price:'79.00',number:2,goods_stock:50}]"));
        MelonSettlementActivity s = launch(MelonSettlementActivity.class, intent);
        OrderConfirmBinding b = binding(s);
        waitFor("default address", () -> b.fullAddressContainer.isShown());
        assertEquals(str(R.string.address_name, "张三", "13900000000"), b.recipientText.getText().toString());
        assertEquals(str(R.string.goods_price_format, "158.00"), b.totalBoundsText.getText().toString());
        assertEquals(str(R.string.settlement_goods_num, 2), b.totalGoodsText.getText().toString());

        // Tapping the address opens the address list in picking mode, marked by can_click true.
        b.fullAddressContainer.performClick();
        Intent pick = awaitStarted(UserAddressActivity.class);
        assertTrue(pick.getBooleanExtra("can_click", false));
        UserAddressActivity list = launch(UserAddressActivity.class, pick);
        // Row 1 is the second address added. Picking it sets RESULT_OK, and that result is fed
        // back into the settlement screen by hand.
        row(((melon.android.binding.AddressListBinding) binding(list)).headerGridView, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(str(R.string.address_name, "李四", "13900000000"), b.recipientText.getText().toString());

        // Submitting opens the pay screen with a pay_model holding the total, the picked address
        // id and goods_list as a JSON array string.
        b.actionButton.performClick();
        PayOrderModel order = awaitStarted(MelonPayOrderActivity.class).getParcelableExtra("pay_model");
        assertEquals("158.00", order.getTotalPayment());
        assertEquals(String.valueOf(office), order.getAddress_id());
        JsonObject line = new Gson().fromJson(order.getGoods_list(), com.google.gson.JsonArray.class).get(0).getAsJsonObject();
        assertEquals(101, line.get("goods_id").getAsInt());
        assertEquals(2, line.get("number").getAsInt());

        // The second login() comes before relaunching the same intent; that screen then shows the
        // empty-address state and refuses to submit with a toast.
        login();
        MelonSettlementActivity none = launch(MelonSettlementActivity.class, intent);
        OrderConfirmBinding nb = binding(none);
        waitFor("no address", () -> nb.emptyAddressContainer.isShown());
        nb.actionButton.performClick();
        awaitToast(str(R.string.settlement_no_address));
    }

    /**
     * Builds the pay screen intent directly from a PayOrderModel, skipping the settlement screen.
     */
    static Intent payIntent(UserModel u, int addressId, String total, String goodsList) {
        PayOrderModel m = new PayOrderModel();
        m.setUser_id(u.getUser_id());
        m.setTotalPayment(total);
        m.setAddress_id(String.valueOf(addressId));
        m.setPay_type("");
        m.setGoods_list(goodsList);
        return intent(MelonPayOrderActivity.class).putExtra("pay_model", m);
    }

    /**
     * As the test reads them, orderIds with 0 lists all of the user's orders, 1 the open ones and
     * 2 the paid ones; these match the orders_status values checked in the next test.
     */
    @Test
    public void payCreatesOrderPaysByAlipayOrWeChatAndAsksBeforeLeaving() {
        UserModel u = login();
        int a = address(u, "王五", true);
        Intent intent = payIntent(u, a, "79.80", "[{\"goods_id\":402,\"number\":2,\"goods_price\":\"39.90\"}]");
        MelonPayOrderActivity pay = launch(MelonPayOrderActivity.class, intent);
        PayOrderBinding b = binding(pay);
        assertEquals(str(R.string.order_price_format, "79.80"), b.orderPriceText.getText().toString());
        // Paying without choosing a method only shows a toast, and no order is created.
        b.payOrderButton.performClick();
        awaitToast(str(R.string.please_choose_pay));
        assertEquals(0, orderIds(u, 0).size());

        b.payWxLayout.performClick();
        b.payOrderButton.performClick();
        // Choosing payWxLayout still creates the order before the missing-app toast, so the count
        // becomes 1.
        awaitToast(str(R.string.without_install_wx));
        assertEquals(1, orderIds(u, 0).size());

        b.payAliLayout.performClick();
        // Sets the result the next Ali pay call returns. A successful pay opens WXPayEntryActivity
        // with response code 0 and creates a second order.
        PayTask.setNextResult("9000");
        b.payOrderButton.performClick();
        Intent result = awaitStarted(WXPayEntryActivity.class);
        assertEquals(0, result.getIntExtra("extra_resp_code", -1));
        assertEquals(2, orderIds(u, 0).size());
        launch(WXPayEntryActivity.class, result);
        // Launching the result page is what closes the pay page and marks the order paid.
        waitFor("pay page closed by the result", pay::isFinishing);
        waitFor("order marked paid", () -> !orderIds(u, 2).isEmpty());
        int paidId = orderIds(u, 2).get(0);

        // Reopening by order_id and total_bounds reuses an existing order; the price is shown
        // exactly as given, 79.8.
        Intent again = intent(MelonPayOrderActivity.class).putExtra("order_id", paidId).putExtra("total_bounds", "79.8");
        MelonPayOrderActivity repay = launch(MelonPayOrderActivity.class, again);
        PayOrderBinding rb = binding(repay);
        assertEquals(str(R.string.order_price_format, "79.8"), rb.orderPriceText.getText().toString());
        rb.payAliLayout.performClick();
        rb.payOrderButton.performClick();
        // Paying an order that is already paid is refused with a toast.
        awaitToast("订单已支付");

        // The open order is the one left unpaid by the payWxLayout attempt.
        int openId = orderIds(u, 1).get(0);
        MelonPayOrderActivity open = launch(MelonPayOrderActivity.class, again.putExtra("order_id", openId));
        ((PayOrderBinding) binding(open)).payAliLayout.performClick();
        ((PayOrderBinding) binding(open)).payOrderButton.performClick();
        // With no result set, the Ali pay result arrives as code 1. The order count stays at 2, so
        // paying an existing order creates no new one.
        assertEquals("unpaid by default", 1, awaitStarted(WXPayEntryActivity.class).getIntExtra("extra_resp_code", -1));
        assertEquals(2, orderIds(u, 0).size());

        // The first back press is handled and only asks for confirmation; confirm() is what closes
        // the page.
        assertTrue(back(open));
        assertFalse(open.isFinishing());
        confirm(open);
        assertTrue(open.isFinishing());
    }

    /**
     * Sets the last order in PriceUtils from the server's order number and time, then opens the
     * result page. A null code leaves out the type and response-code extras, so the result must be
     * delivered later through onResp.
     */
    static WXPayEntryActivity result(int orderId, Integer code) {
        JsonObject o = orderDetail(orderId);
        PriceUtils.setLastOrder(o.get("order_num").getAsString(), o.get("orders_time").getAsString());
        Intent i = intent(WXPayEntryActivity.class);
        if (code != null) {
            i.putExtra("extra_type", 1).putExtra("extra_resp_code", code);
        }
        return launch(WXPayEntryActivity.class, i);
    }

    @Test
    public void payResultShowsOutcomeNotifiesAndOpensOrders() {
        UserModel u = login();
        int a = address(u, "赵六", true);
        // Goods 501 at 89.00, quantity 1, to the default address.
        int paid = order(u, a, 501, "89.00", 1);
        WXPayEntryActivity ok = result(paid, 0);
        PayResultBinding b = binding(ok);
        assertEquals(str(R.string.order_pay_success), b.payResultText.getText().toString());
        // The will-close countdown is hidden after a successful payment.
        assertFalse(b.willCloseText.isShown());
        // The success page reports the payment to the server, which sets orders_status to 2.
        waitFor("notified paid", () -> orderDetail(paid).get("orders_status").getAsInt() == 2);
        b.openOrderButton.performClick();
        // The open-order button starts UserOrderActivity at position 0 and closes the result page.
        assertEquals(0, awaitStarted(UserOrderActivity.class).getIntExtra("order_position", -1));
        assertTrue(ok.isFinishing());

        int failed = order(u, a, 501, "89.00", 1);
        // Heard records the pay results announced while the failed result page starts, and stop()
        // ends the recording.
        Heard heard = new Heard();
        WXPayEntryActivity ko = result(failed, 1);
        heard.stop();
        // A failed payment must not be announced with return code 0.
        assertNotEquals("a failed payment is not announced as paid", 0, heard.payResults.get(0).getReturn_code());
        PayResultBinding kb = binding(ko);
        assertEquals(str(R.string.order_pay_fail), kb.payResultText.getText().toString());
        later(1000);
        String closing = kb.willCloseText.getText().toString();
        // After one second the countdown text contains 59分 and is longer than the bare template,
        // so the remaining time is filled in.
        assertTrue(closing, closing.contains("59分") && closing.length() > str(R.string.mine_order_will_close, "").length());
        later(100);
        // A failed payment leaves the order open, with status 1.
        assertEquals(1, orderDetail(failed).get("orders_status").getAsInt());

        int wx = order(u, a, 501, "89.00", 1);
        WXPayEntryActivity fromWx = result(wx, null);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // Calling onResp directly delivers the same outcome that arrives from the payment app when
        // no extras were given.
        fromWx.onResp(resp);
        assertEquals(str(R.string.order_pay_success), ((PayResultBinding) binding(fromWx)).payResultText.getText().toString());
        waitFor("notified paid", () -> orderDetail(wx).get("orders_status").getAsInt() == 2);
    }
}

/*
 * Robolectric tests of the signed-in user's screens: addresses, collections, the me tab, login by
 * SMS code or WeChat, profile, settings, customer service, score and coupons. Each test either
 * stays a guest or calls login(), launches activities, drives them through their data-binding
 * classes and waits for toasts, started intents or view text. Results are checked on screen, in
 * UserPreferences and in the server's records through helpers such as addresses(u), register and
 * data. A test can swap the saved user for stranger(u) so that server calls fail, then restore u.
 * closeScreens runs after every test.
 */
package melon.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import melon.android.application.UserPreferences;
import melon.android.binding.*;
import melon.android.model.UserModel;
import melon.android.ui.activity.*;
import melon.android.wxapi.WXEntryActivity;

import static melon.android.TestUsers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, collections, me tab, login, profile, settings, service, score, coupons. */
@Config(qualifiers = "w360dp-h2400dp")
public class UserTest extends MelonTestBase {

    /**
     * Runs after every test so that screens one test leaves open are closed before the next test
     * begins.
     */
    @org.junit.After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Reads field name of address i, counted in the order addresses(u) returns them. An index out
     * of range throws from the Gson array. A missing field gives null from get, so getAsString
     * then throws.
     */
    static String addressField(UserModel u, int i, String name) {
        return addresses(u).get(i).getAsJsonObject().get(name).getAsString();
    }

    @Test
    public void addressesCreateListSetDefaultDeleteAndEdit() {
        UserModel u = login();
        UserAddressActivity list = launch(UserAddressActivity.class);
        AddressListBinding b = binding(list);
        // The newly logged-in user must have no address yet, so the list opens on its empty text.
        awaitShown(list, str(R.string.empty_address_list));
        b.createAddressBtn.performClick();
        Intent create = awaitStarted(MelonCreateAddressActivity.class);
        MelonCreateAddressActivity c = launch(MelonCreateAddressActivity.class, create);
        AddressEditBinding cb = binding(c);
        // Saving with every field empty must toast the incomplete message; the form is filled only
        // afterwards.
        cb.createAddressBtn.performClick();
        awaitToast(str(R.string.address_edit_incomplete));
        cb.editName.setText("吴十");
        cb.editMobile.setText("13711112222");
        cb.editAddress.setText("吴十路2号");
        // The checked switch saves the address as default, which the server records as isDefault
        // "1".
        cb.switchButton.setChecked(true);
        cb.createAddressBtn.performClick();
        // Waits for the create screen to close with RESULT_OK, which is what the list screen waits
        // for before it reloads.
        waitFor("saved", c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals("吴十路2号", addressField(u, 0, "user_address"));
        assertEquals("1", addressField(u, 0, "isDefault"));

        // The second address is stored through the helper, not the form. Handing the list the
        // create intent with RESULT_OK then makes it reload and show both addresses.
        address(u, "郑十一", false);
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, null);
        waitFor("two addresses", () -> count(b.headerGridView) == 2);
        awaitShown(list, "吴十路2号");
        // Ticking default on row 1 moves the flag from the first stored address to the second:
        // index 1 becomes "1" and index 0 becomes "0". This also shows that rows follow the stored
        // order.
        row(b.headerGridView, 1).findViewById(R.id.mCheckDefault).performClick();
        awaitToast("修改默认地址成功");
        assertEquals("1", addressField(u, 1, "isDefault"));
        assertEquals("0", addressField(u, 0, "isDefault"));

        // Deleting row 0, the first address, goes through a confirm dialog. Afterwards only the
        // address from the helper is left on screen and on the server.
        row(b.headerGridView, 0).findViewById(R.id.mDelBtn).performClick();
        confirm(list);
        waitFor("deleted", () -> count(b.headerGridView) == 1 && addresses(u).size() == 1);
        assertEquals("郑十一", addressField(u, 0, "name"));

        // The edit screen opens prefilled from the row's address. Saving must update that record
        // in place, so the count stays 1 while the name changes.
        row(b.headerGridView, 0).findViewById(R.id.mEditBtn).performClick();
        Intent edit = awaitStarted(MelonCreateAddressActivity.class);
        MelonCreateAddressActivity e = launch(MelonCreateAddressActivity.class, edit);
        AddressEditBinding eb = binding(e);
        assertEquals("郑十一", eb.editName.getText().toString());
        eb.editName.setText("郑十二");
        eb.createAddressBtn.performClick();
        waitFor("edited", e::isFinishing);
        assertEquals("郑十二", addressField(u, 0, "name"));
        assertEquals(1, addresses(u).size());
        // A fresh list still shows the street set by the address helper, because the edit changed
        // only the name.
        awaitShown(launch(UserAddressActivity.class), "郑十一路1号");
    }

    @Test
    public void collectionsListPageAndOpenGoods() {
        UserModel u = login();
        UserCollectionActivity empty = launch(UserCollectionActivity.class);
        awaitShown(empty, str(R.string.empty_collection_goods));
        // Eleven ids, one more than the ten rows the first page shows, so load-more must add
        // exactly one row. The list ends with 403, 402, so the newest entry is not the largest id.
        int[] ids = {101, 102, 103, 201, 202, 203, 301, 302, 401, 403, 402};
        for (int id : ids) {
            data("goods/collection", "user_id", u.getUser_id(), "goods_id", id);
        }
        UserCollectionActivity c = launch(UserCollectionActivity.class);
        CollectionEditBinding b = binding(c);
        waitFor("first page", () -> count(b.headerGridView) == 10);
        awaitShown(c, "陶瓷马克杯");
        // While stranger(u) is the saved user, load-more fails with a server toast. The rows
        // already shown must stay.
        UserPreferences.getInstance().saveUser(stranger(u));
        c.onLoadmore();
        awaitToast("用户不存在");
        assertTrue("a failed page keeps the list", shows(c, "陶瓷马克杯"));
        UserPreferences.getInstance().saveUser(u);
        c.onLoadmore();
        waitFor("second page", () -> count(b.headerGridView) == 11);
        // Row 0 is 402, the last id inserted, so the list runs newest first rather than by id.
        row(b.headerGridView, 0).performClick();
        assertEquals("402", awaitStarted(GoodsDetailActivity.class).getStringExtra(GoodsDetailActivity.EXTRA_GOODS_ID));

        // A refresh that fails clears the list back to its empty text. The spring header must
        // still scroll back to 0.
        UserPreferences.getInstance().saveUser(stranger(u));
        pullDown(b.springView);
        awaitShown(c, str(R.string.empty_collection_goods));
        waitFor("a failed refresh lets the header go", () -> b.springView.getScrollY() == 0);
    }

    /**
     * Switches to tab 3, waits until the me page has put its nick view in the tree, and returns
     * the binding that owns that view.
     */
    static UserCenterBinding me(MelonMainActivity main) {
        tab(main, 3);
        waitFor("me tab", () -> main.findViewById(R.id.mUserNick) != null);
        return DataBindingUtil.findBinding(main.findViewById(R.id.mUserNick));
    }

    @Test
    public void meTabShowsUserAndOpensEntriesOrLogin() {
        MelonMainActivity guest = launch(MelonMainActivity.class);
        UserCenterBinding g = me(guest);
        assertEquals(str(R.string.not_login_nick), g.userNick.getText().toString());
        // A guest who taps an entry is sent to the login screen instead of the entry.
        g.collectionText.performClick();
        assertNotNull(awaitStarted(MelonLoginActivity.class));

        UserModel u = login();
        data("goods/collection", "user_id", u.getUser_id(), "goods_id", 101);
        MelonMainActivity main = launch(MelonMainActivity.class);
        UserCenterBinding m = me(main);
        assertEquals(u.getUser_name(), m.userNick.getText().toString());
        // One stored collection must appear through the collection_format string with "1".
        waitFor("counts", () -> m.collectionText.getText().toString().equals(str(R.string.collection_format, "1")));
        m.waitPayBadge.performClick();
        // The order badges open the orders screen at a tab index: wait-pay opens 1 and finished
        // opens 4.
        assertEquals(1, awaitStarted(UserOrderActivity.class).getIntExtra("order_position", -1));
        m.finishBadge.performClick();
        assertEquals(4, awaitStarted(UserOrderActivity.class).getIntExtra("order_position", -1));
        m.collectionText.performClick();
        awaitStarted(UserCollectionActivity.class);
        m.couponText.performClick();
        awaitStarted(MelonCouponActivity.class);
        m.serviceBtn.performClick();
        awaitStarted(MelonServiceActivity.class);
        m.settings.performClick();
        awaitStarted(UserSettingActivity.class);
        m.userNick.performClick();
        awaitStarted(MelonUserProfileActivity.class);
        m.invoiceManage.performClick();
        // Invoice management is not yet available and only shows a toast.
        awaitToast("暂未开通此功能");
    }

    /**
     * Builds the WeChat SendAuth response that WXEntryActivity receives. code stays null when the
     * user cancels.
     */
    static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp r = new SendAuth.Resp();
        r.errCode = errCode;
        r.code = code;
        return r;
    }

    @Test
    public void loginBySmsCodeOrWeChat() {
        MelonLoginActivity l = launch(MelonLoginActivity.class);
        LoginCodeBinding b = binding(l);
        String phone = newPhone();
        b.editMobile.setText(phone);
        b.sendCodeButton.performClick();
        awaitToast(str(R.string.login_code_sent));
        String code = server.smsCode(phone);
        // Picks a code that cannot match the one the server sent: "111111" if the real code is
        // "000000", otherwise "000000".
        b.editCode.setText("000000".equals(code) ? "111111" : "000000");
        b.loginButton.performClick();
        awaitToast("验证码错误");
        // A wrong code leaves no saved user and keeps the login screen open.
        assertNull(UserPreferences.getInstance().getUser());
        assertFalse(l.isFinishing());
        b.editCode.setText(code);
        b.loginButton.performClick();
        waitFor("logged in", l::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertEquals(phone, UserPreferences.getInstance().getUser().getPhone());
        assertFalse(UserPreferences.getInstance().getUser().getUser_id().isEmpty());

        // Clears the user and leaves login screen w open, so that the WeChat callbacks below must
        // close it.
        UserPreferences.getInstance().clearUser();
        MelonLoginActivity w = launch(MelonLoginActivity.class);
        WXEntryActivity cancel = launch(WXEntryActivity.class);
        // A cancel must toast, close the WeChat entry screen and log no one in.
        cancel.onResp(auth(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        awaitToast(str(R.string.wx_login_cancel));
        assertTrue(cancel.isFinishing());
        assertNull(UserPreferences.getInstance().getUser());
        WXEntryActivity wx = launch(WXEntryActivity.class);
        // A code unique to this run creates a new WeChat user. Its name carries the WeChat prefix
        // and it has an openIdApp.
        wx.onResp(auth(BaseResp.ErrCode.ERR_OK, "wx-" + newPhone()));
        assertTrue(wx.isFinishing());
        waitFor("logged in by WeChat", w::isFinishing);
        UserModel user = UserPreferences.getInstance().getUser();
        assertTrue(user.getUser_name().startsWith("微信用户"));
        assertFalse(user.getOpenIdApp().isEmpty());
    }

    @Test
    public void profileShowsUserChangesNickAndBindsWeChat() {
        UserModel u = login();
        MelonUserProfileActivity p = launch(MelonUserProfileActivity.class);
        UserProfileBinding b = binding(p);
        assertEquals(u.getUser_name(), b.nickNameText.getText().toString());
        assertEquals(str(R.string.profile_wx_unbound), b.bindWeChatText.getText().toString());

        b.nickNameText.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The rename dialog has no binding of its own to reach, so the test finds its EditText in
        // the dialog window and takes the binding from that view.
        ChangeNameBinding nb = DataBindingUtil.findBinding(find(d.getWindow().getDecorView(), EditText.class));
        assertEquals(u.getUser_name(), nb.nameEdit.getText().toString());
        nb.nameEdit.setText("新昵称");
        nb.saveButton.performClick();
        awaitToast(str(R.string.profile_name_success));
        assertEquals("新昵称", b.nickNameText.getText().toString());
        assertEquals("新昵称", UserPreferences.getInstance().getUser().getUser_name());
        // The new name is checked in three places: on screen, in the saved user and in the server
        // record looked up by phone.
        assertEquals("新昵称", register(u.getPhone()).get("user_name").getAsString());

        String wxCode = "wxbind-" + newPhone();
        // While logged in, an OK WeChat response binds the code to the current user rather than
        // logging in. The server's wxlogin for that code returns u's id.
        launch(WXEntryActivity.class).onResp(auth(BaseResp.ErrCode.ERR_OK, wxCode));
        waitFor("bound", () -> b.bindWeChatText.getText().toString().equals(str(R.string.profile_wx_bound)));
        assertEquals(u.getUser_id(), data("user/wxlogin", "code", wxCode).getAsJsonObject().get("user_id").getAsString());
        b.bindWeChatText.performClick();
        // Once bound, tapping the WeChat row only toasts that it is bound.
        awaitToast(str(R.string.profile_wx_bound));
        b.userAddressText.performClick();
        awaitStarted(UserAddressActivity.class);
    }

    @Test
    public void settingsFeedbackAboutAndLogout() {
        login();
        UserSettingActivity s = launch(UserSettingActivity.class);
        SettingsBinding b = binding(s);
        b.feedBackText.performClick();
        // The feedback screen uses LoginFormBinding, so its loginButton is the submit button.
        MelonFeedBackActivity f = launch(MelonFeedBackActivity.class, awaitStarted(MelonFeedBackActivity.class));
        LoginFormBinding fb = binding(f);
        fb.loginButton.performClick();
        // Empty feedback toasts and keeps the screen open; text toasts thanks and closes it.
        awaitToast(str(R.string.feedback_empty));
        assertFalse(f.isFinishing());
        fb.editText.setText("很好用");
        fb.loginButton.performClick();
        awaitToast(str(R.string.feedback_thanks));
        assertTrue(f.isFinishing());

        b.aboutUsText.performClick();
        MelonAboutUsActivity about = launch(MelonAboutUsActivity.class, awaitStarted(MelonAboutUsActivity.class));
        assertEquals("1.0", ((VersionBinding) binding(about)).versionCode.getText().toString());

        // Logging out goes through a confirm dialog. It clears the saved user and finishes
        // settings with RESULT_OK.
        b.loginButton.performClick();
        confirm(s);
        assertNull(UserPreferences.getInstance().getUser());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }

    @Test
    public void serviceCallsOrCopiesWeChatScoreAndCouponsShowEmpty() {
        // The service screen works without a login.
        MelonServiceActivity sv = launch(MelonServiceActivity.class);
        ServiceBinding b = binding(sv);
        b.mobileText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The call needs CALL_PHONE. After it is denied, the last permission request must be the
        // same one, meaning no new request was made.
        ShadowActivity.PermissionsRequest asked = deny(sv);
        assertSame("a refusal for good is not asked again", asked, shadowOf(sv).getLastRequestedPermission());
        grant(Manifest.permission.CALL_PHONE);
        b.weChatText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ClipboardManager clip = (ClipboardManager) sv.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the WeChat service number puts it on the clipboard and starts an intent aimed at
        // the com.tencent.mm package.
        assertEquals(str(R.string.weiChat_service_number), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", awaitIntent("WeChat", i -> i.getComponent() != null).getComponent().getPackageName());
        b.mobileText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // With CALL_PHONE granted, the same tap now starts ACTION_CALL with a tel: URI for the
        // service number.
        Intent call = awaitIntent("call", i -> Intent.ACTION_CALL.equals(i.getAction()));
        assertEquals("tel:" + str(R.string.mobile_service_number), call.getDataString());

        awaitShown(launch(UserScoreActivity.class), "您还没有积分哦~");
        MelonCouponActivity coupons = launch(MelonCouponActivity.class);
        later(200);
        awaitShown(coupons, "您还没有相关礼券哦~");
        assertTrue(shows(coupons, str(R.string.coupon_title)));
    }
}

/*
 * Drives the goods detail screen under Robolectric against the stub server: its texts, likes and
 * customer-service call, image preview and saving, WeChat sharing, and the spec dialog that adds
 * to the cart. Tests open screens with detail, which waits until the goods have loaded or failed
 * to load. They check the backend's own state through liked and cartLines, and reach the spec
 * dialog's views through spec. Every screen a test opened is closed after it, so the next test
 * starts with none.
 */
package melon.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import melon.android.binding.*;
import melon.android.model.ShopCartModel;
import melon.android.model.UserModel;
import melon.android.ui.activity.*;
import melon.android.ui.album.SaveLocalPhotoSwapActivity;
import melon.android.wxapi.WXEntryActivity;
import utils.model.ablum.PreviewModel;

import static melon.android.TestUsers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail, add to cart through the spec dialog. */
@Config(qualifiers = "w360dp-h2400dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GoodsTest extends MelonTestBase {

    /**
     * Closes the screens this test opened, so started intents and dialogs from one test are not
     * left over for the next.
     */
    @org.junit.After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Opens the detail screen for goodsId and waits until either the introduction text is filled
     * or the load-failure text is shown. It therefore also returns for goods that fail to load,
     * and callers check which case they got. The image extra is always the fixed "x".
     */
    static GoodsDetailActivity detail(String goodsId) {
        Intent intent = intent(GoodsDetailActivity.class)
                .putExtra(GoodsDetailActivity.EXTRA_GOODS_ID, goodsId).putExtra(GoodsDetailActivity.EXTRA_GOODS_IMG, "x");
        GoodsDetailActivity d = launch(GoodsDetailActivity.class, intent);
        GoodsDetailBinding b = binding(d);
        waitFor("goods " + goodsId, () -> b.goodsIntroduceText.getText().length() > 0 || b.loadingFailText.isShown());
        return d;
    }

    /**
     * True when goodsId is in the user's collection as the backend reports it. Only the first page
     * of 50 is read, so goods at position 51 or later read as not liked.
     */
    static boolean liked(UserModel u, int goodsId) {
        for (JsonElement g : data("goods/get_collection", "user_id", u.getUser_id(), "page_index", 1, "page_size", 50).getAsJsonArray()) {
            if (g.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailShowsGoodsLikesAndOffersService() {
        GoodsDetailActivity d = detail("101");
        GoodsDetailBinding b = binding(d);
        // A guest's like is not sent to the backend; the screen sends the guest to the login
        // screen instead.
        b.buttonLike.performClick();
        assertNotNull("a guest is sent to login", awaitStarted(MelonLoginActivity.class));

        // The first screen was opened as a guest, so after logging in a fresh detail screen is
        // opened for the logged-in user.
        UserModel u = login();
        d = detail("101");
        GoodsDetailBinding lb = binding(d);
        assertEquals("纯棉圆领T恤", lb.goodsIntroduceText.getText().toString());
        assertEquals(str(R.string.goods_price_format, "79.00"), lb.goodsPriceText.getText().toString());
        assertEquals(str(R.string.goods_teture_format, "尺码", "M", "材质", "纯棉"), lb.goodsConditionText.getText().toString());
        // Goods 101 has two detail pictures, each a child of the container.
        assertEquals(2, lb.goodsDetailContainer.getChildCount());
        assertTrue(lb.joinCarButton.isEnabled());
        lb.buttonLike.performClick();
        // Liking is asynchronous, so the test polls the backend's collection until the goods
        // appear, then until the second click removes them.
        waitFor("liked", () -> liked(u, 101));
        lb.buttonLike.performClick();
        waitFor("unliked", () -> !liked(u, 101));

        lb.buttonService.performClick();
        // The service button first asks for confirmation, then for the phone permission. After a
        // lasting refusal the last permission request must be the same object, which shows that no
        // second request was made.
        confirm(d);
        ShadowActivity.PermissionsRequest asked = deny(d);
        assertSame("a refusal for good is not asked again", asked, shadowOf(d).getLastRequestedPermission());
        // With the permission granted, the next press shows the service text, and confirming it
        // starts a call intent.
        grant(Manifest.permission.CALL_PHONE);
        lb.buttonService.performClick();
        String content = promptText(d);
        assertTrue(content, content.contains("七天无理由退货"));
        confirm(d);
        assertEquals(Intent.ACTION_CALL, awaitIntent("call", i -> Intent.ACTION_CALL.equals(i.getAction())).getAction());

        // Goods 302 has no stock, so both the cart button and the buy button are disabled.
        GoodsDetailBinding sold = binding(detail("302"));
        assertFalse("no stock, no cart", sold.joinCarButton.isEnabled());
        assertFalse(sold.buyButton.isEnabled());
    }

    @Test
    public void imagesPreviewAndSaveToLocal() {
        GoodsDetailActivity d = detail("101");
        GoodsDetailBinding b = binding(d);
        // Clicking the second detail picture opens the preview on all detail pictures at position
        // 1, the picture that was clicked.
        b.goodsDetailContainer.getChildAt(1).performClick();
        Intent preview = awaitStarted(SaveLocalPhotoSwapActivity.class);
        ArrayList<PreviewModel> images = preview.getParcelableArrayListExtra("extra_images");
        assertEquals(2, images.size());
        assertTrue(images.get(1).getDataUrl().endsWith("goods_101_d2.png"));
        assertEquals(1, preview.getIntExtra("default_position", -1));

        // Banner pages are added after the pictures load, so the test waits for a page before
        // clicking it; the banner preview starts from banner picture b1.
        ViewPager banner = pager(b.bgaBanner);
        waitFor("banner pages", () -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent bannerPreview = awaitStarted(SaveLocalPhotoSwapActivity.class);
        ArrayList<PreviewModel> pics = bannerPreview.getParcelableArrayListExtra("extra_images");
        assertTrue(pics.get(0).getDataUrl().endsWith("goods_101_b1.png"));

        // Robolectric only records the started intent, so the preview screen is built here from
        // it; its counter reads picture 2 of 2.
        SaveLocalPhotoSwapActivity swap = launch(SaveLocalPhotoSwapActivity.class, preview);
        assertTrue(shows(swap, str(R.string.preview_count, 2, 2)));
        // Saving is tried only once the shown picture has loaded, so the file written has data;
        // the public demo_gallery directory must then hold a non-empty file.
        waitFor("image loaded", () -> swap.previewModels.get(1).isDataLoaded());
        swap.findViewById(R.id.photo_btn_action).performClick();
        awaitToast(str(R.string.image_save_local_tip));
        File[] saved = Environment.getExternalStoragePublicDirectory("demo_gallery").listFiles();
        assertTrue(saved != null && saved.length > 0 && saved[0].length() > 0);
    }

    @Test
    public void shareSheetShowsAndSendsToWeChat() {
        GoodsDetailActivity d = detail("101");
        GoodsDetailBinding b = binding(d);
        b.goodDetailShare.performClick();
        // Waits until the latest dialog is showing and holds the WeChat-friend button.
        waitFor("share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.shareToWXFriend) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.shareToWXFriend).performClick();
        // Choosing WeChat friend closes the sheet.
        assertFalse(sheet.isShowing());
        // WeChat answers the share through WXEntryActivity, which closes without a login code
        WXEntryActivity wx = launch(WXEntryActivity.class);
        // An ERR_OK share response carries no login code, and the entry screen must finish on it.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(shared);
        assertTrue(wx.isFinishing());

        // With the banner list emptied, the share button must still bring up a sheet; the wait is
        // on the sheet object captured above.
        d.goodsDetail.getBanner().clear();   // no picture: the sheet shares the app logo
        b.goodDetailShare.performClick();
        waitFor("share sheet without a picture", sheet::isShowing);
    }

    @Test
    public void specDialogAddsToCartAndRefreshesTheCart() {
        UserModel u = login();
        MelonMainActivity main = launch(MelonMainActivity.class);
        // Tab 2 is the cart, and the empty-cart text shows it loaded with nothing in it.
        tab(main, 2);
        awaitShown(main, "购物车竟然空空如也~");
        // A second main screen is started whose cart tab has never been opened. heard.failures
        // must still print as [] after stop, so the refresh event causes no failure there.
        launch(MelonMainActivity.class);   // its cart tab is not opened yet
        Heard heard = new Heard();

        GoodsDetailActivity d = detail("201");
        ((GoodsDetailBinding) binding(d)).joinCarButton.performClick();
        GoodsSpecBinding spec = spec(d);
        // The quantity starts at 1 and cannot go below it: minus shows the minimum toast and
        // leaves 1, then two pluses give 3.
        assertEquals("1", spec.goodsNum.getText().toString());
        spec.delNum.performClick();
        awaitToast(str(R.string.goods_num_min));
        assertEquals("1", spec.goodsNum.getText().toString());
        spec.addNum.performClick();
        spec.addNum.performClick();
        assertEquals("3", spec.goodsNum.getText().toString());
        // Joining the cart stores quantity 3 as the first cart line. The first main screen's cart,
        // opened earlier, then refreshes on its own to show the goods.
        spec.joinShopCart.performClick();
        awaitToast(str(R.string.alert_join_cart_success));
        assertEquals(3, cartLines(u).get(0).getAsJsonObject().get("number").getAsInt());
        awaitShown(main, "直筒牛仔裤");
        heard.stop();
        assertEquals("the refresh event fails in no cart", "[]", heard.failures.toString());

        // For goods 502 with stock 2, the first plus goes from 1 to 2 and the second is refused
        // with the too-many toast, so the count stays 2.
        GoodsDetailActivity few = detail("502");   // stock 2
        ((GoodsDetailBinding) binding(few)).joinCarButton.performClick();
        GoodsSpecBinding s2 = spec(few);
        s2.addNum.performClick();
        s2.addNum.performClick();
        awaitToast(str(R.string.num_is_to_more));
        assertEquals("2", s2.goodsNum.getText().toString());
        ((GoodsDetailBinding) binding(d)).buyButton.performClick();   // the first screen still sells its own goods
        assertEquals(201, ((ShopCartModel) awaitStarted(MelonSettlementActivity.class).getParcelableArrayListExtra("extra_goods").get(0)).getGoods_id());
    }

    /**
     * Finds the spec dialog by its fragment tag in the platform fragment manager and returns its
     * data binding. It also waits for the fragment's view, because the binding is taken from that
     * view and a fragment not yet created has none.
     */
    static GoodsSpecBinding spec(GoodsDetailActivity d) {
        waitFor("spec dialog", () -> d.getFragmentManager().findFragmentByTag("dialog_shop") != null
                && d.getFragmentManager().findFragmentByTag("dialog_shop").getView() != null);
        return android.databinding.DataBindingUtil.getBinding(d.getFragmentManager().findFragmentByTag("dialog_shop").getView());
    }
}

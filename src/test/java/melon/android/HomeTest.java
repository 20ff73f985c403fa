/*
 * Exercises the home, search, category and more-goods screens against the stub catalogue, mostly
 * by waiting until known goods names show or by counting list rows. The home test also stops and
 * restarts the server to pass through the offline state and the retry. Every screen opened is
 * closed after each test.
 */
package melon.android;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import java.net.URI;

import org.junit.Test;
import org.robolectric.annotation.Config;

import melon.android.binding.*;
import melon.android.ui.activity.*;
import melon.android.ui.fragment.*;
import stubserver.MelonStubServer;

import static melon.android.TestUsers.*;
import static org.junit.Assert.*;

/** Home tab, search, categories and the special, more goods with paging. */
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTest extends MelonTestBase {

    @org.junit.After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void homeShowsIndexRefreshesAndRetriesAfterFailure() {
        MelonMainActivity main = launch(MelonMainActivity.class);
        awaitShown(main, "纯棉圆领T恤");   // recommend
        awaitShown(main, "轻薄防晒外套"); // new goods
        // The home list's first row is the header, and its banner holds 3 pages.
        RecyclerView home = fragment(main, MelonIndexFragment.class).getView().findViewById(R.id.mHeaderGridView);
        assertEquals(3, pager(row(home, 0).findViewById(R.id.mBgaBanner)).getAdapter().getCount());
        // The server is restarted on its old port so the melon.api.url set once in MelonTestBase
        // still points at it. The finally block restarts it even if the offline wait fails, so
        // later tests still have a backend.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            fragment(main, MelonIndexFragment.class).onRefresh();
            awaitShown(main, "无网络连接");
        } finally {
            server = MelonStubServer.start(port);
        }
        // Tapping the failure layout retries; the goods then show again and the offline text is
        // gone.
        clickShown(main, R.id.loading_fail_layout);
        awaitShown(main, "纯棉圆领T恤");
        assertFalse(shows(main, "无网络连接"));
        // The last row is the footer, and its button opens more goods of type 2.
        row(home, count(home) - 1).findViewById(R.id.mFooterLookButton).performClick();
        assertEquals(2, awaitStarted(MelonMoreGoodsActivity.class).getIntExtra("extra_type", 0));
    }

    @Test
    public void searchFindsGoodsByKeyword() {
        SearchGoodsActivity search = launch(SearchGoodsActivity.class);
        SearchBinding b = binding(search);
        // An empty keyword only shows a toast. The keyword 帆布 matches exactly two goods, and the
        // second of them is goods 501.
        b.searchText.performClick();
        awaitToast(str(R.string.search_keyword_empty));
        b.searchEditText.setText("帆布");
        b.searchText.performClick();
        waitFor("two results", () -> count(b.resultList) == 2);
        awaitShown(search, "帆布休闲鞋");
        awaitShown(search, "帆布托特包");
        row(b.resultList, 1).performClick();
        assertEquals("501", awaitStarted(GoodsDetailActivity.class).getStringExtra(GoodsDetailActivity.EXTRA_GOODS_ID));
        // A keyword that matches nothing shows the empty toast and clears the earlier results to 0
        // rows. The keyboard's search action searches just as the button does.
        b.searchEditText.setText("没有这种商品");
        b.searchText.performClick();
        awaitToast(str(R.string.search_empty));
        assertEquals(0, count(b.resultList));
        b.searchEditText.setText("鞋");
        b.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitShown(search, "帆布休闲鞋");
    }

    @Test
    public void categoriesOpenTheirGoodsAndHomeSpecialOpensItsGoods() {
        MelonMainActivity main = launch(MelonMainActivity.class);
        TabViewPagerBinding2 tabs = binding(main);
        // Tab 1 is the category list, which has 5 rows.
        tabs.tabIndicator.getChildAt(1).performClick();
        awaitShown(main, "裤装");
        RecyclerView types = fragment(main, MelonTypeFragment.class).getView().findViewById(R.id.mHeaderGridView);
        assertEquals(5, count(types));
        row(types, 1).performClick();
        // The started intent is only recorded, so the category screen is launched from it; row 1's
        // category lists only its own goods.
        MelonTypeGoodsActivity category = launch(MelonTypeGoodsActivity.class, awaitStarted(MelonTypeGoodsActivity.class));
        awaitShown(category, "直筒牛仔裤");
        awaitShown(category, "夏季短裤");
        assertTrue(shows(category, "裤装"));
        assertFalse(shows(category, "纯棉圆领T恤"));

        tabs.tabIndicator.getChildAt(0).performClick();
        awaitShown(main, "纯棉圆领T恤");
        RecyclerView home = fragment(main, MelonIndexFragment.class).getView().findViewById(R.id.mHeaderGridView);
        // The special image in the home header opens the same goods screen with the special's
        // goods and none of the category's.
        row(home, 0).findViewById(R.id.mSpecialImage).performClick();
        MelonTypeGoodsActivity special = launch(MelonTypeGoodsActivity.class, awaitStarted(MelonTypeGoodsActivity.class));
        awaitShown(special, "陶瓷马克杯");
        awaitShown(special, "手工编织草帽");
        assertFalse(shows(special, "直筒牛仔裤"));
    }

    @Test
    public void moreGoodsPageByTen() {
        Intent intent = intent(MelonMoreGoodsActivity.class).putExtra("extra_type", 2);
        MelonMoreGoodsActivity more = launch(MelonMoreGoodsActivity.class, intent);
        RefreshRecyclerBinding b = binding(more);
        // Pages hold 10 goods: the first page gives 10 rows, loading more adds the remaining 2 for
        // 12, and refreshing drops back to the first 10.
        waitFor("first page", () -> count(b.recyclerView) == 10);
        assertTrue(shows(more, str(R.string.label_recommend_goods)));
        more.onLoadmore();
        waitFor("second page", () -> count(b.recyclerView) == 12);
        more.onRefresh();
        waitFor("back to first page", () -> count(b.recyclerView) == 10);

        // Type 1 lists the new goods, 7 in all, under the new-goods label.
        intent = intent(MelonMoreGoodsActivity.class).putExtra("extra_type", 1);
        MelonMoreGoodsActivity fresh = launch(MelonMoreGoodsActivity.class, intent);
        RefreshRecyclerBinding nb = binding(fresh);
        waitFor("new goods", () -> count(nb.recyclerView) == 7);
        assertTrue(shows(fresh, str(R.string.label_new_goods)));
    }
}

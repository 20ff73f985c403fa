/*
 * Read-only goods row reused by several lists and extended by IndexModel's NewGoodsBean and
 * RecommendBean. goods_price is a String, so any arithmetic on it needs a parse first.
 */
package melon.android.model;

/**
 * 商品列表的一项(新品、推荐、搜索、分类、专题和收藏列表)
 */
public class GoodsModel {
    private int goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_pic;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_pic() {
        return goods_pic;
    }
}

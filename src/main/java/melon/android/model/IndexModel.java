/*
 * Home screen data made of four lists. New and recommended goods reuse GoodsModel's fields through
 * empty subclasses, and banners carry only a picture.
 */
package melon.android.model;

import java.util.List;

/**
 * 首页数据: 轮播图、专题、新品和推荐
 */
public class IndexModel {
    private List<BannerBean> banner;
    private List<SpecialBean> special;
    private List<NewGoodsBean> newGoods;
    private List<RecommendBean> recommend;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<SpecialBean> getSpecial() {
        return special;
    }

    public List<NewGoodsBean> getNewGoods() {
        return newGoods;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public static class BannerBean {
        private String goods_pic;

        public String getGoods_pic() {
            return goods_pic;
        }
    }

    /**
     * special_id identifies the topic. Banners carry no id, so nothing in this model tells what a
     * banner leads to.
     */
    public static class SpecialBean {
        private int special_id;
        private String goods_pic;

        public int getSpecial_id() {
            return special_id;
        }

        public String getGoods_pic() {
            return goods_pic;
        }
    }

    public static class NewGoodsBean extends GoodsModel {
    }

    public static class RecommendBean extends GoodsModel {
    }
}

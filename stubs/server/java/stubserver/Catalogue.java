package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The seed data read from catalogue.json. Field names are the JSON names of the app's models
 * (TypeModel, GoodsDetailModel, IndexModel, VersionResponse), so records serialise as they are.
 */
class Catalogue {
    List<Category> classes;
    List<Goods> goods;
    List<Banner> banners;
    Special special;
    List<Integer> newGoods;
    List<Integer> recommend;
    JsonObject version;
    Pay pay;

    static class Category {
        int class_id;
        String class_name;
        String class_pic;
    }

    /** A goods record; stock is the live stock, lowered by orders. */
    static class Goods {
        int goods_id;
        int class_id;
        String goods_name;
        String goods_pic;
        String goods_price;
        String goods_service;
        String attributes_name;
        String attributes_value;
        String texture_name;
        String texture_value;
        int stock;
        String you_code;
        List<Pic> banner;
        List<Detail> goods_detail;
    }

    static class Pic {
        String banner_pic;
    }

    static class Detail {
        String detail_img;
        String img_height;
        String img_width;
    }

    static class Banner {
        String goods_pic;
    }

    static class Special {
        int special_id;
        String goods_pic;
        List<Integer> goods;
    }

    /** Merchant identities used to build the payment data of an order. */
    static class Pay {
        String wx_appid;
        String wx_partnerid;
        String wx_key;
        String ali_appid;
        String ali_key;
    }
}

/*
 * Carries one product's detail data and can write it all to a Parcel and rebuild it. The data
 * covers id, name, price, service text, one attribute name/value pair and one texture name/value
 * pair, stock, a count, a code string and a collection flag. It also holds two nested lists:
 * banner images, and detail images with their sizes. BannerBean and GoodsDetailBean are Parcelable
 * themselves, so the outer object can store them with writeList. The write method and the Parcel
 * constructor share one fixed field order that neither enforces, so a new field must be added to
 * both at the same position.
 */
package melon.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailModel  implements Parcelable {
    /**
     * collection_statues is an int passed through unchanged; this class gives its values no
     * meaning or range.
     */
    private int collection_statues;
    private int goods_id;
    private String goods_name;
    /**
     * The price is kept as a String, so no rounding or arithmetic happens here; whoever uses it
     * must parse it.
     */
    private String goods_price;
    private String goods_service;
    private String attributes_name;
    private String attributes_value;
    private int stock;
    private String texture_name;
    private String texture_value;
    /**
     * May be null on an instance built with the no-arg constructor; after a Parcel round trip it
     * is never null, because the Parcel constructor allocates it.
     */
    private List<BannerBean> banner;
    private List<GoodsDetailBean> goods_detail;
    private int num;
    private String you_code;


    public int getCollection_statues() {
        return collection_statues;
    }

    public void setCollection_statues(int collection_statues) {
        this.collection_statues = collection_statues;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_service() {
        return goods_service;
    }

    public void setGoods_service(String goods_service) {
        this.goods_service = goods_service;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }



    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    /**
     * Returns the live goods_detail list, not a copy, so a caller's changes show up in this
     * object.
     */
    public List<GoodsDetailBean> getOods_detail() {
        return goods_detail;
    }

    public void setOods_detail(List<GoodsDetailBean> goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getAttributes_name() {
        return attributes_name;
    }

    public void setAttributes_name(String attributes_name) {
        this.attributes_name = attributes_name;
    }

    public String getAttributes_value() {
        return attributes_value;
    }

    public void setAttributes_value(String attributes_value) {
        this.attributes_value = attributes_value;
    }

    public String getTexture_name() {
        return texture_name;
    }

    public void setTexture_name(String texture_name) {
        this.texture_name = texture_name;
    }

    public String getTexture_value() {
        return texture_value;
    }

    public void setTexture_value(String texture_value) {
        this.texture_value = texture_value;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getYou_code() {
        return you_code;
    }

    public void setYou_code(String you_code) {
        this.you_code = you_code;
    }

    /**
     * One banner image reference held as a single string, parcelled on its own so it can be an
     * element of the outer banner list.
     */
    public static class BannerBean  implements Parcelable {
        private String banner_pic;

        public String getBanner_pic() {
            return banner_pic;
        }

        public void setBanner_pic(String banner_pic) {
            this.banner_pic = banner_pic;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.banner_pic);
        }

        public BannerBean() {
        }

        protected BannerBean(Parcel in) {
            this.banner_pic = in.readString();
        }

        public static final Parcelable.Creator<BannerBean> CREATOR = new Parcelable.Creator<BannerBean>() {
            @Override
            public BannerBean createFromParcel(Parcel source) {
                return new BannerBean(source);
            }

            @Override
            public BannerBean[] newArray(int size) {
                return new BannerBean[size];
            }
        };
    }

    /**
     * One detail image with its height and width, all three stored as Strings; any numeric use of
     * the sizes needs parsing by the caller.
     */
    public static class GoodsDetailBean implements Parcelable{
        private String detail_img;
        private String img_height;
        private String img_width;

        public String getDetail_img() {
            return detail_img;
        }

        public void setDetail_img(String detail_img) {
            this.detail_img = detail_img;
        }

        public String getImg_height() {
            return img_height;
        }

        public void setImg_height(String img_height) {
            this.img_height = img_height;
        }

        public String getImg_width() {
            return img_width;
        }

        public void setImg_width(String img_width) {
            this.img_width = img_width;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.detail_img);
            dest.writeString(this.img_height);
            dest.writeString(this.img_width);
        }

        public GoodsDetailBean() {
        }

        protected GoodsDetailBean(Parcel in) {
            this.detail_img = in.readString();
            this.img_height = in.readString();
            this.img_width = in.readString();
        }

        public static final Parcelable.Creator<GoodsDetailBean> CREATOR = new Parcelable.Creator<GoodsDetailBean>() {
            @Override
            public GoodsDetailBean createFromParcel(Parcel source) {
                return new GoodsDetailBean(source);
            }

            @Override
            public GoodsDetailBean[] newArray(int size) {
                return new GoodsDetailBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is two ints, five strings, stock, two texture strings, the two lists, num,
     * then you_code. writeList stores each element together with its class name, which is why the
     * reader needs the element classes' loaders.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.collection_statues);
        dest.writeInt(this.goods_id);
        dest.writeString(this.goods_name);
        dest.writeString(this.goods_price);
        dest.writeString(this.goods_service);
        dest.writeString(this.attributes_name);
        dest.writeString(this.attributes_value);
        dest.writeInt(this.stock);
        dest.writeString(this.texture_name);
        dest.writeString(this.texture_value);
        // On a null list, writeList writes only a -1 length marker, so a null banner or
        // goods_detail is rebuilt as an empty list rather than null.
        dest.writeList(this.banner);
        dest.writeList(this.goods_detail);
        dest.writeInt(this.num);
        dest.writeString(this.you_code);
    }

    public GoodsDetailModel() {
    }

    /**
     * Mirrors writeToParcel. Each read must match the type and position of its write; reordering
     * either side corrupts every later field silently instead of failing.
     */
    protected GoodsDetailModel(Parcel in) {
        this.collection_statues = in.readInt();
        this.goods_id = in.readInt();
        this.goods_name = in.readString();
        this.goods_price = in.readString();
        this.goods_service = in.readString();
        this.attributes_name = in.readString();
        this.attributes_value = in.readString();
        this.stock = in.readInt();
        this.texture_name = in.readString();
        this.texture_value = in.readString();
        // The list must exist before readList runs, because readList appends into the list it is
        // given rather than creating one.
        this.banner = new ArrayList<BannerBean>();
        // BannerBean's class loader lets the Parcel find the BannerBean CREATOR for each element
        // from the class name stored with it.
        in.readList(this.banner, BannerBean.class.getClassLoader());
        this.goods_detail = new ArrayList<GoodsDetailBean>();
        in.readList(this.goods_detail, GoodsDetailBean.class.getClassLoader());
        this.num = in.readInt();
        this.you_code = in.readString();
    }

    /**
     * Required for reading GoodsDetailModel back out of a Parcel; newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<GoodsDetailModel> CREATOR = new Parcelable.Creator<GoodsDetailModel>() {
        @Override
        public GoodsDetailModel createFromParcel(Parcel source) {
            return new GoodsDetailModel(source);
        }

        @Override
        public GoodsDetailModel[] newArray(int size) {
            return new GoodsDetailModel[size];
        }
    };
}

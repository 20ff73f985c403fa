/*
 * Represents one cart line and is parcelable so it can move between components. A line holds a
 * product with its chosen attribute and texture values, picture, price, quantity, stock and a
 * selection flag. The parcel order differs from the field declaration order: goods_stock and
 * isCheck come last. So writeToParcel and the Parcel constructor must be kept in step with each
 * other, not with the field list.
 */
package melon.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopCartModel implements Parcelable{
    /**
     * 属性名称
     */
    private String attributes_name;

    /**
     * 属性值
     */
    private String attributes_value;

    /**
     * 商品id
     */
    private int goods_id;

    /**
     *  商品名称
     *
     */
    private String goods_name;

    /**
     * 商品图片
     */
    private String goods_pic;

    /**
     * The price is a String, so any total across cart lines has to parse it first.
     */
    private String goods_price;

    /**
     * This class never compares goods_stock with number, so it does not reject a quantity above
     * stock.
     */
    private int goods_stock;

    /**
     * Neither constructor sets this flag, so a new item starts unchecked (false) until setCheck or
     * a parcel read changes it.
     */
    private boolean isCheck;

    /**
     * 商品个数
     */
    private int number;

    /**
     * 规格详情名称
     */
    private String texture_name;

    private String texture_value;

    /**
     * goods_stock is the last parameter even though it is declared before the texture fields. With
     * several adjacent String parameters, swapped arguments still compile without any warning.
     */
    public ShopCartModel(String attributes_name, String attributes_value, int goods_id, String goods_name, String goods_pic, String goods_price, int number, String texture_name, String texture_value,int goods_stock) {
        this.attributes_name = attributes_name;
        this.attributes_value = attributes_value;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_pic = goods_pic;
        this.goods_price = goods_price;
        this.number = number;
        this.texture_name = texture_name;
        this.texture_value = texture_value;
        this.goods_stock  = goods_stock;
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

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

    public int getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(int goods_stock) {
        this.goods_stock = goods_stock;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten fields are written in constructor-argument order, then isCheck goes last as one byte, 1
     * for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attributes_name);
        dest.writeString(this.attributes_value);
        dest.writeInt(this.goods_id);
        dest.writeString(this.goods_name);
        dest.writeString(this.goods_pic);
        dest.writeString(this.goods_price);
        dest.writeInt(this.number);
        dest.writeString(this.texture_name);
        dest.writeString(this.texture_value);
        dest.writeInt(this.goods_stock);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    public ShopCartModel() {
    }

    /**
     * Reads in the write order; any nonzero byte gives isCheck true, so 1 restores true and 0
     * restores false.
     */
    protected ShopCartModel(Parcel in) {
        this.attributes_name = in.readString();
        this.attributes_value = in.readString();
        this.goods_id = in.readInt();
        this.goods_name = in.readString();
        this.goods_pic = in.readString();
        this.goods_price = in.readString();
        this.number = in.readInt();
        this.texture_name = in.readString();
        this.texture_value = in.readString();
        this.goods_stock = in.readInt();
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Lets the platform rebuild a ShopCartModel from a Parcel through the protected constructor;
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<ShopCartModel> CREATOR = new Parcelable.Creator<ShopCartModel>() {
        @Override
        public ShopCartModel createFromParcel(Parcel source) {
            return new ShopCartModel(source);
        }

        @Override
        public ShopCartModel[] newArray(int size) {
            return new ShopCartModel[size];
        }
    };
}

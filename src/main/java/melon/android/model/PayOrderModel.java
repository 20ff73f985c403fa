/*
 * Bundles the fields of one payment request (user, total, address, payment type and a goods list)
 * and makes them Parcelable so the request can be handed between components. All five fields are
 * Strings, written and read in one fixed order.
 */
package melon.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderModel  implements Parcelable {
    private String user_id;
    private String totalPayment;
    /**
     * Held as a String here, while AddressModel keeps address_id as an int, so a value taken from
     * an address must be converted before it is stored.
     */
    private String address_id;
    private String pay_type;
    /**
     * A single String rather than a collection; any structure inside it is built and parsed
     * outside this class.
     */
    private String  goods_list;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(String goods_list) {
        this.goods_list = goods_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.totalPayment);
        dest.writeString(this.address_id);
        dest.writeString(this.pay_type);
        dest.writeString(this.goods_list);
    }

    public PayOrderModel() {
    }

    /**
     * Reads the five strings in the order writeToParcel wrote them; a null string written on one
     * side comes back as null.
     */
    protected PayOrderModel(Parcel in) {
        this.user_id = in.readString();
        this.totalPayment = in.readString();
        this.address_id = in.readString();
        this.pay_type = in.readString();
        this.goods_list = in.readString();
    }

    public static final Parcelable.Creator<PayOrderModel> CREATOR = new Parcelable.Creator<PayOrderModel>() {
        @Override
        public PayOrderModel createFromParcel(Parcel source) {
            return new PayOrderModel(source);
        }

        @Override
        public PayOrderModel[] newArray(int size) {
            return new PayOrderModel[size];
        }
    };
}

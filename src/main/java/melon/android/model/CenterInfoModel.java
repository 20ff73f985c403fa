/*
 * A plain mutable holder for three integer counts, with getters and setters only; unlike the other
 * models it does not implement Parcelable and is never written to a Parcel.
 */
package melon.android.model;

public class CenterInfoModel {
    private int collection_num;
    private int coupon_num;
    private int score_num;

    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public int getScore_num() {
        return score_num;
    }

    public void setScore_num(int score_num) {
        this.score_num = score_num;
    }
}

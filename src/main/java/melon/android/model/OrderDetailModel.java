/*
 * Full order detail. It repeats the list row's order fields and adds the recipient, the shipping
 * type and the amount breakdown. Its goods rows reuse OrderModel's goods row unchanged through an
 * empty subclass.
 */
package melon.android.model;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailModel {
    private int orders_id;
    private String order_num;
    private String orders_time;
    private int orders_status;
    private int is_pay;
    private String user_name;
    private String user_phone;
    private String user_address;
    private String ship_type;
    /**
     * Amounts are doubles, so sums built from them can carry binary rounding. goods_amount,
     * coupon_amount and order_payment are each read as sent, and no relation between them is
     * enforced here.
     */
    private double goods_amount;
    private double coupon_amount;
    private double order_payment;
    private List<OrderGoodsListBean> order_goods_list;

    public int getOrders_id() {
        return orders_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getOrders_time() {
        return orders_time;
    }

    public int getOrders_status() {
        return orders_status;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getShip_type() {
        return ship_type;
    }

    public double getGoods_amount() {
        return goods_amount;
    }

    public double getCoupon_amount() {
        return coupon_amount;
    }

    public double getOrder_payment() {
        return order_payment;
    }

    public List<OrderGoodsListBean> getOrder_goods_list() {
        return order_goods_list;
    }

    public static class OrderGoodsListBean extends OrderModel.OrderGoodsListBean {
    }
}

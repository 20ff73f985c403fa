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

    public static class OrderGoodsListBean {
        private String goods_name;
        private String goods_pic;
        private double goods_price;
        private int goods_num;
        private String attributes_name;
        private String attributes_value;
        private String texture_name;
        private String texture_value;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public String getAttributes_name() {
            return attributes_name;
        }

        public String getAttributes_value() {
            return attributes_value;
        }

        public String getTexture_name() {
            return texture_name;
        }

        public String getTexture_value() {
            return texture_value;
        }
    }
}

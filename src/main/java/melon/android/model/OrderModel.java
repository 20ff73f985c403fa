/*
 * One order in the order list, with its goods rows. OrderDetailModel reuses the goods row type, so
 * a field added to OrderGoodsListBean appears in both the list data and the detail data.
 */
package melon.android.model;

import java.util.List;

/**
 * 订单列表的一项
 * orders_status: 1 待支付, 2 待发货, 3 待收货, 4 交易完成 (见 PriceUtils.orderStatusText); is_pay: 0 未支付, 1 已支付
 */
public class OrderModel {
    private int orders_id;
    private String order_num;
    private int orders_status;
    private int is_pay;
    /**
     * The paid total is a double, unlike GoodsModel's string price.
     */
    private double order_payment;
    private List<OrderGoodsListBean> order_goods_list;

    public int getOrders_id() {
        return orders_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getOrders_status() {
        return orders_status;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public double getOrder_payment() {
        return order_payment;
    }

    public List<OrderGoodsListBean> getOrder_goods_list() {
        return order_goods_list;
    }

    /**
     * One goods line of an order. Attribute and texture each come as a name plus a value, so a
     * line describes up to two variant choices.
     */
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

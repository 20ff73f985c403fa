/*
 * Payment details returned when an order is created or paid. Only getters exist, so the values are
 * read-only once parsed. A field with no matching key in the response stays null.
 */
package melon.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * 下单或订单支付返回的支付信息
 * aliPayData: 交给支付宝 PayTask.payV2 的订单串; wxPayData: 调起微信支付的参数
 */
public class CreateOrderModel {
    private String orderCode;
    private String createTime;
    private String aliPayData;
    private WxPayDataBean wxPayData;

    public String getOrderCode() {
        return orderCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAliPayData() {
        return aliPayData;
    }

    public WxPayDataBean getWxPayData() {
        return wxPayData;
    }

    /**
     * Parameters for a WeChat Pay request. All of them, including the timestamp, are held as
     * strings.
     */
    public static class WxPayDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        // package 是 Java 关键字
        @SerializedName("package")
        private String packageValue;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageValue() {
            return packageValue;
        }
    }
}

/*
 * Groups integer event codes under EventType and a WeChat app identifier under WXConstant; payment
 * results use 0, -1 and -2, the other events 1 to 3.
 */
package melon.android.utils.config;

public class MelonConstant {

    public class EventType {
        public static final int WX_CHAT_AUTH_SUCCESS = 1;
        public static final int REFRESH_SHOP_CART = 2;
        public static final int WX_CHAT_PAY_RETURN = 3;
        public static final int WX_CHAT_PAY_SUCCESS = 0;
        public static final int WX_CHAT_PAY_FAIL = -1;
        public static final int WX_CHAT_PAY_CANCEL = -2;
    }

    public class WXConstant {
        public static final String APP_ID = "";
    }
}

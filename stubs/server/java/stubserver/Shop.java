/*
 * Keeps all shop state in memory maps guarded by this object's lock and answers each endpoint
 * straight from them. Payment data is built locally instead of being obtained from Alipay or
 * WeChat Pay, so neither service would accept it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The shop's state (catalogue, users, carts, addresses, collections, orders) and one method per
 * MelonAPI endpoint. Each takes the request parameters and answers the envelope's data, or throws
 * a {@link Refusal}. Callers hold the lock of this object.
 */
class Shop {
    /** An unpaid order closes this long after its creation (WXPayEntryActivity counts down an hour). */
    static final long PAY_WINDOW_MS = 3600000L;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String host;
    private final Catalogue cat;
    private final Map<Integer, Catalogue.Goods> goods = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byWx = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Map<Integer, CartLine>> carts = new HashMap<>();
    private final Map<String, Set<Integer>> collections = new HashMap<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private int userSeq = 10000;
    private int addressSeq = 0;
    private int orderSeq = 0;

    /** UserModel fields. */
    static class User {
        String user_id, phone, user_name, head_pic, openIdApp, unionId, access_token;
    }

    /** AddressModel fields; owner is not sent. */
    static class Address {
        int address_id, isDefault;
        String name, user_address, user_phone;
        transient String owner;
    }

    static class CartLine {
        int number;
        String attributes_value, texture_value;
    }

    static class Order {
        int id;
        String code, owner, payType, createTime, name, phone, address;
        long created;
        boolean paid;
        int status = 1;
        BigDecimal total;
        List<Map<String, Object>> lines = new ArrayList<>();
    }

    Shop(Catalogue cat, String host) {
        this.cat = cat;
        this.host = host;
        for (Catalogue.Goods g : cat.goods) {
            goods.put(g.goods_id, g);
        }
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized void setOrderStatus(int ordersId, int status) {
        Order o = order(String.valueOf(ordersId));
        o.paid = o.paid || status > 1;
        o.status = status;
    }

    // ---- version, users ----

    Object version(Map<String, String> p) {
        return cat.version;
    }

    Object getSms(Map<String, String> p) {
        String phone = req(p, "phone");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[MelonStubServer] SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    Object register(Map<String, String> p) {
        String phone = req(p, "phone");
        checkCode(phone, req(p, "code"));
        User u = byPhone.get(phone);
        if (u == null) {
            u = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)));
            u.phone = phone;
            byPhone.put(phone, u);
        }
        u.access_token = token();
        return u;
    }

    /**
     * WeChat issues a fresh one-time code for every login, and a server exchanges it with WeChat
     * for the user's openid. This stub never makes that exchange and keys the user by the code
     * itself, so a second login with a new code creates a second user.
     */
    Object wxLogin(Map<String, String> p) {
        String code = req(p, "code");
        User u = byWx.get(code);
        if (u == null) {
            u = newUser("微信用户");
            u.user_name = "微信用户" + u.user_id;
            linkWx(u, code);
        }
        u.access_token = token();
        return u;
    }

    Object bindWx(Map<String, String> p) {
        User u = user(p);
        String code = req(p, "code");
        User other = byWx.get(code);
        if (other != null && other != u) {
            throw new Refusal(1009, "WX_BOUND", "该微信已绑定其他账号");
        }
        linkWx(u, code);
        return u;
    }

    Object bindPhone(Map<String, String> p) {
        User u = user(p);
        String phone = req(p, "phone");
        checkCode(phone, req(p, "code"));
        User other = byPhone.get(phone);
        if (other != null && other != u) {
            throw new Refusal(1009, "PHONE_BOUND", "该手机号已绑定其他账号");
        }
        byPhone.remove(u.phone);
        u.phone = phone;
        byPhone.put(phone, u);
        return u;
    }

    Object fixUserInfo(Map<String, String> p) {
        User u = user(p);
        u.user_name = req(p, "user_name");
        return u.user_name;
    }

    Object centerInfo(Map<String, String> p) {
        User u = user(p);
        return obj("collection_num", liked(u).size(), "coupon_num", 0, "score_num", 0);
    }

    // ---- catalogue ----

    Object index(Map<String, String> p) {
        List<Object> special = new ArrayList<>();
        special.add(obj("special_id", cat.special.special_id, "goods_pic", cat.special.goods_pic));
        return obj("banner", cat.banners, "special", special,
                "newGoods", goodsList(page(cat.newGoods, 1, 4)), "recommend", goodsList(page(cat.recommend, 1, 6)));
    }

    Object newGoods(Map<String, String> p) {
        return goodsList(paged(cat.newGoods, p));
    }

    Object recommend(Map<String, String> p) {
        return goodsList(paged(cat.recommend, p));
    }

    Object search(Map<String, String> p) {
        String keyword = req(p, "keyword").trim().toLowerCase(Locale.ROOT);
        List<Integer> ids = new ArrayList<>();
        for (Catalogue.Goods g : goods.values()) {
            if (g.goods_name.toLowerCase(Locale.ROOT).contains(keyword)) {
                ids.add(g.goods_id);
            }
        }
        return goodsList(paged(ids, p));
    }

    Object classDetails(Map<String, String> p) {
        int classId = num(p, "class_id");
        List<Integer> ids = new ArrayList<>();
        boolean known = false;
        for (Catalogue.Category c : cat.classes) {
            known |= c.class_id == classId;
        }
        if (!known) {
            throw new Refusal(1009, "CLASS_NOT_FOUND", "分类不存在");
        }
        for (Catalogue.Goods g : goods.values()) {
            if (g.class_id == classId) {
                ids.add(g.goods_id);
            }
        }
        return goodsList(paged(ids, p));
    }

    Object classification(Map<String, String> p) {
        return cat.classes;
    }

    Object special(Map<String, String> p) {
        if (num(p, "special_id") != cat.special.special_id) {
            throw new Refusal(1009, "SPECIAL_NOT_FOUND", "专题不存在");
        }
        return goodsList(paged(cat.special.goods, p));
    }

    Object goodsDetail(Map<String, String> p) {
        Catalogue.Goods g = goods(p);
        User u = p.containsKey("user_id") ? user(p) : null;
        JsonObject detail = gson.toJsonTree(g).getAsJsonObject();
        detail.addProperty("collection_statues", u != null && liked(u).contains(g.goods_id) ? 1 : 0);
        detail.addProperty("num", 1);
        return detail;
    }

    Object like(Map<String, String> p) {
        Set<Integer> liked = liked(user(p));
        int id = goods(p).goods_id;
        if (liked.remove(id)) {
            return 0;
        }
        liked.add(id);
        return 1;
    }

    Object collectionList(Map<String, String> p) {
        List<Integer> ids = new ArrayList<>(liked(user(p)));
        Collections.reverse(ids);
        return goodsList(paged(ids, p));
    }

    // ---- cart ----

    Object addCart(Map<String, String> p) {
        User u = user(p);
        Catalogue.Goods g = goods(p);
        int number = p.containsKey("number") ? num(p, "number") : 1;
        if (number < 1) {
            throw new Refusal(1001, "PARAM_INVALID", "购买数量不正确");
        }
        Map<Integer, CartLine> cart = cart(u);
        CartLine line = cart.get(g.goods_id);
        int total = number + (line == null ? 0 : line.number);
        if (total > g.stock) {
            throw new Refusal(1005, "OUT_OF_STOCK", "库存不足");
        }
        if (line == null) {
            line = new CartLine();
            cart.put(g.goods_id, line);
        }
        line.number = total;
        line.attributes_value = or(p.get("attributes_value"), g.attributes_value);
        line.texture_value = or(p.get("texture_value"), g.texture_value);
        return 1;
    }

    Object deleteCart(Map<String, String> p) {
        Map<Integer, CartLine> cart = cart(user(p));
        int removed = 0;
        for (String id : req(p, "goods_id").split("\\|")) {
            try {
                removed += cart.remove(Integer.valueOf(id.trim())) != null ? 1 : 0;
            } catch (NumberFormatException e) {
                throw new Refusal(1004, "GOODS_NOT_FOUND", "商品不存在");
            }
        }
        return removed > 0 ? 1 : 0;
    }

    Object cartList(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, CartLine> e : cart(user(p)).entrySet()) {
            Catalogue.Goods g = goods.get(e.getKey());
            CartLine line = e.getValue();
            list.add(obj("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_pic", g.goods_pic,
                    "goods_price", g.goods_price, "goods_stock", g.stock, "number", line.number,
                    "attributes_name", g.attributes_name, "attributes_value", line.attributes_value,
                    "texture_name", g.texture_name, "texture_value", line.texture_value));
        }
        return list;
    }

    // ---- addresses ----

    Object addressList(Map<String, String> p) {
        User u = user(p);
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.owner.equals(u.user_id)) {
                list.add(a);
            }
        }
        return list;
    }

    Object defaultAddress(Map<String, String> p) {
        User u = user(p);
        for (Address a : addresses) {
            if (a.owner.equals(u.user_id) && a.isDefault == 1) {
                return a;
            }
        }
        return null;
    }

    Object createAddress(Map<String, String> p) {
        User u = user(p);
        Address a = new Address();
        a.owner = u.user_id;
        a.address_id = ++addressSeq;
        fillAddress(a, p);
        addresses.add(a);
        settleDefault(u.user_id, "1".equals(p.get("isDefault")) ? a : null);
        return 1;
    }

    Object editAddress(Map<String, String> p) {
        User u = user(p);
        Address a = address(u, p);
        fillAddress(a, p);
        settleDefault(u.user_id, "1".equals(p.get("isDefault")) ? a : null);
        return 1;
    }

    Object setDefaultAddress(Map<String, String> p) {
        User u = user(p);
        settleDefault(u.user_id, address(u, p));
        return 1;
    }

    Object deleteAddress(Map<String, String> p) {
        User u = user(p);
        addresses.remove(address(u, p));
        settleDefault(u.user_id, null);
        return 1;
    }

    private void fillAddress(Address a, Map<String, String> p) {
        a.name = req(p, "name");
        a.user_phone = req(p, "user_phone");
        a.user_address = req(p, "user_address");
        a.isDefault = "1".equals(p.get("isDefault")) ? 1 : 0;
    }

    /** Makes {@code chosen} the user's default, or keeps exactly one default if it is null. */
    private void settleDefault(String owner, Address chosen) {
        Address first = null;
        Address current = null;
        for (Address a : addresses) {
            if (a.owner.equals(owner)) {
                first = first == null ? a : first;
                current = current == null && a.isDefault == 1 && a != chosen ? a : current;
            }
        }
        Address keep = chosen != null ? chosen : current != null ? current : first;
        for (Address a : addresses) {
            if (a.owner.equals(owner)) {
                a.isDefault = a == keep ? 1 : 0;
            }
        }
    }

    // ---- orders ----

    Object addOrder(Map<String, String> p) {
        User u = user(p);
        Address a = address(u, p);
        String payType = req(p, "pay_type");
        JsonArray items;
        try {
            items = gson.fromJson(req(p, "goods_list"), JsonArray.class);
        } catch (RuntimeException e) {
            throw new Refusal(1001, "PARAM_INVALID", "商品列表格式错误");
        }
        if (items == null || items.size() == 0) {
            throw new Refusal(1001, "PARAM_INVALID", "商品列表为空");
        }
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        Order o = new Order();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            Catalogue.Goods g = goods.get(item.has("goods_id") ? item.get("goods_id").getAsInt() : -1);
            int number = item.has("number") ? item.get("number").getAsInt() : 0;
            if (g == null) {
                throw new Refusal(1004, "GOODS_NOT_FOUND", "商品不存在");
            }
            if (number < 1) {
                throw new Refusal(1001, "PARAM_INVALID", "购买数量不正确");
            }
            Integer before = wanted.get(g.goods_id);
            wanted.put(g.goods_id, number + (before == null ? 0 : before));
            if (wanted.get(g.goods_id) > g.stock) {
                throw new Refusal(1005, "OUT_OF_STOCK", g.goods_name + "库存不足");
            }
            BigDecimal price = new BigDecimal(g.goods_price);
            total = total.add(price.multiply(BigDecimal.valueOf(number)));
            o.lines.add(obj("goods_id", g.goods_id, "goods_num", number, "goods_pic", g.goods_pic,
                    "goods_name", g.goods_name, "goods_price", price.doubleValue(),
                    "attributes_name", g.attributes_name, "attributes_value", text(item, "attributes_value", g.attributes_value),
                    "texture_name", g.texture_name, "texture_value", text(item, "texture_value", g.texture_value)));
        }
        BigDecimal claimed;
        try {
            claimed = new BigDecimal(req(p, "totalPayment").trim());
        } catch (NumberFormatException e) {
            throw new Refusal(1001, "PARAM_INVALID", "订单金额格式错误");
        }
        if (claimed.subtract(total).abs().compareTo(new BigDecimal("0.01")) >= 0) {
            throw new Refusal(1008, "PRICE_MISMATCH", "订单金额有误");
        }
        Map<Integer, CartLine> cart = cart(u);
        for (Map.Entry<Integer, Integer> w : wanted.entrySet()) {
            goods.get(w.getKey()).stock -= w.getValue();
            cart.remove(w.getKey());
        }
        o.id = ++orderSeq;
        o.created = System.currentTimeMillis();
        o.code = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(o.created))
                + String.format(Locale.US, "%04d", o.id);
        o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(o.created));
        o.owner = u.user_id;
        o.payType = payType;
        o.total = total;
        o.name = a.name;
        o.phone = a.user_phone;
        o.address = a.user_address;
        orders.add(o);
        return payData(o);
    }

    Object orderPayment(Map<String, String> p) {
        Order o = order(req(p, "orders_id"));
        if (o.paid) {
            throw new Refusal(1009, "ORDER_PAID", "订单已支付");
        }
        if (isPay(o) == 0) {
            throw new Refusal(1009, "ORDER_CLOSED", "订单已关闭");
        }
        o.payType = or(p.get("pay_type"), o.payType);
        return payData(o);
    }

    /**
     * Real Alipay and WeChat Pay notifications carry their own fields and a signature that the
     * receiver must verify. This endpoint takes a bare order_number and a pay_result of "2" and
     * checks no signature. Any caller who knows an order code can mark that order paid, unless it
     * is past its pay window.
     */
    Object notifyPay(Map<String, String> p) {
        String code = req(p, "order_number");
        for (Order o : orders) {
            if (o.code.equals(code)) {
                if (!"2".equals(req(p, "pay_result")) || (!o.paid && isPay(o) == 0)) {
                    return 0;
                }
                if (!o.paid) {
                    o.paid = true;
                    o.status = 2;
                }
                return 1;
            }
        }
        throw new Refusal(1006, "ORDER_NOT_FOUND", "订单不存在");
    }

    Object orderList(Map<String, String> p) {
        User u = user(p);
        int type = num(p, "orders_type");
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            boolean match = type == 0 || (type == 1 ? o.status == 1 && isPay(o) == 1 : o.status == type);
            if (o.owner.equals(u.user_id) && match) {
                list.add(obj("orders_id", o.id, "order_num", o.code, "orders_status", o.status, "is_pay", isPay(o),
                        "order_payment", o.total.doubleValue(), "order_goods_list", o.lines));
            }
        }
        return paged(list, p);
    }

    Object orderDetail(Map<String, String> p) {
        Order o = order(req(p, "orders_id"));
        return obj("orders_id", o.id, "order_num", o.code, "orders_time", o.createTime, "orders_status", o.status,
                "is_pay", isPay(o), "user_name", o.name, "user_phone", o.phone, "user_address", o.address,
                "ship_type", "快递 免邮", "goods_amount", o.total.doubleValue(), "coupon_amount", 0.0,
                "order_payment", o.total.doubleValue(), "order_goods_list", o.lines);
    }

    Object deleteOrder(Map<String, String> p) {
        Order o = order(req(p, "orders_id"));
        if (!o.paid) {
            for (Map<String, Object> line : o.lines) {
                goods.get(line.get("goods_id")).stock += (Integer) line.get("goods_num");
            }
        }
        orders.remove(o);
        return 1;
    }

    /** 1 while the order can be or has been paid; 0 once an unpaid order has closed (status stays 1). */
    private int isPay(Order o) {
        return o.paid || System.currentTimeMillis() < o.created + PAY_WINDOW_MS ? 1 : 0;
    }

    /** CreateOrderModel: order code, create time, an Alipay order string and WeChat pay fields. */
    private Object payData(Order o) {
        Catalogue.Pay pay = cat.pay;
        String subject = (String) o.lines.get(0).get("goods_name") + (o.lines.size() > 1 ? "等" + o.lines.size() + "件商品" : "");
        Map<String, String> ali = new TreeMap<>();
        ali.put("app_id", pay.ali_appid);
        ali.put("biz_content", gson.toJson(obj("out_trade_no", o.code, "total_amount", o.total.setScale(2).toPlainString(),
                "subject", subject, "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "60m")));
        ali.put("charset", "utf-8");
        ali.put("method", "alipay.trade.app.pay");
        ali.put("notify_url", host + "/api/shop/notify_url");
        ali.put("sign_type", "RSA2");
        ali.put("timestamp", o.createTime);
        ali.put("version", "1.0");
        // Alipay's RSA2 sign is a SHA256withRSA signature made with the app's RSA private key.
        // This stub instead Base64-encodes a plain SHA-256 digest of the joined parameters
        // followed by ali_key, so Alipay would reject the order string.
        String aliSign = Base64.getEncoder().encodeToString(digest("SHA-256", join(ali, false) + pay.ali_key));
        ali.put("sign", aliSign);
        Map<String, String> wx = new TreeMap<>();
        wx.put("appid", pay.wx_appid);
        wx.put("partnerid", pay.wx_partnerid);
        // A real prepayid is issued by WeChat Pay's unified-order call. Here it is made locally
        // from the order code and an MD5 of code plus pay type, so WeChat Pay would not recognise
        // it even though the sign field follows WeChat's MD5 scheme.
        wx.put("prepayid", "wx" + o.code + hex(digest("MD5", o.code + o.payType)).substring(0, 10));
        wx.put("noncestr", token());
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package", "Sign=WXPay");
        wx.put("sign", hex(digest("MD5", join(wx, false) + "&key=" + pay.wx_key)).toUpperCase(Locale.ROOT));
        return obj("orderCode", o.code, "createTime", o.createTime, "aliPayData", join(ali, true), "wxPayData", wx);
    }

    // ---- helpers ----

    private static String req(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Refusal(1001, "PARAM_MISSING", "缺少参数" + name);
        }
        return v;
    }

    private static int num(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(req(p, name).trim());
        } catch (NumberFormatException e) {
            throw new Refusal(1001, "PARAM_INVALID", "参数" + name + "格式错误");
        }
    }

    private User user(Map<String, String> p) {
        User u = users.get(req(p, "user_id"));
        if (u == null) {
            throw new Refusal(1002, "USER_NOT_FOUND", "用户不存在");
        }
        return u;
    }

    private Catalogue.Goods goods(Map<String, String> p) {
        String id = req(p, "goods_id").trim();
        Catalogue.Goods g = id.matches("\\d{1,9}") ? goods.get(Integer.valueOf(id)) : null;
        if (g == null) {
            throw new Refusal(1004, "GOODS_NOT_FOUND", "商品不存在");
        }
        return g;
    }

    private Address address(User u, Map<String, String> p) {
        String id = req(p, "address_id").trim();
        for (Address a : addresses) {
            if (a.owner.equals(u.user_id) && String.valueOf(a.address_id).equals(id)) {
                return a;
            }
        }
        throw new Refusal(1007, "ADDRESS_NOT_FOUND", "收货地址不存在");
    }

    private Order order(String id) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(id.trim())) {
                return o;
            }
        }
        throw new Refusal(1006, "ORDER_NOT_FOUND", "订单不存在");
    }

    private void checkCode(String phone, String code) {
        if (!code.trim().equals(smsCodes.get(phone))) {
            throw new Refusal(1003, "CODE_ERROR", "验证码错误");
        }
    }

    private User newUser(String name) {
        User u = new User();
        u.user_id = String.valueOf(++userSeq);
        u.user_name = name;
        u.head_pic = host + "/img/head_" + u.user_id + ".png";
        users.put(u.user_id, u);
        return u;
    }

    private void linkWx(User u, String code) {
        for (Iterator<User> it = byWx.values().iterator(); it.hasNext(); ) {
            if (it.next() == u) {
                it.remove();
            }
        }
        byWx.put(code, u);
        // WeChat returns openid and unionid from its code exchange, and they stay fixed for one
        // user. Here both are derived from an MD5 of the code, so they change whenever the code
        // changes.
        u.openIdApp = "o" + hex(digest("MD5", "app:" + code)).substring(0, 27);
        u.unionId = "u" + hex(digest("MD5", "union:" + code)).substring(0, 27);
    }

    private Set<Integer> liked(User u) {
        Set<Integer> s = collections.get(u.user_id);
        if (s == null) {
            s = new LinkedHashSet<>();
            collections.put(u.user_id, s);
        }
        return s;
    }

    private Map<Integer, CartLine> cart(User u) {
        Map<Integer, CartLine> c = carts.get(u.user_id);
        if (c == null) {
            c = new LinkedHashMap<>();
            carts.put(u.user_id, c);
        }
        return c;
    }

    /** GoodsModel records for the given ids. */
    private List<Object> goodsList(List<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (Integer id : ids) {
            Catalogue.Goods g = goods.get(id);
            list.add(obj("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_price", g.goods_price, "goods_pic", g.goods_pic));
        }
        return list;
    }

    private static <T> List<T> paged(List<T> all, Map<String, String> p) {
        int index = p.containsKey("page_index") ? num(p, "page_index") : 1;
        int size = p.containsKey("page_size") ? num(p, "page_size") : 10;
        if (index < 1 || size < 1) {
            throw new Refusal(1001, "PARAM_INVALID", "分页参数错误");
        }
        return page(all, index, size);
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = (index - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String or(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static String text(JsonObject o, String name, String fallback) {
        return o.has(name) && !o.get(name).isJsonNull() ? or(o.get(name).getAsString(), fallback) : fallback;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static String join(Map<String, String> m, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            try {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                        .append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
            } catch (java.io.UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A refused request: a non-zero status, an error code and a short message for the app to show. */
    static class Refusal extends RuntimeException {
        final int status;
        final String errcode;

        Refusal(int status, String errcode, String errmsg) {
            super(errmsg);
            this.status = status;
            this.errcode = errcode;
        }
    }
}

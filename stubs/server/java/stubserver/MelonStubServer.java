package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST backend: every MelonAPI endpoint under {@link #baseUrl()}, answered
 * with the HttpResponse envelope {status, errcode, errmsg, data}; a placeholder PNG for any /img/
 * path and a small download at /files/melon.apk. State lives in memory, seeded from
 * stubserver/catalogue.json on the class path, where "{host}" stands for this server's address.
 */
public class MelonStubServer {
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final String host;
    private final Shop shop;
    private final byte[] png = placeholderPng();

    private static class Route {
        final String method;
        final Function<Map<String, String>, Object> answer;

        Route(String method, Function<Map<String, String>, Object> answer) {
            this.method = method;
            this.answer = answer;
        }
    }

    private MelonStubServer(HttpServer http) {
        this.http = http;
        this.host = "http://127.0.0.1:" + http.getAddress().getPort();
        this.shop = new Shop(loadCatalogue(host), host);
        route("GET", "version", shop::version);
        route("POST", "user/getsms", shop::getSms);
        route("POST", "user/register", shop::register);
        route("POST", "user/wxlogin", shop::wxLogin);
        route("POST", "user/get_center_info", shop::centerInfo);
        route("POST", "user/bind_wx", shop::bindWx);
        route("POST", "user/bind_phone", shop::bindPhone);
        route("POST", "user/fix_userinfo", shop::fixUserInfo);
        route("GET", "main", shop::index);
        route("POST", "newgoods", shop::newGoods);
        route("POST", "recommend", shop::recommend);
        route("POST", "goods/search", shop::search);
        route("POST", "goods/class_details", shop::classDetails);
        route("GET", "classification", shop::classification);
        route("POST", "special", shop::special);
        route("POST", "goods/details", shop::goodsDetail);
        route("POST", "goods/collection", shop::like);
        route("POST", "goods/get_collection", shop::collectionList);
        route("POST", "shop/add_shopcar", shop::addCart);
        route("POST", "shop/del_shopcar", shop::deleteCart);
        route("POST", "shop/get_shopcar", shop::cartList);
        route("POST", "shop/get_address_list", shop::addressList);
        route("POST", "shop/get_default_address", shop::defaultAddress);
        route("POST", "shop/add_user_address", shop::createAddress);
        route("POST", "shop/set_address", shop::editAddress);
        route("POST", "shop/default_address", shop::setDefaultAddress);
        route("POST", "shop/del_address", shop::deleteAddress);
        route("POST", "shop/add_order", shop::addOrder);
        route("POST", "shop/order_payment", shop::orderPayment);
        route("POST", "shop/notify_url", shop::notifyPay);
        route("POST", "shop/get_order_list", shop::orderList);
        route("POST", "shop/get_order_details", shop::orderDetail);
        route("POST", "shop/del_order", shop::deleteOrder);
        http.createContext("/api/", ex -> serve(ex, this::api));
        http.createContext("/img/", ex -> serve(ex, e -> reply(e, 200, "image/png", png)));
        http.createContext("/files/melon.apk", ex -> serve(ex, e -> reply(e, 200, "application/vnd.android.package-archive",
                "MELON-STUB-APK 1.0.1\n".getBytes(StandardCharsets.UTF_8))));
    }

    /** Starts a server on 127.0.0.1 at {@code port} (0 picks a free port). */
    public static MelonStubServer start(int port) {
        try {
            MelonStubServer server = new MelonStubServer(
                    HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The app's Retrofit base URL, e.g. "http://127.0.0.1:8080/api/". */
    public String baseUrl() {
        return host + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code sent to {@code phone} by user/getsms, or null. */
    public String smsCode(String phone) {
        return shop.smsCode(phone);
    }

    /** Moves an order on as the merchant would (2 to ship, 3 to receive, 4 done); 2 and up mark it paid. */
    public void setOrderStatus(int ordersId, int ordersStatus) {
        shop.setOrderStatus(ordersId, ordersStatus);
    }

    public static void main(String[] args) {
        MelonStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void route(String method, String path, Function<Map<String, String>, Object> answer) {
        routes.put(path, new Route(method, answer));
    }

    private interface Handler {
        void handle(HttpExchange ex) throws IOException;
    }

    private static void serve(HttpExchange ex, Handler handler) throws IOException {
        try {
            handler.handle(ex);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Route route = routes.get(ex.getRequestURI().getPath().substring("/api/".length()));
        Map<String, Object> envelope;
        int code = 200;
        if (route == null || !route.method.equals(ex.getRequestMethod())) {
            code = route == null ? 404 : 405;
            envelope = envelope(code, String.valueOf(code), route == null ? "接口不存在" : "请求方式错误", null);
        } else {
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parse(read(ex.getRequestBody())));
            }
            try {
                Object data;
                synchronized (shop) {
                    data = route.answer.apply(params);
                }
                envelope = envelope(0, null, null, data);
            } catch (Shop.Refusal r) {
                envelope = envelope(r.status, r.errcode, r.getMessage(), null);
            } catch (RuntimeException e) {
                envelope = envelope(1001, "PARAM_INVALID", "参数格式错误", null);
            }
        }
        reply(ex, code, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static Map<String, Object> envelope(int status, String errcode, String errmsg, Object data) {
        return Shop.obj("status", status, "errcode", errcode, "errmsg", errmsg, "data", data);
    }

    /** Decodes a form-urlencoded string (UTF-8); a repeated name keeps its last value. */
    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!name.isEmpty()) {
                    params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Catalogue loadCatalogue(String host) {
        InputStream in = MelonStubServer.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/catalogue.json is not on the class path");
        }
        return new Gson().fromJson(read(in).replace("{host}", host), Catalogue.class);
    }

    /** A plain 64x64 solid PNG served for every picture. */
    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x9CCC65));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}

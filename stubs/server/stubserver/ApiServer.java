// Stub API server: a small working replacement of the app's API server, on the JDK's HttpServer with Gson, bound to 127.0.0.1.
// Serves the ApiService.kt paths (api/..., see Api.java) in the envelope {code, msg, data}, plus generated PNGs (/img/<name>.png),
// the unpaid stand-in page of the billing service (/pay/<order_sn>), /share/, and the test-only /test/smsCode, /test/markPaid, /test/expire,
// which answer only when the tests start the server with them on (main leaves them off: SMS codes show on the console).
// Start: java -cp gson-2.8.9.jar:<classes> stubserver.ApiServer [port]   (seed: -Dstub.seed=<file>, else stubs/server/seed.json, else classpath seed.json)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class ApiServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new HashMap<>();
    private final boolean log = Boolean.getBoolean("stub.log");
    private final boolean testPaths;

    private ApiServer(HttpServer http, Store.Seed seed, boolean testPaths) {
        this.http = http;
        this.testPaths = testPaths;
        this.store = new Store(seed, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        this.api = new Api(store);
        this.pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) with fresh data from the seed; /test/ paths only with testPaths. */
    public static ApiServer start(int port, boolean testPaths) {
        System.setProperty("java.awt.headless", "true");
        Store.Seed seed = Store.loadSeed();
        try {
            ApiServer server = new ApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), seed, testPaths);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT/", the base URL for Retrofit. */
    public String baseUrl() { return store.baseUrl; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.setProperty("stub.log", System.getProperty("stub.log", "true"));
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false);
        System.out.println("Stub API server at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("api/")) {
                api(ex, path);
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path.substring(4)));
            } else if (path.startsWith("pay/")) {
                payPage(ex, path.substring(4));
            } else if (path.equals("share") || path.startsWith("share/")) {
                html(ex, 200, "Telsalor", "<p>Telsalor 数字藏品</p>");
            } else if (testPaths && path.startsWith("test/")) {
                test(ex, path.substring(5));
            } else {
                json(ex, 404, envelope(404, "not found: /" + path, null));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, envelope(50000, "server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    // ---- the API

    private void api(HttpExchange ex, String path) throws IOException {
        Api.Route route = api.routes.get(path);
        if (route == null) {
            json(ex, 404, envelope(404, "unknown API path: /" + path, null));
            return;
        }
        JsonObject body;
        try {
            body = body(ex);
        } catch (JsonParseException | IllegalStateException e) {
            json(ex, 200, envelope(Api.FAIL, "请求格式错误", null));
            return;
        }
        Map<String, Object> answer;
        synchronized (store) {
            store.sweep();
            String token = token(ex, body);
            Api.Call call = new Api.Call(body, token, store.userByToken(token));
            try {
                Object data = route.handle(call);
                answer = data instanceof Api.Reply r ? envelope(Api.OK, r.msg(), r.data()) : envelope(Api.OK, "success", data);
            } catch (Api.ApiError e) {
                answer = envelope(e.code, e.getMessage(), null);
            }
        }
        if (log) System.out.println(ex.getRequestMethod() + " /" + path + " " + body + " -> " + answer.get("code") + " " + answer.get("msg"));
        json(ex, 200, answer);
    }

    /** The JSON object of the request body; an empty body is an empty object. */
    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new IllegalStateException("not a JSON object");
        return e.getAsJsonObject();
    }

    /** "Authorization: <token_type> <token>" (or just the token), else a "token" header, else the body's "token". */
    private static String token(HttpExchange ex, JsonObject body) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && !auth.isBlank()) {
            String[] parts = auth.trim().split("\\s+");
            return parts[parts.length - 1];
        }
        String header = ex.getRequestHeaders().getFirst("token");
        if (header != null && !header.isBlank()) return header.trim();
        JsonElement e = body.get("token");
        return e != null && e.isJsonPrimitive() && !e.getAsString().isBlank() ? e.getAsString().trim() : null;
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        return Views.obj("code", code, "msg", msg, "data", data);
    }

    // ---- pages and images

    /** The billing service's stand-in: it never takes a payment and changes nothing. */
    private void payPage(HttpExchange ex, String orderSn) throws IOException {
        Store.Order o;
        synchronized (store) {
            store.sweep();
            o = store.orders.get(orderSn);
        }
        if (o == null) {
            html(ex, 404, "支付", "<p>订单不存在</p>");
        } else {
            String state = o.pay_status == 2 ? "已支付" : o.status == 10 ? "已取消" : "未支付";
            html(ex, 200, "支付", "<p>订单 " + orderSn + "：" + state + "</p><p>这是支付服务的替身页面，不会完成支付。"
                    + "</p><p>The payment has not been made (unpaid).</p>");
        }
    }

    /** A 64x64 PNG of one colour: the name's 6 hex digits if it is one ("ff8800.png"), else a colour from its hash. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png != null) return png;
        String base = name.replaceFirst("\\.png$", "");
        Color color = base.matches("[0-9a-fA-F]{6}") ? new Color(Integer.parseInt(base, 16))
                : Color.getHSBColor((base.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    // ---- test-only endpoints (the app never calls them; off unless the tests switch them on)

    private void test(HttpExchange ex, String what) throws IOException {
        Map<String, String> q = query(ex);
        Map<String, Object> answer;
        synchronized (store) {
            store.sweep();
            answer = switch (what) {
                case "smsCode" -> smsCode(q);
                case "markPaid" -> markPaid(q);
                case "expire" -> expire(q);
                default -> envelope(404, "unknown test endpoint", null);
            };
        }
        if (log) System.out.println(ex.getRequestMethod() + " /test/" + what + " " + q + " -> " + answer.get("code") + " " + answer.get("msg"));
        json(ex, 200, answer);
    }

    /** The last code "sent" to a phone: ?phone=<plain number>[&type=login|giveaway]. */
    private Map<String, Object> smsCode(Map<String, String> q) {
        Map<String, String> codes = store.lastCodes.get(q.getOrDefault("phone", ""));
        String code = codes == null ? null : codes.get(q.getOrDefault("type", "last"));
        return code == null ? envelope(Api.FAIL, "no code sent to this phone", null) : envelope(Api.OK, "success", code);
    }

    /** What the billing service would do once paid: ?order_sn=... */
    private Map<String, Object> markPaid(Map<String, String> q) {
        Store.Order o = store.orders.get(q.getOrDefault("order_sn", ""));
        if (o == null) return envelope(Api.FAIL, "订单不存在", null);
        if (o.status == 10) return envelope(Api.FAIL, "订单已取消", null);
        if (o.status != 0) return envelope(Api.FAIL, "订单已支付", null);
        store.markPaid(o);
        return envelope(Api.OK, "success", new Views(store).order(o));
    }

    /** Brings an unpaid order's expire_time to now, so it expires as it would by waiting: ?order_sn=... */
    private Map<String, Object> expire(Map<String, String> q) {
        Store.Order o = store.orders.get(q.getOrDefault("order_sn", ""));
        if (o == null) return envelope(Api.FAIL, "订单不存在", null);
        if (o.status != 0) return envelope(Api.FAIL, "订单不是待支付状态", null);
        o.expire_time = o.cancel_time = store.now();
        store.sweep();
        return envelope(Api.OK, "success", new Views(store).order(o));
    }

    /** Query parameters, and for a POST also a JSON body's fields or a form body. */
    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON: nothing taken from the body
            }
        } else if (!body.isEmpty()) {
            raw = raw == null ? body : raw + "&" + body;
        }
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // ---- writing answers

    private void json(HttpExchange ex, int status, Object answer) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
        send(ex, status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

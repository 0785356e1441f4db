// Stub API server: its in-memory data, seeded from seed.json, and the small operations on it.
// Model fields use the seed's names. Times are seconds since the epoch; in the seed a non-zero time below 10^9 counts from server start.
// Every caller holds the lock of the Store instance (ApiServer synchronizes each request on it).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class User {
        long id; String phone; String nickname = ""; String avatar = ""; String block_address = "";
        int auth_status; String realName = ""; String idcard = ""; String invite = ""; long parent_id;
        int gender; long register_time; long update_time; String intro = ""; String app_id = "1001";
        String dhid = ""; int is_delete;
    }
    static final class Category { long id; String name = ""; String icon = ""; String desc = ""; }
    static final class Banner {
        long id; String title = ""; String type = "1"; String sub_title = ""; String cover = "";
        String event_link = ""; String event_type = ""; String event_name = "";
    }
    static final class Notice { String nickname = ""; long time; }
    static final class Author { long id; String name = ""; String nickname = ""; String avatar = ""; }
    static final class Merchant { long id; String name = ""; String logo = ""; }
    static final class Image { int width = 64; int height = 64; String url = ""; }
    static final class Product {
        long id; String name = ""; long category_id; long merchant_id; long author_id;
        long stock; long left_stock; String sale_price = "0.00"; String discount_price;
        int sale_status; int status = 1; long sale_time; long endsale_time;
        Image cover; List<Image> images = new ArrayList<>(); List<String> tags = new ArrayList<>();
        String desc = ""; int order_type; int good_sort; String contract_address = "";
        int collect_type = 1; long expire_seconds; long created_at; long updated_at;
    }
    static final class Coll {
        long id; long product_id; long owner_id; int serial; long created_at; long acquired_at;
        String hash = ""; String txid = "";
    }
    static final class Message { long id; long user_id; String title = ""; String content = ""; String target = ""; int type = 1; long created_at; }
    static final class Payment { int value; String label = ""; String type = ""; }
    static final class Trader { long id; String nickname = ""; String block_address = ""; String avatar = ""; }
    static final class Order {
        long id; String order_sn; long user_id; long product_id; String price; int status; int pay_status;
        long created_at; long expire_time; long cancel_time; long pay_time; long updated_at;
        int payment_id; String transaction_id = ""; String remark = ""; long collection_id;
    }
    static final class Transfer { long id; long collection_id; long from_id; long to_id; long created_at; String txid; }
    static final class Complaint { long id; long user_id; String content; long created_at; }
    /** A code sent by "SMS": for login (by phone) or for a give-away (by user). */
    static final class Code { String code; long sent; long expires; int tries; long collection_id; String addr; }

    /** The shape of seed.json. */
    static final class Seed {
        JsonObject config = new JsonObject(); JsonObject update = new JsonObject(); Trader platform = new Trader();
        long order_expire_seconds = 900;
        List<User> users = new ArrayList<>(); List<Category> categories = new ArrayList<>();
        List<Banner> banners = new ArrayList<>(); List<Notice> notices = new ArrayList<>();
        List<Author> authors = new ArrayList<>(); List<Merchant> merchants = new ArrayList<>();
        List<Product> products = new ArrayList<>(); List<Coll> collections = new ArrayList<>();
        List<Message> messages = new ArrayList<>(); List<Payment> payments = new ArrayList<>();
    }

    final String baseUrl;
    final long startTime = System.currentTimeMillis() / 1000;
    final SecureRandom random = new SecureRandom();
    final Seed seed;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Author> authors = new HashMap<>();
    final Map<Long, Merchant> merchants = new HashMap<>();
    final Map<Long, Product> products = new LinkedHashMap<>();
    final Map<Long, Coll> colls = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Transfer> transfers = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();          // token -> user id
    final Map<String, Code> loginCodes = new HashMap<>();      // phone -> code
    final Map<Long, Code> giveCodes = new HashMap<>();         // user id -> give-away code
    final Map<String, Map<String, String>> lastCodes = new HashMap<>(); // phone -> {login|giveaway -> code}, for /test/smsCode
    final Set<String> readMessages = new HashSet<>();          // "userId:messageId"
    final Set<String> subscriptions = new HashSet<>();         // "userId:productId"
    private long nextId = 100000;
    private long nextUserId = 1000;

    Store(Seed seed, String baseUrl) {
        this.seed = seed;
        this.baseUrl = baseUrl;
        seed.config = urls(seed.config);
        seed.update = urls(seed.update);
        seed.platform.avatar = url(seed.platform.avatar);
        for (User u : seed.users) {
            u.avatar = url(u.avatar);
            u.register_time = time(u.register_time, startTime);
            u.update_time = time(u.update_time, u.register_time);
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (Category c : seed.categories) c.icon = url(c.icon);
        for (Banner b : seed.banners) b.cover = url(b.cover);
        for (Author a : seed.authors) { a.avatar = url(a.avatar); authors.put(a.id, a); }
        for (Merchant m : seed.merchants) { m.logo = url(m.logo); merchants.put(m.id, m); }
        for (Product p : seed.products) {
            if (p.cover != null) p.cover.url = url(p.cover.url);
            for (Image i : p.images) i.url = url(i.url);
            p.sale_time = time(p.sale_time, startTime);
            p.endsale_time = time(p.endsale_time, 0);
            p.created_at = time(p.created_at, startTime);
            p.updated_at = time(p.updated_at, p.created_at);
            products.put(p.id, p);
        }
        for (Coll c : seed.collections) {
            c.created_at = time(c.created_at, startTime);
            c.acquired_at = time(c.acquired_at, c.created_at);
            if (c.hash.isEmpty()) c.hash = "0x" + hex(64);
            if (c.txid.isEmpty()) c.txid = "0x" + hex(64);
            colls.put(c.id, c);
        }
        for (Message m : seed.messages) { m.created_at = time(m.created_at, startTime); messages.add(m); }
        for (Notice n : seed.notices) { n.time = time(n.time, startTime); notices.add(n); }
    }

    /** Reads seed.json: system property stub.seed, else stubs/server/seed.json, else the classpath resource seed.json. */
    static Seed loadSeed() {
        String prop = System.getProperty("stub.seed");
        Path path = prop != null ? Path.of(prop) : Path.of("stubs", "server", "seed.json");
        try {
            if (prop != null || Files.exists(path)) {
                try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    return new Gson().fromJson(r, Seed.class);
                }
            }
            InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json");
            if (in == null) in = Store.class.getResourceAsStream("seed.json");
            if (in == null) throw new IllegalStateException("seed.json not found (set -Dstub.seed=<path>)");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(r, Seed.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + path, e);
        }
    }

    long now() { return System.currentTimeMillis() / 1000; }

    /** A seed time: 0 = the fallback, a value below 10^9 counts from server start, anything else is absolute. */
    private long time(long v, long fallback) {
        if (v == 0) return fallback;
        return Math.abs(v) < 1_000_000_000L ? startTime + v : v;
    }

    /** A path on this server ("/img/1.png") becomes an absolute URL; other strings stay as they are. */
    String url(String s) {
        return s != null && s.startsWith("/") ? baseUrl + s.substring(1) : s;
    }

    private JsonObject urls(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) e.setValue(new com.google.gson.JsonPrimitive(url(v.getAsString())));
        }
        return o;
    }

    long newId() { return nextId++; }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append("0123456789abcdef".charAt(random.nextInt(16)));
        return sb.toString();
    }

    // ---- users and tokens

    User userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        User u = id == null ? null : users.get(id);
        return u == null || u.is_delete != 0 ? null : u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.is_delete == 0 && u.phone.equals(phone)) return u;
        return null;
    }

    /** By an 11-digit phone number (spaces allowed) or by a chain address. */
    User userBySearch(String s) {
        String t = s == null ? "" : s.trim();
        String d = t.replaceAll("[\\s-]", "");
        if (d.matches("1\\d{10}")) return userByPhone(d);
        for (User u : users.values()) if (u.is_delete == 0 && u.block_address.equalsIgnoreCase(t)) return u;
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.avatar = url("/img/avatar.png");
        u.block_address = "0x" + hex(40);
        do { u.invite = "TS" + digits(4); } while (userByInvite(u.invite) != null);
        u.register_time = u.update_time = now();
        users.put(u.id, u);
        return u;
    }

    User userByInvite(String code) {
        for (User u : users.values()) if (u.is_delete == 0 && u.invite.equalsIgnoreCase(code)) return u;
        return null;
    }

    String newToken(User u) {
        String token = hex(40);
        tokens.put(token, u.id);
        return token;
    }

    void dropTokens(long userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    /** Remembers the last code sent to a phone for the test-only /test/smsCode, and "sends" it: prints it. */
    void sms(String phone, String kind, String code) {
        lastCodes.computeIfAbsent(phone, k -> new HashMap<>()).put(kind, code);
        lastCodes.get(phone).put("last", code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    // ---- products, orders, collections

    /** The sale state the app sees: 0 pre-sale, 1 on sale, 2 paused, 3 sold out. */
    int saleStatus(Product p) {
        int s = p.sale_status;
        if (s == 0 && p.sale_time <= now()) s = 1;
        if (s == 1 && p.left_stock <= 0) s = 3;
        return s;
    }

    /** Unpaid orders past their expire_time turn cancelled and give their stock back; run before every request. */
    void sweep() {
        long now = now();
        for (Order o : orders.values()) {
            if (o.status == 0 && now >= o.expire_time) {
                o.status = 10;
                o.cancel_time = o.expire_time;
                o.updated_at = o.expire_time;
                o.remark = "超时未支付，订单已自动取消";
                restock(o);
                message(o.user_id, "订单已取消", "订单 " + o.order_sn + " 超时未支付，已自动取消。", o.order_sn, 2);
            }
        }
    }

    void restock(Order o) {
        Product p = products.get(o.product_id);
        if (p != null) p.left_stock++;
    }

    /** Marks an order paid (the billing service's job; only the test endpoint calls it) and mints the collection. */
    void markPaid(Order o) {
        long now = now();
        Product p = products.get(o.product_id);
        o.status = 5;
        o.pay_status = 2;
        o.pay_time = now;
        o.updated_at = now;
        o.transaction_id = "T" + now + digits(8);
        o.remark = "支付成功";
        if (o.payment_id == 0 && !seed.payments.isEmpty()) o.payment_id = seed.payments.get(0).value;
        Coll c = new Coll();
        c.id = newId();
        c.product_id = o.product_id;
        c.owner_id = o.user_id;
        c.serial = colls.values().stream().filter(x -> x.product_id == o.product_id).mapToInt(x -> x.serial).max().orElse(0) + 1;
        c.created_at = c.acquired_at = now;
        c.hash = "0x" + hex(64);
        c.txid = "0x" + hex(64);
        colls.put(c.id, c);
        o.collection_id = c.id;
        String pname = p == null ? "" : p.name;
        message(o.user_id, "购买成功", "您已成功购买「" + pname + "」，藏品已放入您的账户。", o.order_sn, 2);
        User u = users.get(o.user_id);
        Notice n = new Notice();
        n.nickname = (u == null ? "用户" : u.nickname) + " 购买了 " + pname;
        n.time = now;
        notices.add(n);
    }

    void message(long userId, String title, String content, String target, int type) {
        Message m = new Message();
        m.id = newId();
        m.user_id = userId;
        m.title = title;
        m.content = content;
        m.target = target;
        m.type = type;
        m.created_at = now();
        messages.add(m);
    }

    /** Messages a user sees: their own and the broadcast ones (user_id 0), newest first. */
    List<Message> messagesOf(User u) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) if (m.user_id == 0 || m.user_id == u.id) list.add(m);
        list.sort((a, b) -> Long.compare(b.created_at, a.created_at) != 0 ? Long.compare(b.created_at, a.created_at) : Long.compare(b.id, a.id));
        return list;
    }

    boolean isRead(User u, Message m) { return readMessages.contains(u.id + ":" + m.id); }
}

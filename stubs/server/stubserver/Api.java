// Stub API server: the API itself, one method per path of ApiService.kt (the routes table below lists them).
// Each method reads the JSON body the app sends, does the work on the Store and returns the bean data;
// errors are thrown as ApiError (401 when a user is needed and the token is missing or unknown, else 40000).
package stubserver;

import static stubserver.Views.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class Api {

    static final int OK = 20000, FAIL = 40000, UNAUTHORIZED = 401;

    /** An answer other than success: its code and msg go into the envelope. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** Data with a msg of its own. */
    record Reply(Object data, String msg) {}

    /** One request: its JSON body and the user of its token (null if none or unknown). */
    static final class Call {
        final JsonObject body;
        final Store.User user;
        final String token;

        Call(JsonObject body, String token, Store.User user) { this.body = body; this.token = token; this.user = user; }

        Store.User user() {
            if (user == null) throw new ApiError(UNAUTHORIZED, "登录已失效，请重新登录");
            return user;
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        long num(String key, long def) {
            String v = str(key);
            try { return v.isEmpty() ? def : (long) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }
    }

    interface Route { Object handle(Call c); }

    final Map<String, Route> routes = new LinkedHashMap<>();
    private final Store s;
    private final Views v;

    Api(Store store) {
        this.s = store;
        this.v = new Views(store);
        // login
        routes.put("api/auth/sendCode", this::sendCode);
        routes.put("api/auth/login", this::login);
        routes.put("api/auth/logout", this::logOut);
        // home
        routes.put("api/system/config", c -> s.seed.config);
        routes.put("api/system/update", c -> s.seed.update);
        routes.put("api/home/banner", c -> map(s.seed.banners, Views::banner));
        routes.put("api/home/notice", this::notices);
        routes.put("api/home/tabs", c -> map(s.seed.categories, Views::tab));
        routes.put("api/collection/list", this::collectionList);
        routes.put("api/collection/presale", this::preSellList);
        routes.put("api/collection/subscribe", this::subscribe);
        routes.put("api/collection/subscribeAll", this::subscribeAll);
        // details and give-away
        routes.put("api/product/detail", this::productDetail);
        routes.put("api/collection/detail", this::collectionDetail);
        routes.put("api/giveaway/search", this::giveAwaySearch);
        routes.put("api/giveaway/code", this::giveAwayCode);
        routes.put("api/giveaway/transfer", this::giveAway);
        routes.put("api/giveaway/given", c -> giveAwayList(c, true));
        routes.put("api/giveaway/received", c -> giveAwayList(c, false));
        routes.put("api/giveaway/detail", this::giveAwayDetail);
        // orders
        routes.put("api/order/create", this::createOrder);
        routes.put("api/order/list", this::orderList);
        routes.put("api/order/detail", c -> v.order(order(c, "order_sn")));
        routes.put("api/order/payments", this::paymentList);
        routes.put("api/order/pay", this::pay);
        routes.put("api/order/payCheck", c -> Views.payCheck(order(c, "order_sn")));
        routes.put("api/order/cancel", this::cancelOrder);
        // mine
        routes.put("api/user/info", c -> v.user(c.user()));
        routes.put("api/user/collections", this::myCollections);
        routes.put("api/user/nickname", this::modifyName);
        routes.put("api/user/realName", this::verifyRealName);
        routes.put("api/user/invite", this::invite);
        routes.put("api/user/complaint", this::complaint);
        routes.put("api/user/delete", this::deleteUser);
        routes.put("api/message/list", this::messages);
        routes.put("api/message/read", this::readMessage);
        routes.put("api/message/unreadCount", c -> obj("count", unread(c.user())));
    }

    static ApiError fail(String msg) { return new ApiError(FAIL, msg); }

    private static <T> List<Object> map(List<T> list, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }

    /** {total, list} of one page: "page" is 1-based, the size is "limit" or "offset" if sent, else 10. */
    private static <T> Map<String, Object> page(Call c, List<T> all, Function<T, Object> f) {
        return page(c, all, f, false);
    }

    /** As above; with [pages] total counts pages (the give-away records screens page on while their page is below it). */
    private static <T> Map<String, Object> page(Call c, List<T> all, Function<T, Object> f, boolean pages) {
        int page = (int) Math.max(1, c.num("page", 1));
        int size = (int) c.num("limit", c.num("offset", 10));
        if (size <= 0 || size > 200) size = 10;
        int from = Math.min(all.size(), (page - 1) * size);
        return obj("total", pages ? (all.size() + size - 1) / size : all.size(), "list", map(all.subList(from, Math.min(all.size(), from + size)), f));
    }

    /** The app sends phone numbers Base64-encoded; a plain number is taken too. */
    private static String phone(String raw) {
        String plain = raw.replaceAll("[\\s-]", "");
        if (!plain.matches("1\\d{10}")) {
            try {
                plain = new String(Base64.getDecoder().decode(raw.trim()), StandardCharsets.UTF_8).replaceAll("[\\s-]", "");
            } catch (IllegalArgumentException e) {
                plain = "";
            }
        }
        if (!plain.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return plain;
    }

    // ---- login

    private Object sendCode(Call c) {
        String phone = phone(c.str("phone"));
        long now = s.now();
        Store.Code old = s.loginCodes.get(phone);
        Store.Code code = new Store.Code();
        // A resend within 60 s sends the same code again.
        code.code = old != null && now - old.sent < 60 ? old.code : s.digits(6);
        code.sent = now;
        code.expires = now + 300;
        s.loginCodes.put(phone, code);
        s.sms(phone, "login", code.code);
        return new Reply(null, "验证码已发送");
    }

    private Object login(Call c) {
        String phone = phone(c.str("phone"));
        String given = c.str("code");
        if (given.isEmpty()) throw fail("请输入验证码");
        Store.Code code = s.loginCodes.get(phone);
        if (code == null || code.expires < s.now()) throw fail("验证码已失效，请重新获取");
        if (!code.code.equals(given)) {
            if (++code.tries >= 5) s.loginCodes.remove(phone);
            throw fail("验证码错误");
        }
        s.loginCodes.remove(phone);
        Store.User u = s.userByPhone(phone);
        if (u == null) u = s.newUser(phone);
        if (!c.str("appid").isEmpty()) u.app_id = c.str("appid");
        if (!c.str("dhid").isEmpty()) u.dhid = c.str("dhid");
        return new Reply(obj("token_type", "Bearer", "token", s.newToken(u), "refresh_token", s.hex(40), "user", v.user(u)), "登录成功");
    }

    private Object logOut(Call c) {
        c.user();
        s.tokens.remove(c.token);
        return new Reply(null, "已退出登录");
    }

    // ---- home

    private Object notices(Call c) {
        List<Store.Notice> list = new ArrayList<>(s.notices);
        list.sort(Comparator.comparingLong((Store.Notice n) -> n.time).reversed());
        return map(list.subList(0, Math.min(20, list.size())), v::notice);
    }

    /** Products on the shelf (status 1) of a category (category_id 0 or none: all), by good_sort. */
    private Object collectionList(Call c) {
        long cat = c.num("category_id", 0);
        List<Store.Product> list = products(p -> cat == 0 || p.category_id == cat);
        list.sort(Comparator.comparingInt((Store.Product p) -> p.good_sort).thenComparingLong(p -> p.id));
        return page(c, list, p -> v.product(p, c.user));
    }

    /** Products of category cateId (0: all) not yet on sale, soonest first. */
    private Object preSellList(Call c) {
        long cat = c.num("cateId", 0);
        List<Store.Product> list = products(p -> s.saleStatus(p) == 0 && (cat == 0 || p.category_id == cat));
        list.sort(Comparator.comparingLong((Store.Product p) -> p.sale_time).thenComparingLong(p -> p.id));
        return page(c, list, p -> v.product(p, c.user));
    }

    private List<Store.Product> products(Predicate<Store.Product> filter) {
        List<Store.Product> list = new ArrayList<>();
        for (Store.Product p : s.products.values()) if (p.status == 1 && filter.test(p)) list.add(p);
        return list;
    }

    private Store.Product product(Call c, String key) {
        Store.Product p = s.products.get(c.num(key, -1));
        if (p == null) throw fail("藏品不存在");
        return p;
    }

    private Object subscribe(Call c) {
        Store.User u = c.user();
        Store.Product p = product(c, "pid");
        if (s.saleStatus(p) != 0) throw fail("该藏品已开售，无需预约");
        boolean added = s.subscriptions.add(u.id + ":" + p.id);
        return new Reply(String.valueOf(p.id), added ? "预约成功" : "已预约");
    }

    private Object subscribeAll(Call c) {
        Store.User u = c.user();
        int n = 0;
        for (Store.Product p : products(p -> s.saleStatus(p) == 0)) if (s.subscriptions.add(u.id + ":" + p.id)) n++;
        return new Reply(obj("count", n), "已全部预约");
    }

    // ---- details and give-away

    private Object productDetail(Call c) {
        return v.product(product(c, "id"), c.user);
    }

    /** A collection of the calling user. */
    private Store.Coll myColl(Call c, String key) {
        Store.User u = c.user();
        Store.Coll coll = s.colls.get(c.num(key, -1));
        if (coll == null || coll.owner_id != u.id) throw fail("藏品不存在或已转赠");
        return coll;
    }

    private Object collectionDetail(Call c) {
        return v.collect(myColl(c, "id"));
    }

    /** The receiver of a give-away, by phone or chain address; not oneself. */
    private Store.User receiver(Call c, String key) {
        Store.User u = c.user();
        if (c.str(key).isEmpty()) throw fail("请输入对方手机号或区块链地址");
        Store.User to = s.userBySearch(c.str(key));
        if (to == null) throw fail("未找到该用户");
        if (to.id == u.id) throw fail("不能转赠给自己");
        return to;
    }

    private Object giveAwaySearch(Call c) {
        return v.trader(receiver(c, "search"));
    }

    private Object giveAwayCode(Call c) {
        Store.User u = c.user();
        Store.Coll coll = myColl(c, "id");
        Store.User to = receiver(c, "addr");
        Store.Code code = new Store.Code();
        code.code = s.digits(6);
        code.sent = s.now();
        code.expires = code.sent + 300;
        code.collection_id = coll.id;
        code.addr = to.block_address;
        s.giveCodes.put(u.id, code);
        System.out.println("Give-away code for user " + u.id + ", collection " + coll.id + " to " + to.block_address);
        s.sms(u.phone, "giveaway", code.code);
        return new Reply(null, "验证码已发送");
    }

    private Object giveAway(Call c) {
        Store.User u = c.user();
        Store.Coll coll = myColl(c, "id");
        Store.User to = receiver(c, "addr");
        Store.Code code = s.giveCodes.get(u.id);
        if (c.str("code").isEmpty()) throw fail("请输入验证码");
        if (code == null || code.expires < s.now()) throw fail("验证码已失效，请重新获取");
        if (code.collection_id != coll.id || !code.addr.equalsIgnoreCase(to.block_address)) throw fail("验证码与本次转赠不符，请重新获取");
        if (!code.code.equals(c.str("code"))) {
            if (++code.tries >= 5) s.giveCodes.remove(u.id);
            throw fail("验证码错误");
        }
        s.giveCodes.remove(u.id);
        Store.Transfer t = new Store.Transfer();
        t.id = s.newId();
        t.collection_id = coll.id;
        t.from_id = u.id;
        t.to_id = to.id;
        t.created_at = s.now();
        t.txid = "0x" + s.hex(64);
        s.transfers.add(t);
        coll.owner_id = to.id;
        coll.acquired_at = t.created_at;
        coll.txid = t.txid;
        String pname = s.products.containsKey(coll.product_id) ? s.products.get(coll.product_id).name : "";
        s.message(u.id, "转赠成功", "您已将「" + pname + "」转赠给 " + to.nickname + "。", String.valueOf(t.id), 3);
        s.message(to.id, "收到转赠", u.nickname + " 将「" + pname + "」转赠给了您。", String.valueOf(t.id), 3);
        return new Reply(obj("id", t.id), "转赠成功");
    }

    /** given: the user gave the collection away (reqGiftAway, MyOwned tab); else received (reqGiveAway, MyDonated tab). */
    private Object giveAwayList(Call c, boolean given) {
        Store.User u = c.user();
        List<Store.Transfer> list = new ArrayList<>();
        for (Store.Transfer t : s.transfers) if ((given ? t.from_id : t.to_id) == u.id) list.add(0, t);
        return page(c, list, t -> v.giveAway(t, s.users.get(given ? t.to_id : t.from_id)), true);
    }

    /** type ("in"/"out") is taken but not needed: the event follows from who calls. */
    private Object giveAwayDetail(Call c) {
        Store.User u = c.user();
        long id = c.num("id", -1);
        for (Store.Transfer t : s.transfers) {
            if (t.id == id && (t.from_id == u.id || t.to_id == u.id)) return v.giveAwayDetail(t, u);
        }
        throw fail("记录不存在");
    }

    // ---- orders

    private Object createOrder(Call c) {
        Store.User u = c.user();
        Store.Product p = product(c, "product_id");
        if (p.status != 1) throw fail("藏品已下架");
        switch (s.saleStatus(p)) {
            case 0 -> throw fail("藏品尚未开售");
            case 2 -> throw fail("藏品已暂停销售");
            case 3 -> throw fail("藏品已售罄");
            default -> { }
        }
        long now = s.now();
        Store.Order o = new Store.Order();
        o.id = s.newId();
        o.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + s.digits(6);
        o.user_id = u.id;
        o.product_id = p.id;
        o.price = p.order_type == 2 && p.discount_price != null ? p.discount_price : p.sale_price;
        o.created_at = o.updated_at = now;
        o.expire_time = o.cancel_time = now + (p.expire_seconds > 0 ? p.expire_seconds : s.seed.order_expire_seconds);
        o.remark = "待支付";
        p.left_stock--;
        s.orders.put(o.order_sn, o);
        return new Reply(Views.payCheck(o), "下单成功");
    }

    /** An order of the calling user, by its order_sn under the given key. */
    private Store.Order order(Call c, String key) {
        Store.User u = c.user();
        Store.Order o = s.orders.get(c.str(key));
        if (o == null || o.user_id != u.id) throw fail("订单不存在");
        return o;
    }

    /** type: 0 all, 1 unpaid, 2 paid, 3 cancelled (the tabs 全部/待支付/已支付/已取消); newest first. */
    private Object orderList(Call c) {
        Store.User u = c.user();
        int type = (int) c.num("type", 0);
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : s.orders.values()) {
            boolean match = switch (type) {
                case 1 -> o.status == 0;
                case 2 -> o.status == 1 || o.status == 3 || o.status == 4 || o.status == 5;
                case 3 -> o.status == 10;
                default -> true;
            };
            if (o.user_id == u.id && match) list.add(0, o);
        }
        return page(c, list, v::order);
    }

    private Object paymentList(Call c) {
        Store.Order o = order(c, "orderno");
        if (o.status != 0) throw fail("订单不是待支付状态");
        return map(s.seed.payments, Views::payment);
    }

    /** Starts the payment: the order stays unpaid; its PaymentInfo.url is the stand-in page of the billing service. */
    private Object pay(Call c) {
        Store.Order o = order(c, "order_sn");
        if (o.status == 10) throw fail("订单已取消");
        if (o.status != 0) throw fail("订单已支付");
        int id = (int) c.num("payment_id", 0);
        if (s.seed.payments.stream().noneMatch(p -> p.value == id)) throw fail("请选择支付方式");
        o.payment_id = id;
        o.pay_status = 1;
        o.updated_at = s.now();
        return v.paymentInfo(o);
    }

    private Object cancelOrder(Call c) {
        Store.Order o = order(c, "order_sn");
        if (o.status != 0) throw fail("订单当前状态不可取消");
        long now = s.now();
        o.status = 10;
        o.cancel_time = o.updated_at = now;
        o.remark = "用户取消";
        s.restock(o);
        return new Reply(null, "订单已取消");
    }

    // ---- mine

    private Object myCollections(Call c) {
        Store.User u = c.user();
        List<Store.Coll> list = new ArrayList<>();
        for (Store.Coll coll : s.colls.values()) if (coll.owner_id == u.id) list.add(coll);
        list.sort(Comparator.comparingLong((Store.Coll x) -> x.acquired_at).thenComparingLong(x -> x.id).reversed());
        return page(c, list, v::collect);
    }

    private Object modifyName(Call c) {
        Store.User u = c.user();
        String name = c.str("nickname");
        int len = name.codePointCount(0, name.length());
        if (len == 0) throw fail("昵称不能为空");
        if (len > 16) throw fail("昵称不能超过16个字");
        u.nickname = name;
        u.update_time = s.now();
        return new Reply(null, "修改成功");
    }

    private Object verifyRealName(Call c) {
        Store.User u = c.user();
        String idcard = c.str("idcard").toUpperCase();
        String name = c.str("name");
        if (u.auth_status == 1) throw fail("您已完成实名认证");
        if (name.length() < 2 || name.length() > 20) throw fail("请输入真实姓名");
        if (!idcard.matches("\\d{17}[\\dX]")) throw fail("请输入正确的身份证号");
        for (Store.User o : s.users.values()) {
            if (o.id != u.id && o.is_delete == 0 && o.idcard.equals(idcard)) throw fail("该身份证号已被认证");
        }
        u.realName = name;
        u.idcard = idcard;
        u.auth_status = 1;
        u.update_time = s.now();
        return new Reply(null, "实名认证成功");
    }

    private Object invite(Call c) {
        Store.User u = c.user();
        String raw = c.str("invite");
        String code;
        try {
            code = new String(Base64.getDecoder().decode(raw), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            code = raw;
        }
        if (code.isEmpty()) throw fail("请输入邀请码");
        if (u.parent_id != 0) throw fail("您已填写过邀请码");
        Store.User parent = s.userByInvite(code);
        if (parent == null) parent = s.userByInvite(raw);
        if (parent == null) throw fail("邀请码不存在");
        if (parent.id == u.id) throw fail("不能填写自己的邀请码");
        u.parent_id = parent.id;
        u.update_time = s.now();
        return new Reply(null, "邀请码填写成功");
    }

    private Object complaint(Call c) {
        Store.User u = c.user();
        String content = c.str("content");
        if (content.isEmpty()) throw fail("请输入投诉或建议内容");
        if (content.length() > 500) throw fail("内容不能超过500字");
        Store.Complaint x = new Store.Complaint();
        x.id = s.newId();
        x.user_id = u.id;
        x.content = content;
        x.created_at = s.now();
        s.complaints.add(x);
        System.out.println("Complaint " + x.id + " from user " + u.id + ": " + content);
        return new Reply(null, "提交成功，感谢您的反馈");
    }

    private Object deleteUser(Call c) {
        Store.User u = c.user();
        u.is_delete = 1;
        u.update_time = s.now();
        s.dropTokens(u.id);
        return new Reply(null, "账号已注销");
    }

    private int unread(Store.User u) {
        int n = 0;
        for (Store.Message m : s.messagesOf(u)) if (!s.isRead(u, m)) n++;
        return n;
    }

    private Object messages(Call c) {
        Store.User u = c.user();
        Map<String, Object> page = page(c, s.messagesOf(u), m -> v.message(m, u));
        page.put("noread_total", unread(u));
        return page;
    }

    /** Marks one message read (id), or all of them when id is 0 or missing; type is taken but not needed. */
    private Object readMessage(Call c) {
        Store.User u = c.user();
        long id = c.num("id", 0);
        for (Store.Message m : s.messagesOf(u)) {
            if (id <= 0 || m.id == id) s.readMessages.add(u.id + ":" + m.id);
            if (m.id == id) return v.message(m, u);
        }
        if (id > 0) throw fail("消息不存在");
        return new Reply(null, "已全部标为已读");
    }
}

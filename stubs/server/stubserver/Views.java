// Stub API server: turns the in-memory data into the JSON objects of the app's bean classes.
// Keys are exactly the bean field names (or their @SerializedName); every non-null Kotlin field is always filled.
// Ids typed String in a bean are sent as strings, Int/Long ids as numbers; times are seconds since the epoch.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Views {
    private final Store s;

    Views(Store store) { this.s = store; }

    /** A JSON object from key/value pairs; null values are left out of the JSON. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) return s == null ? "" : s;
        return s.substring(0, head) + "*".repeat(s.length() - head - tail) + s.substring(s.length() - tail);
    }

    /** UserInfoBean */
    Map<String, Object> user(Store.User u) {
        return obj("app_id", u.app_id, "phone", u.phone, "register_time", u.register_time, "dhid", u.dhid,
                "avatar", u.avatar, "id", u.id, "is_delete", u.is_delete, "auth_status", u.auth_status,
                "realName", u.realName, "idcard", mask(u.idcard, 3, 4), "parent_id", u.parent_id,
                "gender", u.gender, "nickname", u.nickname, "invite", u.invite, "update_time", date(u.update_time),
                "block_address", u.block_address,
                "user_address_simple", u.block_address.length() > 12 ? u.block_address.substring(0, 6) + "..." + u.block_address.substring(u.block_address.length() - 4) : u.block_address,
                "status", 1, "intro", u.intro);
    }

    /** TraderBean */
    Map<String, Object> trader(Store.User u) {
        return obj("id", u.id, "nickname", u.nickname, "block_address", u.block_address, "avatar", u.avatar);
    }

    Map<String, Object> platform() {
        Store.Trader t = s.seed.platform;
        return obj("id", t.id, "nickname", t.nickname, "block_address", t.block_address, "avatar", t.avatar);
    }

    /** AuthorBean */
    Map<String, Object> author(long authorId) {
        Store.Author a = s.authors.get(authorId);
        return a == null ? null : obj("id", a.id, "name", a.name, "nickname", a.nickname, "avatar", a.avatar);
    }

    /** AuthorBean built from a user (the other party of a give-away) */
    Map<String, Object> userAsAuthor(Store.User u) {
        return u == null ? null : obj("id", u.id, "name", u.nickname, "nickname", u.nickname, "avatar", u.avatar);
    }

    static Map<String, Object> image(Store.Image i) {
        return i == null ? null : obj("width", i.width, "height", i.height, "url", i.url);
    }

    /** CollectionBean (a product); subscribe and isbuy are those of the user, if any. */
    Map<String, Object> product(Store.Product p, Store.User u) {
        Store.Author a = s.authors.get(p.author_id);
        Store.Merchant m = s.merchants.get(p.merchant_id);
        List<Object> banner = new ArrayList<>();
        for (Store.Image i : p.images) banner.add(image(i));
        boolean bought = u != null && s.orders.values().stream()
                .anyMatch(o -> o.user_id == u.id && o.product_id == p.id && o.pay_status == 2);
        return obj("id", String.valueOf(p.id), "name", p.name, "merchant_id", p.merchant_id, "sale_time", p.sale_time,
                "category_id", p.category_id, "stock", p.stock, "cover", image(p.cover), "sale_price", p.sale_price,
                "author_id", String.valueOf(p.author_id), "sale_status", s.saleStatus(p),
                "image", image(p.images.isEmpty() ? p.cover : p.images.get(0)), "author", author(p.author_id),
                "merchant", m == null ? null : obj("id", m.id, "name", m.name, "logo", m.logo),
                "banner", banner, "desc", p.desc, "tags", p.tags,
                "subscribe", u != null && s.subscriptions.contains(u.id + ":" + p.id) ? 1 : 0,
                "status", p.status, "discount_price", p.discount_price, "left_stock", p.left_stock,
                "good_sort", p.good_sort, "create_time", date(p.created_at), "update_time", date(p.updated_at),
                "order_type", p.order_type, "good_author", a == null ? null : a.name,
                "good_publisher", m == null ? null : m.name, "good_author_avatar", a == null ? null : a.avatar,
                "isbuy", bought ? 1 : 0, "endsale_time", p.endsale_time == 0 ? null : date(p.endsale_time));
    }

    /** CollectBean (a collection owned by a user) */
    Map<String, Object> collect(Store.Coll c) {
        Store.Product p = s.products.get(c.product_id);
        Store.Author a = p == null ? null : s.authors.get(p.author_id);
        return obj("id", String.valueOf(c.id), "pname", p == null ? "" : p.name,
                "name", "#" + c.serial + "/" + (p == null ? 0 : p.stock),
                "url", p == null || p.cover == null ? "" : p.cover.url, "author_name", a == null ? "" : a.name,
                "contract_address", p == null ? "" : p.contract_address, "created_at", c.created_at,
                "type", p == null ? 0 : p.collect_type);
    }

    /** GiveAwayBean; other is the other party (receiver in "given", giver in "received"). */
    Map<String, Object> giveAway(Store.Transfer t, Store.User other) {
        Store.Coll coll = s.colls.get(t.collection_id);
        Map<String, Object> c = collect(coll);
        return obj("id", t.id, "fromid", t.from_id, "toid", t.to_id, "url", c.get("url"), "author_name", c.get("author_name"),
                "name", c.get("name"), "created_at", t.created_at, "status", 1, "pname", c.get("pname"),
                "hash", coll.hash, "other", userAsAuthor(other));
    }

    /** GiveAwayRecordDetailBean, seen from user me */
    Map<String, Object> giveAwayDetail(Store.Transfer t, Store.User me) {
        boolean out = t.from_id == me.id;
        Store.User other = s.users.get(out ? t.to_id : t.from_id);
        Map<String, Object> c = collect(s.colls.get(t.collection_id));
        return obj("id", String.valueOf(t.id), "url", c.get("url"), "pname", c.get("pname"), "name", c.get("name"),
                "event", out ? "out" : "in", "user", trader(me), "other", other == null ? null : trader(other),
                "txid", t.txid, "created_at", t.created_at, "contract_address", c.get("contract_address"));
    }

    /** MessageBean */
    Map<String, Object> message(Store.Message m, Store.User u) {
        return obj("id", m.id, "title", m.title, "content", m.content, "created_at", m.created_at,
                "target", m.target, "type", m.type, "is_readed", s.isRead(u, m) ? 1 : 0);
    }

    /** PaymentInfo of an order whose payment was started */
    Map<String, Object> paymentInfo(Store.Order o) {
        String name = "";
        for (Store.Payment p : s.seed.payments) if (p.value == o.payment_id) name = p.label;
        return obj("id", o.payment_id, "name", name, "url", s.baseUrl + "pay/" + o.order_sn,
                "expire_time", String.valueOf(o.expire_time), "status", o.status, "pay_status", o.pay_status == 2 ? 1 : 0);
    }

    /** OrderPaymentBean */
    static Map<String, Object> payment(Store.Payment p) {
        return obj("value", p.value, "label", p.label, "type", p.type, "selected", false, "subPayList", new ArrayList<>());
    }

    /** OrderPayCheckBean */
    static Map<String, Object> payCheck(Store.Order o) {
        return obj("order_sn", o.order_sn, "payStatus", o.pay_status, "status", o.status, "remark", o.remark);
    }

    /** OrderDetailBean; the collection only while the buyer still owns it */
    Map<String, Object> order(Store.Order o) {
        Store.Product p = s.products.get(o.product_id);
        Store.Coll c = s.colls.get(o.collection_id);
        Store.User buyer = s.users.get(o.user_id);
        boolean paid = o.pay_status == 2;
        String payType = "";
        for (Store.Payment pm : s.seed.payments) if (pm.value == o.payment_id) payType = pm.type;
        return obj("id", o.id, "order_sn", o.order_sn, "title", p == null ? "" : p.name, "status", o.status,
                "created_at", o.created_at, "product_id", String.valueOf(o.product_id),
                "product", p == null ? null : obj("id", String.valueOf(p.id), "name", p.name,
                        "cover", p.cover == null ? null : p.cover.url, "stock", p.stock),
                "author", p == null ? null : author(p.author_id), "order_fee", o.price, "amount", "1",
                "pay_type", payType, "pay_time", o.pay_time, "expire_time", o.expire_time, "payment_id", o.payment_id,
                "transaction_id", o.transaction_id, "pay_status", o.pay_status, "cancel_time", o.cancel_time,
                "updated_at", o.updated_at,
                "owner", paid && buyer != null ? trader(buyer) : null, "transfer", paid ? platform() : null,
                "collection", c == null || c.owner_id != o.user_id ? null : obj("id", String.valueOf(c.id), "txid", c.txid, "created_at", c.created_at, "hash", c.hash),
                "payment", o.payment_id != 0 ? paymentInfo(o) : null, "remark", o.remark, "payinfo", "");
    }

    /** NoticeBean, with a short "how long ago" text */
    Map<String, Object> notice(Store.Notice n) {
        long ago = Math.max(0, s.now() - n.time);
        String str = ago < 60 ? "刚刚" : ago < 3600 ? ago / 60 + "分钟前" : ago < 86400 ? ago / 3600 + "小时前" : ago / 86400 + "天前";
        return obj("nickname", n.nickname, "time", n.time, "timeStr", str);
    }

    /** HomeBannerBean */
    static Map<String, Object> banner(Store.Banner b) {
        return obj("id", String.valueOf(b.id), "title", b.title, "type", b.type, "sub_title", b.sub_title, "cover", b.cover,
                "event_link", b.event_link, "event_type", b.event_type, "event_name", b.event_name);
    }

    /** GoodsTabBean */
    static Map<String, Object> tab(Store.Category c) {
        return obj("name", c.name, "id", c.id, "icon", c.icon, "desc", c.desc);
    }
}

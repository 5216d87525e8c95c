// State of the shop backend stand-in: seed.json loaded at start, then changed by the requests.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {
    static final long MIN = 60_000L, DAY = 1440 * MIN, GROUP_TIME = DAY;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] SHOW_STATUS = {"", "待付款", "待接单", "待收货", "待评价", "已完成", "已取消", "退款申请中", "退款中", "退款失败", "退款成功", "支付确认中"};

    static class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    final SecureRandom random = new SecureRandom();
    final String base;
    final JSONObject config, types, brands, regions, activity;
    final JSONArray specials, promotions, banners, places;
    final Map<String, JSONObject> cities = new LinkedHashMap<>(), counties = new LinkedHashMap<>(), coupons = new LinkedHashMap<>();
    final Map<Long, JSONObject> shops = new LinkedHashMap<>(), goods = new LinkedHashMap<>(), groupBuys = new LinkedHashMap<>(), users = new LinkedHashMap<>();
    final Map<String, JSONObject> acts = new HashMap<>(), orders = new LinkedHashMap<>(), driving = new LinkedHashMap<>();
    final List<JSONObject> reviews = new ArrayList<>(), messages = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), objectTypes = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    // Issued STS keys outlive a restart of the stand-in, as real ones stay valid until they expire (the app's OSS client caches them).
    static final Set<String> stsKeys = java.util.Collections.synchronizedSet(new HashSet<>());
    long seq = 1000;

    Store(String base) throws IOException {
        this.base = base;
        JSONObject seed = (JSONObject) absolute(JSON.parseObject(new String(readAll(Store.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8)));
        config = seed.getJSONObject("config");
        types = seed.getJSONObject("types");
        brands = seed.getJSONObject("brands");
        regions = seed.getJSONObject("regions");
        activity = seed.getJSONObject("activity");
        specials = seed.getJSONArray("specials");
        promotions = seed.getJSONArray("promotions");
        banners = seed.getJSONArray("banners");
        places = seed.getJSONArray("places");
        // The shop's H5 site (the web shell's pages)
        JSONObject pages = seed.getJSONObject("pages");
        for (String path : pages.keySet()) {
            objects.put(path, pages.getString(path).getBytes(StandardCharsets.UTF_8));
            objectTypes.put(path, "text/html;charset=utf-8");
        }
        long now = now();
        for (JSONObject c : list(seed, "cities")) {
            cities.put(c.getString("code"), c);
            for (JSONObject k : list(c, "counties")) {
                k.put("cityCode", c.get("code"));
                k.put("cityName", c.get("name"));
                counties.put(k.getString("code"), k);
            }
        }
        for (JSONObject s : list(seed, "shops")) shops.put(s.getLong("id"), s);
        for (JSONObject g : list(seed, "goods")) {
            long id = g.getLongValue("id");
            g.putIfAbsent("status", 1);
            g.put("image", base + "/img/goods/" + id + ".png");
            g.put("images", new JSONArray(new ArrayList<>(java.util.Arrays.asList(g.get("image"), base + "/img/goods/" + id + "-2.png"))));
            JSONArray attrs = new JSONArray();
            for (Object a : g.getJSONArray("attrs")) {
                JSONArray v = (JSONArray) a;
                attrs.add(obj("attrName", v.get(0), "valueName", v.get(1), "valueCode", v.get(2)));
            }
            g.put("attrs", attrs);
            goods.put(id, g);
        }
        for (JSONObject u : list(seed, "users")) {
            for (String k : new String[]{"addresses", "coupons", "wines"}) u.putIfAbsent(k, new JSONArray());
            u.put("readAt", now - u.getLongValue("readMinutesAgo") * MIN);
            users.put(u.getLong("id"), u);
        }
        for (JSONObject c : list(seed, "coupons")) coupons.put(c.getString("id"), c);
        for (JSONObject c : list(seed, "userCoupons")) claim(user(c.getLongValue("user")), c.getString("coupon"), ago(c, now));
        for (JSONObject r : list(seed, "reviews")) {
            r.put("id", String.valueOf(++seq));
            r.put("created", ago(r, now));
            reviews.add(r);
        }
        for (JSONObject gb : list(seed, "groupBuys")) {
            groupBuys.put(gb.getLong("id"), gb);
            for (JSONObject a : list(gb, "activities")) {
                JSONArray members = new JSONArray();
                for (Object u : a.getJSONArray("members")) members.add(obj("user", u));
                a.put("members", members);
                a.put("groupBuy", gb.get("id"));
                startAct(a, ago(a, now));
                acts.put(a.getString("id"), a);
            }
        }
        Map<String, String> keys = new HashMap<>();
        for (JSONObject s : list(seed, "orders")) {
            JSONObject u = user(s.getLongValue("user"));
            JSONArray lines = new JSONArray();
            for (Object l : s.getJSONArray("lines")) lines.add(obj("goodsId", ((JSONArray) l).get(0), "sum", ((JSONArray) l).get(1)));
            String uc = s.containsKey("coupon") ? owned(u, s.getString("coupon")).getString("couponId") : null;
            JSONObject o = createCustom(u, s.getLongValue("shop"), lines, uc, s.getIntValue("deliveryType"), s.getString("address"),
                    s.getString("deliveryTime"), "", now);
            keys.put(s.getString("key"), o.getString("no"));
            long t = ago(s, now);
            o.put("created", t);
            int show = s.getIntValue("showType");
            if (show > 1) o.put("paid", t + 2 * MIN);
            if (show == 4 || show == 5) o.put("completed", t + 60 * MIN);
            if (show == 7) o.put("refund", obj("code", s.getJSONArray("refund").get(0), "remark", s.getJSONArray("refund").get(1), "back", 3));
            o.put("showType", s.containsKey("comment") ? 4 : show);
            if (s.containsKey("comment")) evaluate(u, o, s.getJSONArray("comment").getIntValue(0), s.getJSONArray("comment").getString(1), "", t + 90 * MIN);
        }
        for (JSONObject s : list(seed, "groupOrders")) {
            JSONObject o = createGroup(user(s.getLongValue("user")), s.getLongValue("groupBuy"), s.getBooleanValue("single"),
                    s.getString("activity"), s.getIntValue("num"), s.getIntValue("deliveryType"), s.getString("address"), "", "", null, now);
            long t = ago(s, now);
            o.put("created", t);
            JSONObject opened = s.containsKey("activity") ? null : acts.get(o.getString("act"));
            if (opened != null) startAct(opened, t);
            int status = s.getIntValue("status");
            if (status > 0) markPaid(o.getString("no"));
            if (status > 2) o.put("status", status);
            if (status == 4) o.put("finished", t + DAY);
        }
        for (JSONObject d : list(seed, "drivingOrders")) {
            d.put("orderId", no());
            d.put("createTime", ago(d, now));
            d.putIfAbsent("driverPhone", "");
            d.putIfAbsent("realPayAmount", 0);
            driving.put(d.getString("orderId"), d);
        }
        for (JSONObject m : list(seed, "messages")) {
            m.put("created", ago(m, now));
            JSONObject o = orders.get(keys.get(m.getString("order")));
            m.put("detailedId", o == null ? "" : o.get("no"));
            m.put("user", o == null ? 0 : o.get("user"));
            messages.add(m);
        }
    }

    // Seed image paths ("/img/...") become absolute URLs on this server.
    private Object absolute(Object v) {
        if (v instanceof String && ((String) v).startsWith("/img/")) return base + v;
        if (v instanceof JSONObject) ((JSONObject) v).replaceAll((k, x) -> absolute(x));
        if (v instanceof JSONArray) ((JSONArray) v).replaceAll(this::absolute);
        return v;
    }

    // ---- helpers ----

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, src.get(k));
        return o;
    }

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) for (Object x : a) l.add((JSONObject) x);
        return l;
    }

    static <T> List<T> filter(java.util.Collection<T> all, Predicate<T> p) {
        return all.stream().filter(p).collect(Collectors.toList());
    }

    static Fail fail(String status, String message) {
        return new Fail(status, message);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static long ago(JSONObject o, long now) {
        return now - o.getLongValue("minutesAgo") * MIN;
    }

    static String time(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(TIME);
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static String md5(byte[] b) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(b)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String no() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++seq);
    }

    // Metres between two points (haversine).
    static long dist(JSONObject e, double lng, double lat) {
        double la1 = Math.toRadians(e.getDoubleValue("lat")), la2 = Math.toRadians(lat);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(lng - e.getDoubleValue("lng")) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    // Area codes nest by prefix: "sc_cd_wh" lies within "sc_cd"; an empty area is everywhere.
    static boolean within(String code, String area) {
        return empty(area) || code.equals(area) || code.startsWith(area + "_");
    }

    static <T> T found(T v, String what) {
        if (v == null) throw fail("404", what + "不存在");
        return v;
    }

    JSONObject shop(long id) {
        return found(shops.get(id), "店铺");
    }

    JSONObject goods(long id) {
        return found(goods.get(id), "商品");
    }

    JSONObject user(long id) {
        return found(users.get(id), "用户");
    }

    JSONObject shopOf(JSONObject goodsOrOrder) {
        return shops.get(goodsOrOrder.getLongValue("shop"));
    }

    static long unitPrice(JSONObject g) {
        return g.getIntValue("actType") > 0 ? g.getLongValue("actPrice") : g.getLongValue("price");
    }

    List<String> brandNames(long shopId) {
        return goods.values().stream().filter(g -> g.getLongValue("shop") == shopId)
                .map(g -> brands.getString(g.getString("brand"))).distinct().collect(Collectors.toList());
    }

    List<String> advantages(JSONObject shop) {
        return filter(java.util.Arrays.asList(shop.getString("advantage").split(",")), s -> !s.isEmpty());
    }

    // ---- users, tokens, coupons ----

    JSONObject who(ShopServer.Req r) {
        Long id = tokens.get(r.header("access_token"));
        return id == null ? null : users.get(id);
    }

    JSONObject me(ShopServer.Req r) {
        JSONObject u = who(r);
        if (u == null) throw fail("-100", "登录已失效，请重新登录");
        return u;
    }

    JSONObject owned(JSONObject user, String couponId) {
        for (JSONObject uc : list(user, "coupons")) if (uc.getString("coupon").equals(couponId)) return uc;
        return null;
    }

    JSONObject claim(JSONObject user, String couponId, long at) {
        JSONObject c = found(coupons.get(couponId), "优惠券");
        if (owned(user, couponId) != null) throw fail("1", "您已领取过该优惠券");
        if (c.getIntValue("claimed") >= c.getIntValue("total")) throw fail("1", "优惠券已领完");
        c.put("claimed", c.getIntValue("claimed") + 1);
        JSONObject uc = obj("couponId", String.valueOf(++seq), "coupon", couponId, "begin", at, "end", at + c.getIntValue("days") * DAY);
        user.getJSONArray("coupons").add(uc);
        return uc;
    }

    boolean usable(JSONObject uc, long shopId, long base, long now) {
        JSONObject c = coupons.get(uc.getString("coupon"));
        return uc.get("orderNo") == null && uc.getLongValue("end") > now
                && (c.getLongValue("shop") == 0 || c.getLongValue("shop") == shopId) && base >= c.getLongValue("limit");
    }

    String describe(JSONObject c) {
        JSONObject shop = shops.get(c.getLongValue("shop"));
        return (c.getLongValue("limit") == 0 ? "无门槛" : "满" + yuan(c.getLongValue("limit")) + "元可用") + "，"
                + (shop == null ? "全平台通用" : "仅限" + shop.getString("name") + "使用");
    }

    JSONObject address(JSONObject user, String id) {
        for (JSONObject a : list(user, "addresses")) if (a.getString("userAddressId").equals(id)) return a;
        throw fail("1", "请选择收货地址");
    }

    // ---- orders ----

    private JSONObject newOrder(String kind, JSONObject user, JSONObject shop, long total, long base, String userCoupon, long now) {
        String no = no();
        long off = 0;
        if (!empty(userCoupon)) {
            JSONObject uc = null;
            for (JSONObject c : list(user, "coupons")) if (c.getString("couponId").equals(userCoupon)) uc = c;
            if (uc == null || !usable(uc, shop.getLongValue("id"), base, now)) throw fail("1", "优惠券不可用");
            off = coupons.get(uc.getString("coupon")).getLongValue("money");
            uc.put("orderNo", no);
        }
        JSONObject o = obj("no", no, "kind", kind, "user", user.get("id"), "shop", shop.get("id"), "total", total, "off", off,
                "pay", Math.max(total - off, 1), "coupon", userCoupon, "created", now);
        orders.put(no, o);
        return o;
    }

    // Delivery needs one of the user's addresses; pickup may name one for the contact.
    private JSONObject addressFor(JSONObject user, int type, String addressId) {
        return type == 1 || !empty(addressId) ? address(user, addressId) : null;
    }

    private void deliver(JSONObject o, JSONObject a, int type, String deliveryAddress) {
        o.put("deliveryType", type);
        if (a != null) {
            o.put("dispatch", obj("contactName", a.get("contactName"), "contactPhone", a.get("contactPhone"),
                    "inputAddress", a.get("inputAddress"), "structuredAddress", a.get("formattedAddress")));
            if (empty(deliveryAddress)) deliveryAddress = a.getString("formattedAddress") + "(" + a.getString("inputAddress") + ")";
        }
        o.put("deliveryAddress", type == 1 ? deliveryAddress : shopOf(o).getString("address"));
    }

    // The server prices the lines itself; a coupon applies to the goods that are not on activity.
    JSONObject createCustom(JSONObject user, long shopId, JSONArray lines, String userCoupon, int deliveryType, String addressId,
                            String deliveryTime, String remark, long now) {
        JSONObject shop = shop(shopId);
        if (lines == null || lines.isEmpty()) throw fail("400", "请选择商品");
        JSONArray items = new JSONArray();
        long total = 0, base = 0;
        for (Object x : lines) {
            JSONObject l = (JSONObject) x;
            JSONObject g = goods(l.getLongValue("goodsId"));
            int n = l.getIntValue("sum"), limit = g.getIntValue("limit");
            if (g.getLongValue("shop") != shopId || g.getIntValue("status") != 1) throw fail("3000", g.getString("name") + "已下架");
            if (n < 1 || n > g.getIntValue("stock")) throw fail("3001", g.getString("name") + "库存不足");
            if (limit > 0 && n > limit) throw fail("3002", g.getString("name") + "每单限购" + limit + "件");
            long unit = unitPrice(g);
            total += unit * n;
            if (g.getIntValue("actType") == 0) base += unit * n;
            items.add(obj("goods", g.get("id"), "num", n, "unit", unit));
        }
        JSONObject a = addressFor(user, deliveryType, addressId), o = newOrder("custom", user, shop, total, base, userCoupon, now);
        deliver(o, a, deliveryType, null);
        for (Object x : items) stock((JSONObject) x, -1);
        o.putAll(obj("source", 1, "lines", items, "showType", 1, "deliveryTime", deliveryTime, "remark", remark));
        return o;
    }

    JSONObject createFace(JSONObject user, long shopId, long amount, String userCoupon, String deliveryAddress, long now) {
        if (amount < 1) throw fail("400", "请输入付款金额");
        JSONObject o = newOrder("custom", user, shop(shopId), amount, amount, userCoupon, now);
        o.putAll(obj("source", 2, "lines", new JSONArray(), "showType", 1, "deliveryType", 2, "deliveryAddress", deliveryAddress, "remark", ""));
        return o;
    }

    private void stock(JSONObject line, int sign) {
        JSONObject g = goods.get(line.getLongValue("goods"));
        int n = line.getIntValue("num") * sign;
        g.put("stock", g.getIntValue("stock") + n);
        g.put("sales", g.getIntValue("sales") - n);
        g.put("monthly", g.getIntValue("monthly") - n);
    }

    void startAct(JSONObject a, long at) {
        a.put("start", at);
        a.put("end", at + GROUP_TIME);
        a.putIfAbsent("status", 0);
    }

    boolean open(JSONObject act, long now) {
        return act.getIntValue("status") == 0 && act.getLongValue("end") > now
                && act.getJSONArray("members").size() < groupBuys.get(act.getLongValue("groupBuy")).getIntValue("personLimit");
    }

    static JSONObject member(JSONObject act, Object userId) {
        for (JSONObject m : list(act, "members")) if (m.get("user").equals(userId)) return m;
        return null;
    }

    // A single buy pays the original price; a group buy joins the given group or opens a new one.
    JSONObject createGroup(JSONObject user, long groupBuyId, boolean single, String actId, int num, int deliveryType,
                           String addressId, String deliveryAddress, String remark, String userCoupon, long now) {
        JSONObject gb = found(groupBuys.get(groupBuyId), "拼团活动"), g = goods(gb.getLongValue("goods"));
        if (num < 1 || num > gb.getIntValue("inventory")) throw fail("1", "商品库存不足");
        JSONObject act = single || empty(actId) ? null : acts.get(actId);
        if (!single && !empty(actId)) {
            if (act == null || !open(act, now)) throw fail("1", "该团已结束或已满员");
            if (member(act, user.get("id")) != null) throw fail("1", "您已参加该团");
        }
        long unit = gb.getLongValue(single ? "originalPrice" : "groupPrice");
        JSONObject a = addressFor(user, deliveryType, addressId), o = newOrder("group", user, shopOf(g), unit * num, unit * num, userCoupon, now);
        deliver(o, a, deliveryType, deliveryAddress);
        o.putAll(obj("groupBuy", groupBuyId, "single", single, "num", num, "unit", unit, "status", 0, "remark", remark));
        if (!single && act == null) {
            act = obj("id", String.valueOf(++seq), "groupBuy", groupBuyId, "members", new JSONArray());
            startAct(act, now);
            acts.put(act.getString("id"), act);
            gb.getJSONArray("activities").add(act);
        }
        if (act != null) {
            act.getJSONArray("members").add(obj("user", user.get("id"), "order", o.get("no")));
            o.put("act", act.get("id"));
        }
        gb.put("inventory", gb.getIntValue("inventory") - num);
        gb.put("sold", gb.getIntValue("sold") + num);
        return o;
    }

    void markPaid(String no) {
        JSONObject o = orders.get(no), d = driving.get(no);
        long now = now();
        if (d != null && d.getIntValue("orderState") == 2) {
            d.put("orderState", 9);
        } else if (o != null && "custom".equals(o.get("kind")) && o.getIntValue("showType") == 1) {
            o.put("showType", 2);
            o.put("paid", now);
        } else if (o != null && "group".equals(o.get("kind")) && o.getIntValue("status") == 0) {
            o.put("paid", now);
            o.put("status", o.getBooleanValue("single") ? 2 : 1);
            JSONObject act = acts.get(o.getString("act"));
            if (act != null && act.getIntValue("status") == 0
                    && act.getJSONArray("members").size() >= groupBuys.get(act.getLongValue("groupBuy")).getIntValue("personLimit")
                    && list(act, "members").stream().allMatch(m -> m.get("order") == null || orders.get(m.getString("order")).getIntValue("status") > 0)) {
                act.put("status", 1);
                act.put("finished", now);
                for (JSONObject m : list(act, "members")) {
                    JSONObject mo = orders.get(m.getString("order"));
                    if (mo != null) mo.put("status", 2);
                }
            }
        } else {
            throw new IllegalStateException("no unpaid order " + no);
        }
    }

    void cancel(JSONObject o) {
        if ("custom".equals(o.get("kind"))) {
            if (o.getIntValue("showType") > 2) throw fail("1", "当前订单状态不能取消");
            o.put("showType", 6);
            for (JSONObject l : list(o, "lines")) stock(l, 1);
        } else {
            if (o.getIntValue("status") > 1) throw fail("1", "当前订单状态不能取消");
            o.put("status", 5);
            JSONObject gb = groupBuys.get(o.getLongValue("groupBuy")), act = acts.get(o.getString("act"));
            gb.put("inventory", gb.getIntValue("inventory") + o.getIntValue("num"));
            gb.put("sold", gb.getIntValue("sold") - o.getIntValue("num"));
            if (act != null) {
                act.getJSONArray("members").remove(member(act, o.get("user")));
                if (act.getJSONArray("members").isEmpty()) act.put("status", 2);
            }
        }
        o.put("cancelled", now());
        for (JSONObject uc : list(users.get(o.getLongValue("user")), "coupons")) if (o.get("no").equals(uc.get("orderNo"))) uc.remove("orderNo");
    }

    void delete(JSONObject o) {
        boolean done = "custom".equals(o.get("kind")) ? java.util.Arrays.asList(4, 5, 6, 9, 10).contains(o.getIntValue("showType"))
                : o.getIntValue("status") >= 4;
        if (!done) throw fail("1", "订单未完成，不能删除");
        orders.remove(o.getString("no"));
    }

    void evaluate(JSONObject user, JSONObject o, int score, String content, String pictures, long at) {
        if (o.getIntValue("showType") != 4) throw fail("1", "该订单不能评价");
        if (score < 1 || score > 5) throw fail("400", "请选择评分");
        String names = list(o, "lines").stream().map(l -> goods.get(l.getLongValue("goods")).getString("name")).collect(Collectors.joining("^"));
        JSONObject r = obj("id", String.valueOf(++seq), "shop", o.get("shop"), "user", user.get("id"), "order", o.get("no"), "score", score,
                "content", content, "pictures", pictures, "goodsName", names, "created", at);
        reviews.add(r);
        o.putAll(obj("showType", 5, "commentId", r.get("id"), "commentScore", score, "commentTime", at));
    }

    List<JSONObject> newestFirst(List<JSONObject> l, String timeKey) {
        l.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue(timeKey)).reversed());
        return l;
    }
}

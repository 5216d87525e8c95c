// Shop stand-in: catalogue reads (areas, home, promotions, shops, goods, search, group buys, share info) and the AMap web calls.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import shopserver.ShopServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import static shopserver.Store.*;

class Catalog {
    private final Store st;

    Catalog(Store st) {
        this.st = st;
    }

    void routes(ShopServer s) {
        s.on("POST", "/api/area/locate", this::locate);
        s.on("GET", "/api/area/count", r -> "{\"areaManagerCount\":" + shopsIn(r.s("cityCode")).size() + "}");
        s.on("GET", "/api/area/cities", r -> cities());
        s.on("GET", "/api/area/counties", r -> found(st.cities.get(r.need("Code")), "城市").getJSONArray("counties").stream()
                .map(k -> obj("name", ((JSONObject) k).get("name"), "code", ((JSONObject) k).get("code"), "parentCode", ((JSONObject) k).get("cityCode")))
                .collect(Collectors.toList()));
        s.on("POST", "/api/area/search", this::searchArea);
        s.on("GET", "/api/home/banner", r -> filter(list(st.banners), b -> within(r.s("CityCode"), b.getString("city"))).stream()
                .map(b -> pick(b, "id", "img", "activityPage", "foreignKey")).collect(Collectors.toList()));
        s.on("GET", "/api/home/banner-click", r -> click(list(st.banners), r.need("Id")));
        s.on("GET", "/api/home/functions", r -> list(st.promotions).stream().map(p -> pick(p, "promotionCatagoryId", "name", "logo", "banner",
                "backgroundColor", "titleColor", "titleBackgroundColor", "summary")).collect(Collectors.toList()));
        s.on("POST", "/api/home/coupon", this::homeCoupon);
        s.on("POST", "/api/home/special-entry", r -> pick(special(r), "entryImg"));
        s.on("POST", "/api/special/info", r -> pick(special(r), "specialName", "headerImg", "backgroundColor"));
        s.on("POST", "/api/home/special-goods", this::specialGoods);
        s.on("POST", "/api/special/goods", this::specialGoods);
        s.on("POST", "/api/message/goods", this::specialGoods);
        s.on("GET", "/api/home/shops", this::homeShops);
        s.on("GET", "/api/promotion/list", this::promotionList);
        s.on("GET", "/api/promotion/click", r -> click(promotionItems(), r.need("promotionInfoId")));
        s.on("POST", "/api/activity/info", r -> activity(st.who(r)));
        s.on("GET", "/api/activity/receive", this::receive);
        s.on("GET", "/api/shop/info", r -> shopInfo(r, null));
        s.on("GET", "/api/shop/info-user", r -> shopInfo(r, st.me(r)));
        s.on("GET", "/api/shop/visit", r -> {
            JSONObject shop = st.shop(r.l("Id"));
            shop.put("visitCount", shop.getIntValue("visitCount") + 1);
            return "ok";
        });
        s.on("GET", "/api/shop/types", r -> shopGoods(r.l("vendorId")).stream().map(g -> g.getString("type")).distinct()
                .map(t -> obj("goodsTypeId", t, "goodsTypeName", st.types.get(t))).collect(Collectors.toList()));
        s.on("GET", "/api/shop/brands", r -> filter(shopGoods(r.l("vendorId")), g -> empty(r.s("brandGoodsType")) || g.getString("type").equals(r.s("brandGoodsType")))
                .stream().map(g -> g.getString("brand")).distinct().map(b -> obj("brandId", b, "brandName", st.brands.get(b))).collect(Collectors.toList()));
        s.on("GET", "/api/shop/goods", r -> r.page(filter(shopGoods(r.l("vendorId")), g -> empty(r.s("brandId")) || g.getString("brand").equals(r.s("brandId"))))
                .stream().map(this::goodsRow).collect(Collectors.toList()));
        s.on("GET", "/api/shop/photos", r -> r.page(found(st.shop(r.l("ForeignKey")).getJSONObject("photos").getJSONArray(r.need("TypeCode")), "图片分类"))
                .stream().map(u -> obj("img", u)).collect(Collectors.toList()));
        s.on("POST", "/api/shop/comments", this::comments);
        s.on("GET", "/api/goods/info", this::goodsInfo);
        s.on("POST", "/api/search/goods", r -> r.page(filter(shopGoods(r.l("vendorId")), g -> contains(g.getString("name"), r.s("goodsName"))))
                .stream().map(this::goodsRow).collect(Collectors.toList()));
        s.on("POST", "/api/search/shops", this::searchShops);
        s.on("GET", "/api/group/brands", this::groupBrands);
        s.on("GET", "/api/group/list", this::groupList);
        s.on("POST", "/api/group/info", this::groupInfo);
        s.on("POST", "/api/group/activity", this::groupActivity);
        s.on("GET", "/shareinfo/goods", r -> {
            JSONObject g = vendorGoods(r);
            return share(g.getString("name") + " 仅需¥" + yuan(unitPrice(g)), g.getString("image"));
        });
        s.on("GET", "/shareinfo/vendor", r -> {
            JSONObject shop = st.shop(r.l("vendorId"));
            return share(shop.getString("name") + "：" + String.join("、", st.advantages(shop)), shop.getString("image"));
        });
        s.on("GET", "/shareinfo/promotion", r -> {
            JSONObject item = found(findId(promotionItems(), r.need("promotionInfoId")), "促销商品"), g = st.goods.get(item.getLongValue("goods"));
            return share(g.getString("name") + " 限时价¥" + yuan(item.getLongValue("price")), g.getString("image"));
        });
        s.on("GET", "/shareinfo/group", r -> {
            JSONObject gb = groupBuy(r), g = st.goods.get(gb.getLongValue("goods"));
            return share("【" + gb.get("personLimit") + "人团】" + g.getString("name") + " 拼团价¥" + yuan(gb.getLongValue("groupPrice")), g.getString("image"));
        });
        s.on("GET", "/shareinfo/timeline", r -> {
            JSONObject gb = groupBuy(r), act = found(st.acts.get(r.need("activityId")), "拼团"), g = st.goods.get(gb.getLongValue("goods"));
            int left = gb.getIntValue("personLimit") - act.getJSONArray("members").size();
            return share((left > 0 ? "还差" + left + "人成团，快来和我一起拼" : "已成团：") + g.getString("name"), g.getString("image"));
        });
        s.on("GET", "/shareinfo/discover", r -> share(st.activity.getString("shareTitle"), st.activity.getString("shareImg")));
        s.onRaw("/v3/assistant/inputtips", this::inputTips);
        s.onRaw("/v3/geocode/regeo", this::regeo);
    }

    static List<JSONObject> list(JSONArray a) {
        return a.stream().map(x -> (JSONObject) x).collect(Collectors.toList());
    }

    static boolean contains(String text, String q) {
        return text.toLowerCase().contains(q.toLowerCase());
    }

    static JSONObject findId(List<JSONObject> l, String id) {
        for (JSONObject o : l) if (o.getString("id").equals(id)) return o;
        return null;
    }

    static String click(List<JSONObject> l, String id) {
        JSONObject o = found(findId(l, id), "记录");
        o.put("clicks", o.getIntValue("clicks") + 1);
        return "ok";
    }

    private JSONObject share(String title, String image) {
        return obj("shareTitle", title, "shareImageName", image.startsWith(st.base) ? image.substring(st.base.length()) : image);
    }

    private List<JSONObject> shopsIn(String area) {
        return filter(st.shops.values(), shop -> within(shop.getString("county"), area));
    }

    private List<JSONObject> shopGoods(long shopId) {
        st.shop(shopId);
        return filter(st.goods.values(), g -> g.getLongValue("shop") == shopId);
    }

    private JSONObject vendorGoods(Req r) {
        JSONObject g = st.goods(r.l("goodsId"));
        if (g.getLongValue("shop") != r.l("vendorId")) throw fail("404", "商品不存在");
        return g;
    }

    private List<JSONObject> promotionItems() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : list(st.promotions)) l.addAll(Store.list(p, "items"));
        return l;
    }

    private JSONObject special(Req r) {
        for (JSONObject sp : list(st.specials)) if (sp.getString("type").equals(r.need("type"))) return sp;
        throw fail("404", "专题不存在");
    }

    private JSONObject groupBuy(Req r) {
        JSONObject gb = st.groupBuys.get(r.l("groupBuyId"));
        if (gb == null) throw fail("1", "拼团活动已下架");
        return gb;
    }

    private static <T> List<T> sorted(List<T> l, ToDoubleFunction<T> key, boolean desc) {
        Comparator<T> c = Comparator.comparingDouble(key);
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    // ---- areas ----

    private Object locate(Req r) {
        double lng = r.json.getDoubleValue("longitude"), lat = r.json.getDoubleValue("latitude");
        JSONObject k = sorted(new ArrayList<>(st.counties.values()), c -> dist(c, lng, lat), false).get(0);
        return obj("cityName", k.get("cityName"), "cityCode", k.get("cityCode"), "countyName", k.get("name"), "countyCode", k.get("code"));
    }

    private Object cities() {
        Map<String, JSONArray> byInitial = new TreeMap<>();
        for (JSONObject c : st.cities.values())
            byInitial.computeIfAbsent(c.getString("pinyin").substring(0, 1).toUpperCase(), k -> new JSONArray()).add(pick(c, "name", "code"));
        return byInitial.entrySet().stream().map(e -> obj("initial", e.getKey(), "listCityInfo", e.getValue())).collect(Collectors.toList());
    }

    private Object searchArea(Req r) {
        String q = r.need("PinYin").toLowerCase();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : st.cities.values()) if (c.getString("pinyin").startsWith(q) || c.getString("name").contains(q)) out.add(pick(c, "name", "code"));
        for (JSONObject k : st.counties.values())
            if (k.getString("pinyin").startsWith(q) || k.getString("name").contains(q))
                out.add(obj("name", k.getString("name") + "." + k.getString("cityName"), "code", k.get("code"), "parentCode", k.get("cityCode")));
        return out;
    }

    // ---- home, activity, specials, promotions ----

    private Object homeCoupon(Req r) {
        JSONObject a = st.activity, user = st.who(r);
        long total = a.getJSONArray("coupons").stream().mapToLong(id -> st.coupons.get(id).getLongValue("money")).sum();
        return obj("total", String.valueOf(total), "receive", received(user), "activityName", a.get("activityName"), "state", a.get("state"),
                "entryImg", a.get("entryImg"));
    }

    private boolean received(JSONObject user) {
        return user != null && st.activity.getJSONArray("coupons").stream().allMatch(id -> st.owned(user, (String) id) != null);
    }

    private JSONObject activity(JSONObject user) {
        JSONObject o = pick(st.activity, "activityId", "activityName", "state", "backgroundColor", "headerImg", "entryImg", "rule",
                "shareTitle", "shareDes", "shareImg");
        o.put("couponList", st.activity.getJSONArray("coupons").stream().map(id -> {
            JSONObject c = st.coupons.get(id);
            return obj("id", id, "money", yuan(c.getLongValue("money")), "costLimitMoney", yuan(c.getLongValue("limit")), "validDays", c.get("days"));
        }).collect(Collectors.toList()));
        o.put("receive", received(user));
        return o;
    }

    private Object receive(Req r) {
        JSONObject user = st.me(r);
        if (st.activity.getIntValue("state") == 2) throw fail("1", "活动已结束");
        for (String id : r.need("ids").split(",")) {
            if (!st.activity.getJSONArray("coupons").contains(id)) throw fail("400", "优惠券不属于该活动");
            if (st.owned(user, id) == null) st.claim(user, id, now());
        }
        return activity(user);
    }

    // specialType 1: brand sale (activityType 1), 2: 9.9 sale (activityType 2+), 0: all sale goods.
    private Object specialGoods(Req r) {
        int type = r.i("specialType", 0);
        List<JSONObject> l = filter(st.goods.values(), g -> g.getIntValue("status") == 1 && within(st.shopOf(g).getString("county"), r.s("cityCode"))
                && (type == 0 ? g.getIntValue("actType") > 0 : type == 1 ? g.getIntValue("actType") == 1 : g.getIntValue("actType") >= 2));
        sorted(l, g -> g.getIntValue("monthly"), true);
        return obj("list", r.page(l).stream().map(g -> obj("goodsId", g.get("id"), "vendorId", g.get("shop"), "goodsName", g.get("name"),
                "goodsImage", g.get("image"), "goodsPrice", yuan(g.getLongValue("price")), "activityPrice", yuan(g.getLongValue("actPrice")),
                "activityType", g.getIntValue("actType"), "stock", g.get("stock"))).collect(Collectors.toList()), "count", r.count);
    }

    // Reorder 1: recommended, 2: sales, 3: nearest, 4: rating.
    private Object homeShops(Req r) {
        double lng = r.d("longitude", 0), lat = r.d("latitude", 0);
        String order = r.s("Reorder");
        List<JSONObject> l = sorted(shopsIn(r.s("CityCode")), shop -> dist(shop, lng, lat), false);
        if (order.equals("1")) sorted(l, shop -> shop.getIntValue("recommend"), true);
        if (order.equals("2")) sorted(l, shop -> shopGoods(shop.getLongValue("id")).stream().mapToInt(g -> g.getIntValue("monthly")).sum(), true);
        if (order.equals("4")) sorted(l, shop -> shop.getDoubleValue("rate"), true);
        return r.page(l).stream().map(shop -> {
            List<JSONObject> top = sorted(filter(shopGoods(shop.getLongValue("id")), g -> g.getIntValue("status") == 1), g -> g.getIntValue("monthly"), true);
            return obj("id", shop.get("id"), "name", shop.get("name"), "image", shop.get("image"), "lujin", dist(shop, lng, lat), "rate", shop.get("rate"),
                    "ppList", st.brandNames(shop.getLongValue("id")), "lstAdvantage", st.advantages(shop),
                    "goodsList", top.subList(0, Math.min(3, top.size())).stream().map(g -> obj("goodsName", g.get("name"), "goodsImage", g.get("image"),
                            "goodsPrice", yuan(g.getLongValue("price")), "activityPrice", yuan(g.getLongValue("actPrice")),
                            "activityType", g.getIntValue("actType"), "goodsMonthlySales", g.getString("monthly"))).collect(Collectors.toList()));
        }).collect(Collectors.toList());
    }

    private Object promotionList(Req r) {
        JSONObject p = null;
        for (JSONObject x : list(st.promotions)) if (x.getString("promotionCatagoryId").equals(r.need("promotionCatagoryId"))) p = x;
        double lng = r.d("longitude", 0), lat = r.d("latitude", 0);
        List<JSONObject> items = filter(Store.list(found(p, "促销分类"), "items"),
                i -> within(st.shopOf(st.goods.get(i.getLongValue("goods"))).getString("county"), r.s("cityCode")));
        return sorted(items, i -> i.getIntValue("weight"), true).stream().map(i -> {
            JSONObject g = st.goods.get(i.getLongValue("goods")), shop = st.shopOf(g);
            return obj("id", i.get("id"), "goodsId", g.get("id"), "vendorId", shop.get("id"), "goodsName", g.get("name"), "vendorName", shop.get("name"),
                    "goodsImage", g.get("images"), "price", i.getString("price"), "distance", dist(shop, lng, lat), "weight", i.get("weight"));
        }).collect(Collectors.toList());
    }

    // ---- shops, goods, search ----

    private Object shopInfo(Req r, JSONObject user) {
        JSONObject shop = st.shop(r.l("vendorId"));
        JSONObject o = obj("name", shop.get("name"), "telephone", shop.get("telephone"), "phone", shop.get("phone"), "address", shop.get("address"),
                "latitude", shop.getString("lat"), "longitude", shop.getString("lng"), "image", shop.get("image"), "label", shop.get("label"),
                "advantage", shop.get("advantage"), "ppList", st.brandNames(shop.getLongValue("id")), "opentime", shop.get("opentime"),
                "visitCount", shop.get("visitCount"), "rate", shop.get("rate"), "businessLicenseImg", shop.get("license"), "CityCode", shop.get("county"));
        o.put("counponList", filter(st.coupons.values(), c -> c.getLongValue("shop") == shop.getLongValue("id")).stream()
                .map(c -> obj("id", c.get("id"), "title", c.get("title"), "money", yuan(c.getLongValue("money")), "costLimitMoney", limit(c),
                        "showTime", "领取后" + c.get("days") + "天内有效", "state", user == null ? null : st.owned(user, c.getString("id")) != null ? "Y" : "N",
                        "endState", c.getIntValue("claimed") >= c.getIntValue("total") ? "Y" : "N")).collect(Collectors.toList()));
        return o;
    }

    // Shop coupons without a threshold carry no costLimitMoney ("无条件").
    private static String limit(JSONObject c) {
        return c.getLongValue("limit") == 0 ? null : yuan(c.getLongValue("limit"));
    }

    private JSONObject goodsRow(JSONObject g) {
        return obj("goodsId", g.get("id"), "vendorId", g.get("shop"), "goodsName", g.get("name"), "goodsImage", g.get("image"),
                "goodsPrice", yuan(g.getLongValue("price")), "activityType", g.getIntValue("actType"), "activityPrice", yuan(g.getLongValue("actPrice")),
                "goodsMonthlySales", g.getString("monthly"), "goodsSales", g.get("sales"), "goodsStatus", g.get("status"), "goodsBarcode", g.get("barcode"),
                "goodsAttr", g.get("attrs"), "stock", g.get("stock"), "buyLimit", g.getIntValue("limit"));
    }

    private Object comments(Req r) {
        long shopId = r.json.getLongValue("vendorId");
        st.shop(shopId);
        return r.page(st.newestFirst(filter(st.reviews, v -> v.getLongValue("shop") == shopId), "created")).stream().map(v -> {
            JSONObject u = st.users.get(v.getLongValue("user"));
            String phone = u.getString("phone");
            return obj("id", v.get("id"), "headImage", u.get("headimage"), "nickName", u.get("nickname"), "userName",
                    phone.substring(0, 3) + "****" + phone.substring(7), "createdTime", v.get("created"), "score", v.get("score"),
                    "commentContent", v.get("content"), "commentPicture", v.getString("pictures"), "goodsName", v.get("goodsName"),
                    "vendorBack", v.containsKey("reply") ? new Object[]{obj("detail", v.get("reply"))} : new Object[0]);
        }).collect(Collectors.toList());
    }

    private Object goodsInfo(Req r) {
        JSONObject g = vendorGoods(r), shop = st.shopOf(g);
        if (g.getIntValue("status") != 1) throw fail("1", "商品已下架");
        JSONObject o = goodsRow(g);
        StringBuilder detail = new StringBuilder("<p>" + g.getString("name") + "</p>");
        for (JSONObject a : Store.list(g, "attrs")) detail.append("<p>").append(a.getString("attrName")).append("：").append(a.getString("valueName")).append("</p>");
        o.putAll(obj("goodsDetail", detail.toString(), "vendorName", shop.get("name"), "telephone", shop.get("telephone"), "phone", shop.get("phone"),
                "goodsImages", g.getJSONArray("images").stream().map(u -> obj("imageUrl", u)).collect(Collectors.toList()),
                "brandId", g.getIntValue("brand"), "brandName", st.brands.get(g.getString("brand")), "typeId", g.get("type")));
        return o;
    }

    private Object searchShops(Req r) {
        String q = r.s("Name"), area = r.s("CityCode");
        double lng = r.d("longitude", 0), lat = r.d("latitude", 0);
        List<JSONObject> l = filter(shopsIn(area), shop -> contains(shop.getString("name"), q)
                || st.brandNames(shop.getLongValue("id")).stream().anyMatch(b -> contains(b, q))
                || shopGoods(shop.getLongValue("id")).stream().anyMatch(g -> contains(g.getString("name"), q)));
        return r.page(sorted(l, shop -> dist(shop, lng, lat), false)).stream().map(shop -> obj("id", shop.getString("id"), "name", shop.get("name"),
                "image", shop.get("image"), "auditStatus", shop.getBooleanValue("vip") ? "Y" : "N", "extendMessage", st.counties.containsKey(area) ? 0 : 1,
                "quyuName", st.counties.get(shop.getString("county")).get("name"), "ppList", st.brandNames(shop.getLongValue("id")),
                "lstAdvantage", st.advantages(shop), "lujin", String.valueOf(dist(shop, lng, lat)),
                "couponList", filter(st.coupons.values(), c -> c.getLongValue("shop") == shop.getLongValue("id")).stream()
                        .map(c -> obj("costLimitMoney", limit(c), "money", yuan(c.getLongValue("money")))).collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    // ---- group buys ----

    private List<JSONObject> groupBuysIn(Req r) {
        return filter(st.groupBuys.values(), gb -> {
            JSONObject g = st.goods.get(gb.getLongValue("goods"));
            return within(st.shopOf(g).getString("county"), r.s("cityCode")) && (empty(r.s("goodsType")) || g.getString("type").equals(r.s("goodsType")));
        });
    }

    private JSONObject groupRow(JSONObject gb, double lng, double lat) {
        JSONObject g = st.goods.get(gb.getLongValue("goods")), shop = st.shopOf(g);
        return obj("groupBuyId", gb.get("id"), "goodsId", g.get("id"), "goodsName", g.get("name"), "goodsImage", g.get("image"),
                "vendorId", shop.get("id"), "vendorName", shop.get("name"), "distance", String.valueOf(dist(shop, lng, lat)),
                "inventoryNum", gb.get("inventory"), "vendorSales", gb.get("sold"), "originalPrice", gb.get("originalPrice"),
                "groupPrice", gb.get("groupPrice"), "personLimit", gb.get("personLimit"));
    }

    private Object groupBrands(Req r) {
        Map<String, Integer> counts = new TreeMap<>(Comparator.comparingInt(Integer::parseInt));
        for (JSONObject gb : groupBuysIn(r)) counts.merge(st.goods.get(gb.getLongValue("goods")).getString("brand"), 1, Integer::sum);
        return counts.entrySet().stream().map(e -> obj("brandId", Integer.parseInt(e.getKey()), "brandName", st.brands.get(e.getKey()), "goodsCount", e.getValue()))
                .collect(Collectors.toList());
    }

    // orderBy 0: distance, 1: group price, 2: sales; orderDesc 1 reverses.
    private Object groupList(Req r) {
        double lng = r.d("longitude", 0), lat = r.d("latitude", 0);
        String brand = r.s("brandId"), by = r.s("orderBy");
        List<JSONObject> l = filter(groupBuysIn(r), gb -> empty(brand) || st.goods.get(gb.getLongValue("goods")).getString("brand").equals(brand));
        sorted(l, gb -> by.equals("1") ? gb.getLongValue("groupPrice") : by.equals("2") ? gb.getIntValue("sold")
                : dist(st.shopOf(st.goods.get(gb.getLongValue("goods"))), lng, lat), r.s("orderDesc").equals("1"));
        return r.page(l).stream().map(gb -> groupRow(gb, lng, lat)).collect(Collectors.toList());
    }

    private Object groupInfo(Req r) {
        JSONObject gb = groupBuy(r), g = st.goods.get(gb.getLongValue("goods")), shop = st.shopOf(g);
        JSONObject o = groupRow(gb, shop.getDoubleValue("lng"), shop.getDoubleValue("lat"));
        List<JSONObject> acts = Store.list(gb, "activities");
        o.putAll(obj("vendorPhone", shop.get("phone"), "goodsImageList", g.get("images"), "goodsAttrList", g.get("attrs"),
                "goodsDetail", "<p>" + g.getString("name") + "</p>", "vaildDays", gb.get("validDays"), "buyGoodsCount", gb.get("sold"),
                "joinPersonCount", acts.stream().mapToInt(a -> a.getJSONArray("members").size()).sum()));
        o.put("activityList", filter(acts, a -> st.open(a, now())).stream().map(a -> {
            JSONObject master = st.users.get(Store.list(a, "members").get(0).getLongValue("user"));
            return obj("id", a.get("id"), "userHeadImage", master.get("headimage"), "userName", master.get("nickname"), "personLimit", gb.get("personLimit"),
                    "joinPersonCount", a.getJSONArray("members").size(), "endTime", time(a.getLongValue("end")));
        }).collect(Collectors.toList()));
        return o;
    }

    // One group of a group buy as seen by the caller; without activityId, the group the caller would open.
    private Object groupActivity(Req r) {
        JSONObject gb = groupBuy(r), g = st.goods.get(gb.getLongValue("goods")), shop = st.shopOf(g), user = st.who(r);
        JSONObject act = empty(r.s("activityId")) ? null : found(st.acts.get(r.s("activityId")), "拼团");
        List<JSONObject> members = act == null ? new ArrayList<>() : Store.list(act, "members");
        JSONObject mine = act == null || user == null ? null : Store.member(act, user.get("id"));
        JSONObject own = mine == null ? null : st.orders.get(mine.getString("order"));
        long end = act == null ? now() + GROUP_TIME : act.getLongValue("end");
        return obj("groupStatus", act == null ? 0 : act.getIntValue("status"), "joined", mine == null ? 0 : 1,
                "ownOrderNo", own == null ? null : own.get("no"), "ownOrderStatus", own == null ? null : own.get("status"),
                "goodsId", g.getString("id"), "goodsName", g.get("name"), "goodsImage", g.get("image"), "goodsAttrList", g.get("attrs"),
                "originalPrice", gb.get("originalPrice"), "groupPrice", gb.get("groupPrice"), "inventoryNum", gb.get("inventory"),
                "personLimit", gb.get("personLimit"), "vendorId", shop.get("id"), "vendorName", shop.get("name"), "vendorPhone", shop.get("phone"),
                "longitude", shop.get("lng"), "latitude", shop.get("lat"),
                "activity", obj("personLimit", gb.get("personLimit"), "joinPersonCount", members.size(), "endTime", time(end)),
                "orderList", members.stream().map(m -> obj("userHeadImage", st.users.get(m.getLongValue("user")).getString("headimage"),
                        "isMaster", m == members.get(0) ? "1" : "0")).collect(Collectors.toList()));
    }

    // ---- AMap web service (answered in AMap's own shape) ----

    private static JSONObject amapError(String info, String code) {
        return obj("status", "0", "info", info, "infocode", code);
    }

    private JSONObject region(JSONObject place) {
        JSONArray a = st.regions.getJSONArray(place.getString("adcode").substring(0, 4));
        return obj("province", a.get(0), "city", a.get(1), "citycode", a.get(2));
    }

    private Object inputTips(Req r) {
        // Any non-empty key passes in this stub, unlike the AMap web service, which answers
        // INVALID_USER_KEY for a key it has not issued.
        if (empty(r.s("key"))) return amapError("INVALID_USER_KEY", "10001");
        if (empty(r.s("keywords"))) return amapError("MISSING_REQUIRED_PARAMS", "20001");
        String city = r.s("city");
        String[] loc = r.s("location").split(",");
        List<JSONObject> l = filter(list(st.places), p -> contains(p.getString("name") + p.getString("address") + p.getString("district"), r.s("keywords")));
        if (loc.length == 2) sorted(l, p -> dist(p, Double.parseDouble(loc[0]), Double.parseDouble(loc[1])), false);
        sorted(l, p -> empty(city) || region(p).containsValue(city) || p.getString("adcode").equals(city) ? 0 : 1, false);
        List<JSONObject> tips = l.stream().map(p -> {
            JSONObject reg = region(p);
            return obj("id", p.get("id"), "name", p.get("name"), "district", reg.getString("province") + (reg.get("city").equals(reg.get("province")) ? "" : reg.get("city")) + p.get("district"),
                    "adcode", p.get("adcode"), "location", p.get("lng") + "," + p.get("lat"), "address", p.get("address"), "typecode", "");
        }).collect(Collectors.toList());
        return obj("status", "1", "count", String.valueOf(tips.size()), "info", "OK", "infocode", "10000", "tips", tips);
    }

    private Object regeo(Req r) {
        // As in inputTips, only an empty key is refused here, whereas AMap also rejects keys it
        // does not recognise.
        if (empty(r.s("key"))) return amapError("INVALID_USER_KEY", "10001");
        String[] loc = r.s("location").split(",");
        double lng, lat;
        try {
            lng = Double.parseDouble(loc[0]);
            lat = Double.parseDouble(loc[1]);
        } catch (RuntimeException e) {
            return amapError("INVALID_PARAMS", "20000");
        }
        List<JSONObject> l = sorted(list(st.places), p -> dist(p, lng, lat), false);
        JSONObject p = l.get(0), reg = region(p);
        JSONObject comp = obj("country", "中国", "province", reg.get("province"), "city", reg.get("city"), "citycode", reg.get("citycode"),
                "district", p.get("district"), "adcode", p.get("adcode"), "township", p.get("township"), "towncode", p.get("towncode"));
        String city = reg.get("city").equals(reg.get("province")) ? "" : reg.getString("city");
        return obj("status", "1", "info", "OK", "infocode", "10000", "regeocode", obj(
                "formatted_address", reg.getString("province") + city + p.get("district") + p.get("township") + p.get("address"),
                "addressComponent", comp,
                "aois", filter(l, a -> dist(a, lng, lat) <= 1000).stream().map(a -> obj("id", a.get("id"), "name", a.get("name"), "adcode", a.get("adcode"),
                        "location", a.get("lng") + "," + a.get("lat"), "area", "0", "distance", String.valueOf(dist(a, lng, lat)), "type", a.get("type")))
                        .collect(Collectors.toList())));
    }
}

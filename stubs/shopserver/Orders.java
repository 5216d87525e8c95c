// Shop stand-in: confirming, creating, paying and after-sale of the user's orders (custom, face-to-face, group, driving).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import shopserver.ShopServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static shopserver.Store.*;

class Orders {
    private final Store st;

    Orders(Store st) {
        this.st = st;
    }

    void routes(ShopServer s) {
        s.on("POST", "/api/order/times", this::times);
        s.on("GET", "/api/order/address-coupons", this::addressCoupons);
        s.on("GET", "/api/order/face-coupons", this::faceCoupons);
        s.on("POST", "/api/order/create", r -> {
            JSONObject b = r.json;
            return no(st.createCustom(st.me(r), b.getLongValue("vendorId"), b.getJSONArray("listGoods"), b.getString("couponId"),
                    b.getIntValue("deliveryType"), b.getString("userAddressId"), b.getString("deliveryTime"), b.getString("remark"), now()));
        });
        s.on("POST", "/api/order/face", r -> no(st.createFace(st.me(r), r.l("vendorId"), r.l("totalMoney"), r.s("couponId"), r.s("deliveryAddress"), now())));
        s.on("POST", "/api/group-order/create", r -> {
            JSONObject b = r.json;
            JSONArray lines = b.getJSONArray("listGoods");
            return no(st.createGroup(st.me(r), b.getLongValue("groupBuyId"), b.getIntValue("groupBuyType") == 0, b.getString("activityId"),
                    lines == null || lines.isEmpty() ? 0 : lines.getJSONObject(0).getIntValue("sum"), b.getIntValue("deliveryType"),
                    b.getString("userAddressId"), b.getString("deliveryAddress"), b.getString("remark"), b.getString("couponId"), now()));
        });
        s.on("POST", "/api/pay/order", r -> {
            JSONObject o = own(r, null);
            if ("custom".equals(o.get("kind")) ? o.getIntValue("showType") != 1 : o.getIntValue("status") != 0) throw fail("1", "订单状态已变更，无需支付");
            return wxPay(o);
        });
        s.on("POST", "/api/pay/driving", r -> {
            JSONObject d = drivingOrder(r);
            if (d.getIntValue("orderState") != 2) throw fail("1", "订单当前无需支付");
            return wxPay(d);
        });
        s.on("GET", "/api/order/list", r -> {
            List<Integer> shown = states(r.s("state"), "0", null, "1", Arrays.asList(1), "3", Arrays.asList(2, 3), "4", Arrays.asList(4), "8", Arrays.asList(7, 8));
            return r.page(mine(r, "custom", o -> shown == null || shown.contains(o.getIntValue("showType")))).stream().map(this::customRow).collect(Collectors.toList());
        });
        s.on("POST", "/api/group-order/list", r -> {
            List<Integer> shown = states(r.s("status"), "0", Arrays.asList(0), "1", Arrays.asList(1), "3", Arrays.asList(2, 3), "4", Arrays.asList(4), "5", Arrays.asList(5));
            return r.page(mine(r, "group", o -> shown.contains(o.getIntValue("status")))).stream().map(this::groupRow).collect(Collectors.toList());
        });
        s.on("GET", "/api/order/info", r -> customInfo(own(r, "custom")));
        s.on("GET", "/api/group-order/info", r -> groupInfo(own(r, "group")));
        s.on("POST", "/api/order/cancel", r -> {
            JSONObject o = own(r, null);
            if (r.need("state").equals("0")) st.delete(o);
            else if (r.s("state").equals("2")) st.cancel(o);
            else throw fail("400", "参数错误state");
            return "ok";
        });
        s.on("POST", "/api/order/refund", r -> {
            JSONObject o = own(r, "custom");
            int show = o.getIntValue("showType");
            if (show != 2 && show != 3) throw fail("1", "当前订单状态不能申请退款");
            o.put("refund", obj("code", r.need("code"), "remark", r.s("refundRemark"), "back", show));
            o.put("showType", 7);
            return "ok";
        });
        s.on("POST", "/api/order/refund-cancel", r -> {
            JSONObject o = own(r, "custom");
            if (o.getIntValue("showType") != 7) throw fail("1", "当前订单没有退款申请");
            o.put("showType", o.getJSONObject("refund").getIntValue("back"));
            o.remove("refund");
            return "ok";
        });
        s.on("POST", "/api/order/evaluate", r -> {
            JSONObject o = own(r, "custom");
            st.evaluate(st.me(r), o, r.json.getIntValue("score"), r.s("commentContent"), r.s("commentPicture"), now());
            return "ok";
        });
        s.on("GET", "/api/order/comment", r -> {
            JSONObject o = own(r, "custom"), v = comment(o);
            return obj("id", v.get("id"), "createdTime", v.get("created"), "score", v.get("score"), "commentContent", v.get("content"),
                    "goodsName", v.get("goodsName"), "commentPicture", v.get("pictures"));
        });
        s.on("GET", "/api/order/comment-delete", r -> {
            JSONObject o = own(r, "custom"), v = comment(o);
            if (!v.getString("id").equals(r.need("commentId"))) throw fail("404", "评价不存在");
            if (now() - v.getLongValue("created") > DAY) throw fail("1", "评价超过24小时，不能删除");
            st.reviews.remove(v);
            o.remove("commentId");
            o.put("commentScore", 0);
            return "ok";
        });
        s.on("POST", "/api/order/complaint", r -> {
            JSONObject o = own(r, "custom");
            if (o.getIntValue("source") != 1 || o.getIntValue("showType") < 4 || o.getIntValue("showType") > 5) throw fail("1", "该订单不能投诉");
            if (o.containsKey("complaint")) throw fail("1", "您已投诉过该订单");
            o.put("complaint", obj("complainReason", r.need("complainReason"), "complainPicture", r.s("complainPicture"),
                    "realCreatedTime", time(now()), "disposeResult", "处理中"));
            return "ok";
        });
        s.on("GET", "/api/order/complaint-info", r -> found(own(r, "custom").getJSONObject("complaint"), "投诉"));
        s.on("POST", "/api/driving/create", r -> {
            JSONObject d = obj("orderId", st.no(), "user", st.me(r).get("id"), "cityCode", r.need("cityCode"), "cityName", r.s("cityName"),
                    "startAddress", r.need("startAddress"), "endAddress", r.need("endAddress"), "orderState", 0, "createTime", now(),
                    "driverPhone", "", "realPayAmount", 0);
            st.driving.put(d.getString("orderId"), d);
            return d.getString("orderId");
        });
        s.on("POST", "/api/driving/list", r -> {
            Object uid = st.me(r).get("id");
            return r.page(st.newestFirst(filter(st.driving.values(), d -> d.get("user").equals(uid)), "createTime")).stream()
                    .map(d -> pick(d, "orderId", "startAddress", "endAddress", "driverPhone", "createTime", "orderState", "realPayAmount"))
                    .collect(Collectors.toList());
        });
        s.on("POST", "/api/driving/cancel", r -> {
            JSONObject d = drivingOrder(r);
            if (d.getIntValue("orderState") != 0) throw fail("1", d.getIntValue("orderState") == 3 ? "订单已取消" : "司机已接单，不能取消");
            d.put("orderState", 3);
            return "ok";
        });
    }

    private static JSONObject no(JSONObject order) {
        return obj("orderNo", order.get("no"));
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> states(String state, Object... map) {
        for (int i = 0; i < map.length; i += 2) if (map[i].equals(state)) return (List<Integer>) map[i + 1];
        throw fail("400", "参数错误state");
    }

    private List<JSONObject> mine(Req r, String kind, java.util.function.Predicate<JSONObject> p) {
        Object uid = st.me(r).get("id");
        return st.newestFirst(filter(st.orders.values(), o -> o.get("user").equals(uid) && o.get("kind").equals(kind) && p.test(o)), "created");
    }

    private JSONObject own(Req r, String kind) {
        JSONObject user = st.me(r), o = st.orders.get(r.need("orderNo"));
        if (o == null || !o.get("user").equals(user.get("id")) || kind != null && !kind.equals(o.get("kind"))) throw fail("404", "订单不存在");
        return o;
    }

    private JSONObject drivingOrder(Req r) {
        JSONObject user = st.me(r), d = st.driving.get(r.need("orderId"));
        if (d == null || !d.get("user").equals(user.get("id"))) throw fail("404", "订单不存在");
        return d;
    }

    private JSONObject comment(JSONObject o) {
        for (JSONObject v : st.reviews) if (v.getString("id").equals(o.getString("commentId"))) return v;
        throw fail("404", "暂无评价");
    }

    // WeChat APP pay parameters for a new prepay of the order, signed the way WeChat signs them (MD5 over the sorted pairs).
    private Map<String, String> wxPay(JSONObject o) {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", st.config.getString("wxAppId"));
        p.put("partnerid", st.config.getString("wxMchId"));
        // This stub builds the prepay id itself from an order number and random hex, whereas
        // WeChat Pay issues the prepay id from its unified order call. The sign is computed with
        // WeChat's own rule over these pairs.
        p.put("prepayid", "wx" + st.no() + st.hex(6));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", st.hex(16));
        p.put("timestamp", String.valueOf(now() / 1000));
        String pairs = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        p.put("sign", md5((pairs + "&key=" + st.config.getString("wxKey")).getBytes(StandardCharsets.UTF_8)).toUpperCase());
        o.put("prepayId", p.get("prepayid"));
        return p;
    }

    // ---- confirm page data ----

    // Hourly delivery slots from the shop's opening hours: what is left of today, then tomorrow.
    private Object times(Req r) {
        String[] hours = st.shop(r.l("vendorId")).getString("opentime").split("-");
        int open = LocalTime.parse(hours[0]).toSecondOfDay() / 60, close = LocalTime.parse(hours[1]).toSecondOfDay() / 60;
        if (close <= open) close += 1440;
        LocalTime now = LocalTime.now();
        List<JSONObject> days = new ArrayList<>();
        for (int d = 0; d < 2; d++) {
            List<String> slots = new ArrayList<>();
            int from = d == 0 ? Math.max(open, (now.getHour() + 1) * 60 + (now.getMinute() >= 30 ? 60 : 0)) : open;
            for (int t = from; t + 60 <= close; t += 60) slots.add(String.format("%02d:%02d-%02d:%02d", t / 60 % 24, t % 60, (t / 60 + 1) % 24, t % 60));
            if (!slots.isEmpty()) days.add(obj("time", LocalDate.now().plusDays(d).toString(), "leftTime", d == 0 ? "今天" : "明天", "rightTimes", slots));
        }
        return days;
    }

    private List<JSONObject> usableCoupons(JSONObject user, long shopId, long base) {
        long now = now();
        List<JSONObject> l = filter(Store.list(user, "coupons"), uc -> uc.get("orderNo") == null && uc.getLongValue("end") > now
                && Arrays.asList(0L, shopId).contains(st.coupons.get(uc.getString("coupon")).getLongValue("shop")));
        l.sort((a, b) -> Boolean.compare(st.usable(b, shopId, base, now), st.usable(a, shopId, base, now)));
        return l;
    }

    private Object addressCoupons(Req r) {
        JSONObject user = st.me(r);
        long shopId = st.shop(r.l("vendorId")).getLongValue("id"), base = r.l("totalMoney") - (empty(r.s("activityAmount")) ? 0 : r.l("activityAmount"));
        List<JSONObject> addresses = Store.list(user, "addresses");
        addresses.sort((a, b) -> b.getIntValue("stateTag") - a.getIntValue("stateTag"));
        return obj("address", addresses, "coupon", usableCoupons(user, shopId, base).stream().map(uc -> {
            JSONObject c = st.coupons.get(uc.getString("coupon"));
            return obj("couponId", uc.get("couponId"), "couponName", c.get("title"), "money", yuan(c.getLongValue("money")),
                    "costLimitMoney", yuan(c.getLongValue("limit")), "describe", st.describe(c), "startDate", uc.getString("begin"),
                    "endDate", uc.getString("end"), "activityFlag", c.getIntValue("activity"), "flag", st.usable(uc, shopId, base, now()) ? "Y" : "N");
        }).collect(Collectors.toList()));
    }

    private Object faceCoupons(Req r) {
        JSONObject user = st.me(r), shop = st.shop(r.l("vendorInfoId"));
        long shopId = shop.getLongValue("id"), total = r.l("totalMoney");
        return obj("vendorInfoDetail", obj("vendorInfoName", shop.get("name"), "vendorInfoImage", shop.get("image"), "vendorInfoAddress", shop.get("address")),
                "couponInfoDetail", filter(usableCoupons(user, shopId, total), uc -> st.usable(uc, shopId, total, now())).stream().map(uc -> {
                    JSONObject c = st.coupons.get(uc.getString("coupon"));
                    return obj("couponId", uc.get("couponId"), "money", yuan(c.getLongValue("money")), "describe", st.describe(c));
                }).collect(Collectors.toList()));
    }

    // ---- order rows and details ----

    private List<JSONObject> attrs(JSONObject g) {
        return Store.list(g, "attrs").stream().map(a -> obj("attrValueShowName", a.get("valueName"))).collect(Collectors.toList());
    }

    private JSONObject customRow(JSONObject o) {
        JSONObject shop = st.shopOf(o);
        int show = o.getIntValue("showType");
        return obj("orderNo", o.get("no"), "orderSource", o.get("source"), "orderValidity", show <= 2 ? 2 : Arrays.asList(5, 6, 10).contains(show) ? 0 : 1,
                "showState", show == 1 ? 0 : show == 4 ? 2 : show == 7 ? 3 : 1, "showStatus", SHOW_STATUS[show], "payPrice", yuan(o.getLongValue("pay")),
                "vendorName", shop.get("name"), "vendorPhone", shop.get("phone"), "listGoods", Store.list(o, "lines").stream().map(l -> {
                    JSONObject g = st.goods.get(l.getLongValue("goods"));
                    return obj("goodsImage", g.get("image"), "goodsName", g.get("name"), "goodsNum", l.getString("num"),
                            "goodsPrice", yuan(l.getLongValue("unit")), "goodsAttrs", attrs(g));
                }).collect(Collectors.toList()));
    }

    private JSONObject vendor(JSONObject o) {
        JSONObject shop = st.shopOf(o);
        return obj("vendorName", shop.get("name"), "vendorImage", shop.get("image"), "vendorPhone", shop.get("phone"), "vendorAddress", shop.get("address"),
                "vendorLatitude", shop.get("lat"), "vendorLongitude", shop.get("lng"), "deliveryType", o.get("deliveryType"),
                "deliveryAddress", o.get("deliveryAddress"), "remark", o.get("remark"));
    }

    private Object customInfo(JSONObject o) {
        int show = o.getIntValue("showType");
        JSONObject info = vendor(o), dispatch = o.getJSONObject("dispatch");
        List<JSONObject> nodes = new ArrayList<>();
        String[][] times = {{"下单时间", "created"}, {"支付时间", "paid"}, {"完成时间", "completed"}, {"评价时间", "commentTime"}, {"取消时间", "cancelled"}};
        for (String[] t : times) if (o.containsKey(t[1])) nodes.add(obj("nodeName", t[0], "nodeTime", o.get(t[1])));
        info.putAll(obj("showType", show, "showStatus", SHOW_STATUS[show], "orderSource", o.get("source"), "createTime", o.get("created"),
                "realCreateTime", time(o.getLongValue("created")), "completeTime", o.get("completed"), "isHaveComplain", o.containsKey("complaint") ? 1 : 0,
                "commentScore", o.getIntValue("commentScore"), "commentTime", o.getLongValue("commentTime"), "orderDispatch", dispatch,
                "deliveryPerson", dispatch == null ? null : dispatch.get("contactName"), "deliveryPhone", dispatch == null ? null : dispatch.get("contactPhone"),
                "deliveryTime", o.get("deliveryTime"), "realOriginalPrice", yuan(o.getLongValue("total")), "realCouponAmount", yuan(o.getLongValue("off")),
                "realPayPrice", yuan(o.getLongValue("pay")), "payPrice", yuan(o.getLongValue("pay")), "orderNodeTime", nodes,
                "orderGoodsItem", Store.list(o, "lines").stream().map(l -> {
                    JSONObject g = st.goods.get(l.getLongValue("goods"));
                    return obj("goodsName", g.get("name"), "goodsImage", g.get("image"), "realPayPrice", yuan(l.getLongValue("unit")),
                            "goodsNum", l.getString("num"), "orderAttr", attrs(g));
                }).collect(Collectors.toList())));
        return info;
    }

    private List<JSONObject> heads(JSONObject o, boolean others) {
        JSONObject act = st.acts.get(o.getString("act"));
        if (act == null) return new ArrayList<>();
        return Store.list(act, "members").stream().filter(m -> !others || !m.get("user").equals(o.get("user")))
                .map(m -> obj("userHeadImage", st.users.get(m.getLongValue("user")).get("headimage"))).collect(Collectors.toList());
    }

    private JSONObject groupRow(JSONObject o) {
        JSONObject g = st.goods.get(st.groupBuys.get(o.getLongValue("groupBuy")).getLongValue("goods")), shop = st.shopOf(o);
        int status = o.getIntValue("status");
        return obj("orderNo", o.get("no"), "status", status, "showState", status >= 4 ? 4 : status, "vendorName", shop.get("name"),
                "vendorPhone", shop.get("phone"), "goodsImage", g.get("image"), "goodsName", g.get("name"), "goodsAttrs", attrs(g),
                "originalPrice", st.groupBuys.get(o.getLongValue("groupBuy")).getLongValue("originalPrice") * o.getIntValue("num"),
                "buyGoodsCount", o.get("num"), "payPrice", o.getString("pay"),
                "userHeadImage", st.users.get(o.getLongValue("user")).get("headimage"), "groupBuyOrders", heads(o, true));
    }

    private Object groupInfo(JSONObject o) {
        JSONObject gb = st.groupBuys.get(o.getLongValue("groupBuy")), g = st.goods.get(gb.getLongValue("goods")), act = st.acts.get(o.getString("act"));
        int status = o.getIntValue("status");
        JSONObject dispatch = o.getJSONObject("dispatch"), info = vendor(o);
        String end = status == 0 ? time(o.getLongValue("created") + 30 * MIN) : status == 1 && act != null ? time(act.getLongValue("start")) : null;
        long original = gb.getLongValue("originalPrice");
        info.putAll(obj("status", status, "showType", status, "orderTime", time(o.getLongValue("created")), "endTime", end,
                "groupFinishedTime", act != null && act.containsKey("finished") ? time(act.getLongValue("finished")) : null,
                "orderFinishedTime", o.containsKey("finished") ? time(o.getLongValue("finished")) : null,
                "groupBuyId", gb.getString("id"), "groupBuyActivityId", o.get("act"),
                "isMaster", act != null && Store.list(act, "members").get(0).get("user").equals(o.get("user")) ? 1 : 0,
                "goodsImage", g.get("image"), "goodsName", g.get("name"), "buyGoodsCount", o.getString("num"),
                "originalPrice", String.valueOf(original * o.getIntValue("num")),
                "discount", o.getBooleanValue("single") ? "0" : yuan(gb.getLongValue("groupPrice") * 1000 / original),
                "payPrice", o.getString("pay"), "groupBuyOrders", heads(o, false),
                "deliveryPerson", dispatch == null ? null : dispatch.get("contactName"), "deliveryPhone", dispatch == null ? null : dispatch.get("contactPhone")));
        return info;
    }
}

// Shop stand-in: SMS login, IM signature, the user's coupons, wine, messages and addresses, and the OSS STS token.
package shopserver;

import com.alibaba.fastjson.JSONObject;
import shopserver.ShopServer.Req;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static shopserver.Store.*;

class Account {
    private final Store st;

    Account(Store st) {
        this.st = st;
    }

    void routes(ShopServer s) {
        s.on("GET", "/api/login/sms-code", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw fail("400", "手机号格式不正确");
            String code = String.format("%06d", st.random.nextInt(1_000_000));
            st.smsCodes.put(phone, code);
            System.out.println("[sms] " + phone + " code " + code);
            return "验证码已发送";
        });
        s.on("GET", "/api/login/sms", this::login);
        s.on("POST", "/api/im/sign", this::imSign);
        s.on("GET", "/api/coupon/claim", r -> {
            JSONObject user = st.me(r), c = found(st.coupons.get(r.need("Id")), "优惠券");
            if (c.getIntValue("activity") == 1) throw fail("1", "请在活动页领取");
            st.claim(user, c.getString("id"), now());
            return new String[]{c.getString("id")};
        });
        s.on("GET", "/api/coupon/mine", r -> coupons(r, uc -> uc.get("orderNo") == null && uc.getLongValue("end") > now()));
        s.on("GET", "/api/coupon/spent", r -> {
            boolean used = r.need("type").equals("1");
            return coupons(r, uc -> used ? uc.get("orderNo") != null : uc.get("orderNo") == null && uc.getLongValue("end") <= now());
        });
        s.on("GET", "/api/wine/list", r -> st.me(r).getJSONArray("wines"));
        s.on("GET", "/api/message/summary", r -> {
            JSONObject user = st.me(r);
            List<JSONObject> l = messages(user);
            long unread = l.stream().filter(m -> m.getLongValue("created") > user.getLongValue("readAt")).count();
            return obj("date", l.isEmpty() ? "" : time(l.get(0).getLongValue("created")).substring(0, 16), "counts", String.valueOf(unread));
        });
        s.on("POST", "/api/message/read", r -> {
            st.me(r).put("readAt", now());
            return "ok";
        });
        s.on("GET", "/api/message/list", r -> r.page(messages(st.me(r))).stream().map(m -> obj("subjectTitle", m.get("subjectTitle"),
                "subjectContent", m.get("subjectContent"), "subjectGenre", m.get("subjectGenre"), "detailedId", m.get("detailedId"),
                "date", time(m.getLongValue("created")))).collect(Collectors.toList()));
        s.on("POST", "/api/address/save", this::saveAddress);
        s.on("POST", "/api/oss/sts", r -> {
            if (!st.tokens.containsKey(URLDecoder.decode(r.header("token"), "UTF-8"))) throw fail("-100", "登录已失效，请重新登录");
            String key = "STS." + st.hex(12);
            st.stsKeys.add(key);
            return obj("accessKeyId", key, "accessKeySecret", st.hex(16), "securityToken", st.hex(48),
                    "expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        });
    }

    private Object login(Req r) {
        String phone = r.need("telephone"), code = st.smsCodes.get(phone);
        if (code == null || !code.equals(r.need("smsCode"))) throw fail("1", "验证码错误");
        st.smsCodes.remove(phone);
        JSONObject user = null;
        for (JSONObject u : st.users.values()) if (u.getString("phone").equals(phone)) user = u;
        if (user == null) {
            long id = st.users.keySet().stream().mapToLong(Long::longValue).max().orElse(10000) + 1;
            user = obj("id", id, "phone", phone, "nickname", "用户" + phone.substring(7), "headimage", "", "scoreStr", "0", "readAt", 0,
                    "addresses", new com.alibaba.fastjson.JSONArray(), "coupons", new com.alibaba.fastjson.JSONArray(), "wines", new com.alibaba.fastjson.JSONArray());
            st.users.put(id, user);
        }
        String token = st.hex(16);
        st.tokens.put(token, user.getLong("id"));
        r.message = "登录成功";
        return obj("token", token, "user", obj("id", user.get("id"), "username", phone, "nickname", user.get("nickname"),
                "headimage", user.get("headimage"), "scoreStr", user.get("scoreStr")));
    }

    // UserSig stand-in: HMAC-SHA256 of app id, identifier and expiry under the server's IM secret.
    private Object imSign(Req r) throws Exception {
        JSONObject user = st.me(r);
        String identifier = "user_" + user.get("id"), appId = st.config.getString("imAppId");
        long expire = now() / 1000 + 180 * 86400;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(st.config.getString("imSecret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String sig = Base64.getEncoder().encodeToString(mac.doFinal((appId + identifier + expire).getBytes(StandardCharsets.UTF_8)));
        return obj("sdkAppID", appId, "accountType", "0", "identifier", identifier, "identifierNick", user.get("nickname"),
                "header", user.get("headimage"), "userSig", expire + ":" + sig);
    }

    private Object coupons(Req r, java.util.function.Predicate<JSONObject> p) {
        List<JSONObject> l = st.newestFirst(filter(Store.list(st.me(r), "coupons"), p), "begin");
        long now = now();
        return r.page(l).stream().map(uc -> {
            JSONObject c = st.coupons.get(uc.getString("coupon"));
            return obj("couponId", uc.get("couponId"), "title", c.get("title"), "money", yuan(c.getLongValue("money")),
                    "costLimitMoney", yuan(c.getLongValue("limit")), "beginTime", time(uc.getLongValue("begin")), "endTime", time(uc.getLongValue("end")),
                    "activityFlag", c.getIntValue("activity"), "aboutExpire", uc.getLongValue("end") - now < 2 * DAY, "condition", st.describe(c));
        }).collect(Collectors.toList());
    }

    private List<JSONObject> messages(JSONObject user) {
        return st.newestFirst(filter(st.messages, m -> m.getLongValue("user") == 0 || m.get("user").equals(user.get("id"))), "created");
    }

    // Saves the address form (AddressInfo.params): empty userAddressId adds one; stateTag 1 makes it the default.
    private Object saveAddress(Req r) {
        JSONObject user = st.me(r);
        r.need("contactName");
        if (!r.need("contactPhone").matches("1\\d{10}")) throw fail("400", "手机号格式不正确");
        r.num("longitude");
        r.num("latitude");
        String id = r.s("userAddressId");
        JSONObject a;
        if (empty(id)) {
            a = obj("userAddressId", id = String.valueOf(++st.seq));
            user.getJSONArray("addresses").add(a);
        } else {
            a = st.address(user, id);
        }
        for (String k : new String[]{"contactName", "contactPhone", "addressName", "addressDesc", "inputAddress", "formattedAddress",
                "longitude", "latitude", "cityCode", "adCode", "townCode"}) a.put(k, r.s(k));
        boolean first = user.getJSONArray("addresses").size() == 1;
        if (r.s("stateTag").equals("1") || first) for (JSONObject x : Store.list(user, "addresses")) x.put("stateTag", x == a ? 1 : 0);
        else a.put("stateTag", 0);
        a.put("userId", String.valueOf(user.get("id")));
        return id;
    }
}

// Stand-in for the shop's backend (app API, H5 site, AMap web service, Aliyun OSS/STS, APK patch host) for development and tests.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    static final String BUCKET = "fjjh-shop", PATCH = "/App_Update_Web/patchfile/apk.patch", JSON_TYPE = "application/json;charset=utf-8";

    interface Api {
        Object call(Req r) throws Exception;
    }

    static class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> p = new HashMap<>();
        final byte[] body;
        JSONObject json = new JSONObject();
        String status = "200", message = "成功";
        int count = -1;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            body = Store.readAll(ex.getRequestBody());
            form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") && body.length > 0) {
                json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                for (String k : json.keySet()) p.put(k, json.getString(k));
            } else if (type.contains("x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String s) throws IOException {
            if (s == null) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        String header(String k) {
            return String.valueOf(ex.getRequestHeaders().getFirst(k));
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k) {
            if (s(k).isEmpty()) throw Store.fail("400", "缺少参数" + k);
            return s(k);
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(need(k));
            } catch (NumberFormatException e) {
                throw Store.fail("400", "参数错误" + k);
            }
        }

        int i(String k, int def) {
            return s(k).isEmpty() ? def : (int) l(k);
        }

        double d(String k, double def) {
            try {
                return s(k).isEmpty() ? def : Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                throw Store.fail("400", "参数错误" + k);
            }
        }

        double num(String k) {
            need(k);
            return d(k, 0);
        }

        // One page (pageIndex from 1) of the rows; the total goes to the envelope's count.
        <T> List<T> page(List<T> all) {
            count = all.size();
            int size = Math.max(1, i("pageSize", 10)), from = Math.min(all.size(), (Math.max(1, i("pageIndex", 1)) - 1) * size);
            return all.subList(from, Math.min(all.size(), from + size));
        }
    }

    final Store store;
    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>(), raw = new HashMap<>();

    private ShopServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        store = new Store(baseUrl);
        new Catalog(store).routes(this);
        new Orders(store).routes(this);
        new Account(store).routes(this);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("shop server on " + baseUrl);
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer("http://127.0.0.1:" + port);
    }

    public static void main(String[] args) throws IOException {
        String config = new String(Files.readAllBytes(new File("src/main/res/values/config.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"base_url\"[^>]*>([^<]+)<").matcher(config);
        if (!m.find()) throw new IllegalStateException("base_url missing in config.xml");
        new ShopServer(m.group(1).trim());
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS login code sent to the phone (the server also logs it). */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Test only: does what WeChat's payment notice would do for an unpaid order (custom, group or driving). No HTTP route leads here. */
    public void markPaid(String orderNo) {
        synchronized (store) {
            store.markPaid(orderNo);
        }
    }

    /** Test only: sets the home coupon activity's state (2: ended), as the operator's back office would. */
    public void activityState(int state) {
        synchronized (store) {
            store.activity.put("state", state);
        }
    }

    /** Publishes the delta patch the APK update downloads; until then its path answers 404. */
    public void publishPatch(byte[] patch) {
        synchronized (store) {
            store.objects.put(PATCH, patch);
            store.objectTypes.put(PATCH, "application/octet-stream");
        }
    }

    void on(String method, String path, Api api) {
        routes.put(method + " " + path, api);
    }

    void onRaw(String path, Api api) {
        raw.put("GET " + path, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        String key = r.method + " " + r.path;
        try {
            synchronized (store) {
                Api api = routes.get(key);
                if (api != null) send(r, 200, JSON_TYPE, envelope(r, api));
                else if ((api = raw.get(key)) != null) send(r, 200, JSON_TYPE, JSON.toJSONString(api.call(r)).getBytes(StandardCharsets.UTF_8));
                else if (r.method.equals("PUT") && r.path.startsWith("/" + BUCKET + "/")) putObject(r);
                else if (r.method.equals("GET") && store.objects.containsKey(r.path)) send(r, 200, store.objectTypes.get(r.path), store.objects.get(r.path));
                else send(r, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(r, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] envelope(Req r, Api api) throws Exception {
        Object data = null;
        try {
            data = api.call(r);
        } catch (Store.Fail f) {
            r.status = f.status;
            r.message = f.getMessage();
        }
        boolean ok = r.status.equals("200");
        int count = r.count >= 0 ? r.count : data instanceof List ? ((List<?>) data).size() : 0;
        return JSON.toJSONString(Store.obj("success", ok, "status", r.status, "message", r.message, "msg", r.message,
                "data", data, "count", count)).getBytes(StandardCharsets.UTF_8);
    }

    // The OSS SDK puts objects path-style (endpoint/bucket/key), signed with an access key from our STS answer.
    private void putObject(Req r) throws IOException {
        // This stub checks only that the access key ID in the Authorization header is one it has
        // issued; real OSS also verifies the request signature and the STS security token, and
        // refuses a bad one with 403.
        Matcher m = Pattern.compile("^OSS ([^:]+):").matcher(r.header("Authorization"));
        if (!m.find() || !store.stsKeys.contains(m.group(1))) {
            // Real OSS answers a refused request with an XML error document that carries a Code
            // element; this stub sends the code alone as plain text.
            send(r, 403, "text/plain", "InvalidAccessKeyId".getBytes(StandardCharsets.UTF_8));
            return;
        }
        store.objects.put(r.path, r.body);
        store.objectTypes.put(r.path, r.header("Content-Type"));
        r.ex.getResponseHeaders().add("ETag", "\"" + Store.md5(r.body).toUpperCase() + "\"");
        r.ex.getResponseHeaders().add("x-oss-request-id", store.hex(12));
        send(r, 200, "text/plain", new byte[0]);
    }

    private static void send(Req r, int code, String type, byte[] out) throws IOException {
        System.out.println(r.method + " " + r.ex.getRequestURI() + " -> " + code + (r.status.equals("200") ? "" : " status " + r.status));
        r.ex.getResponseHeaders().set("Content-Type", type);
        r.ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream o = r.ex.getResponseBody()) {
            o.write(out);
        }
    }
}

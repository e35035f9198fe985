// Stand-in for the app's own servers (user, CMS, image, core, location), the E6 platform and the test services: JSON tables seeded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String[] SERVERS = {"user", "cms", "image", "core", "loc", "e6", "test", "test", "test"};
    private static final int[] PORTS = {8091, 8092, 8093, 8094, 8095, 8096, 8081, 8181, 3000};
    private static final Gson sGson = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Route> sRoutes = new ArrayList<>();
    private static Map<String, List<Map<String, Object>>> sDb;
    private static BackendServer sServer;

    interface H {
        Object run(X x) throws Exception;
    }

    static class X {
        String[] g;
        Map<String, String> q;
        Map<String, Object> b;
        Map<String, Object> user;
        byte[] body;
        String type;
    }

    static class Route {
        String server, method;
        Pattern pattern;
        boolean auth;
        H h;
    }

    static class Fail extends RuntimeException {
        int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static synchronized BackendServer start() {
        if (sServer == null) {
            state();
            try {
                for (int i = 0; i < PORTS.length; i++) {
                    final String name = SERVERS[i];
                    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORTS[i]), 0);
                    server.createContext("/", ex -> handle(name, ex));
                    server.start();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            sServer = new BackendServer();
        }
        return sServer;
    }

    public static synchronized void reset() {
        sDb = load();
    }

    public static synchronized Map<String, List<Map<String, Object>>> state() {
        if (sDb == null) reset();
        return sDb;
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend on 127.0.0.1: " + Arrays.toString(SERVERS) + " " + Arrays.toString(PORTS));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<Map<String, Object>>> load() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            Map<String, Object> seed = (Map<String, Object>) plain(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)), true);
            Map<String, Object> defaults = (Map<String, Object>) seed.remove("defaults");
            Map<String, List<Map<String, Object>>> db = new HashMap<>();
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                List<Map<String, Object>> rows = (List<Map<String, Object>>) e.getValue();
                Map<String, Object> d = (Map<String, Object>) defaults.get(e.getKey());
                if (d != null) for (Map<String, Object> r : rows) for (Map.Entry<String, Object> de : d.entrySet()) if (!r.containsKey(de.getKey())) r.put(de.getKey(), de.getValue());
                db.put(e.getKey(), rows);
            }
            return db;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // JSON to maps, lists, Long, Double, Boolean and String; in the seed "@<days>" is a time relative to now
    private static Object plain(JsonElement e, boolean seed) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) m.put(en.getKey(), plain(en.getValue(), seed));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x, seed));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        String s = p.getAsString();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return s.matches("-?\\d+") ? (Object) Long.valueOf(s) : (Object) Double.valueOf(s);
        if (seed && s.matches("@-?[\\d.]+")) return iso(System.currentTimeMillis() + (long) (Double.parseDouble(s.substring(1)) * 86400000L));
        return s;
    }

    private static void handle(String server, HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object res;
            synchronized (BackendServer.class) {
                res = dispatch(server, ex);
            }
            if (res instanceof Object[]) {
                type = (String) ((Object[]) res)[0];
                out = (byte[]) ((Object[]) res)[1];
            } else {
                out = json(row("success", true, "msg", "操作成功", "result", res));
            }
        } catch (Fail f) {
            code = f.code;
            out = json(row("success", false, "msg", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = json(row("success", false, "msg", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object dispatch(String server, HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        path = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
        for (Route r : sRoutes) {
            Matcher m = r.pattern.matcher(path);
            if (!r.server.equals(server) || !r.method.equals(ex.getRequestMethod()) || !m.matches()) continue;
            X x = new X();
            x.g = new String[m.groupCount()];
            for (int i = 0; i < x.g.length; i++) x.g[i] = dec(m.group(i + 1).replace("+", "%2B"));
            x.q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) x.q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
            x.body = bos.toByteArray();
            x.type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(x.body, StandardCharsets.UTF_8).trim();
            x.b = text.startsWith("{") ? (Map<String, Object>) plain(new JsonParser().parse(text), false) : new HashMap<String, Object>();
            Map<String, Object> token = find("tokens", "token", ex.getRequestHeaders().getFirst("auth-token"));
            x.user = token == null ? null : find("users", "id", token.get("user_id"));
            if (r.auth && x.user == null) throw new Fail(403, "登录信息已过期，请重新登录");
            return r.h.run(x);
        }
        throw new Fail(404, "接口不存在: " + path);
    }

    private static void r(String server, String method, String path, boolean auth, H h) {
        Route r = new Route();
        r.server = server;
        r.method = method;
        r.pattern = Pattern.compile(path.replace("{}", "([^/]+)"));
        r.auth = auth;
        r.h = h;
        sRoutes.add(r);
    }

    static {
        // user server
        r("user", "POST", "login", false, x -> {
            Map<String, Object> u = find("users", "phone", x.b.get("phone"));
            String pw = x.b.get("mpCodeS9") == null ? "" : new String(Base64.getMimeDecoder().decode(s(x.b.get("mpCodeS9"))), StandardCharsets.UTF_8);
            if (u == null || !pw.equals(u.get("password"))) throw fail("手机号或密码错误");
            return login(u);
        });
        r("user", "POST", "mobileDriver", false, x -> {
            String phone = s(x.b.get("phone"));
            if (find("users", "phone", phone) != null) throw fail("该手机号已注册");
            useCode(phone, "sign", x.b.get("code"));
            long userId = nextId("users"), driverId = nextId("drivers");
            t("users").add(row("id", userId, "type", 5L, "username", phone, "phone", phone, "password", s(x.b.get("password"))));
            t("drivers").add(row("id", driverId, "driver_user_id", userId, "biz_id", 0L, "phone", phone, "status", 1L, "active", 1L, "signed", 0L, "created_on", now(), "updated_on", now()));
            return row("accessToken", login(find("users", "id", userId)).get("accessToken"), "userId", userId, "driverId", driverId);
        });
        r("user", "POST", "logout", false, x -> logout(x.b.get("userId")));
        r("user", "POST", "pswdLogout", false, x -> logout(x.b.get("phone") == null ? x.b.get("userNo") : user("phone", x.b.get("phone")).get("id")));
        r("user", "POST", "feedback", true, x -> done(t("feedbacks").add(put(row("created_on", now()), x.b))));
        r("user", "GET", "user/{}", true, x -> {
            Map<String, Object> u = user("id", x.g[0]);
            return row("id", u.get("id"), "type", u.get("type"), "username", u.get("username"), "phone", u.get("phone"));
        });
        r("user", "POST", "user/{}/token/{}", true, x -> {
            Map<String, Object> token = find("tokens", "token", x.g[1]);
            if (token == null || !s(token.get("user_id")).equals(x.g[0])) throw new Fail(403, "登录信息已过期，请重新登录");
            return login(x.user);
        });
        r("user", "POST", "user/{}/password", false, x -> {
            Map<String, Object> u = user("phone", x.g[0]);
            useCode(x.g[0], "password", x.b.get("code"));
            return done(u.put("password", s(x.b.get("newPswd"))));
        });
        r("user", "PUT", "user/{}/password", true, x -> {
            Map<String, Object> u = user("phone", x.g[0]);
            if (u != x.user || !s(x.b.get("oriPswd")).equals(u.get("password"))) throw fail("原密码错误");
            return done(u.put("password", s(x.b.get("newPswd"))));
        });
        r("user", "PUT", "user/{}/phone", true, x -> {
            Map<String, Object> u = user("phone", x.g[0]);
            String phone = s(x.b.get("newPhone"));
            if (find("users", "phone", phone) != null) throw fail("该手机号已被使用");
            useCode(phone, "reset", x.b.get("code"));
            if (s(u.get("username")).equals(u.get("phone"))) u.put("username", phone);
            u.put("phone", phone);
            for (Map<String, Object> d : rows("drivers", map("driverUserId", s(u.get("id"))), "driverUserId")) d.put("phone", phone);
            return null;
        });
        r("user", "POST", "sms/{}/(sign|password)", false, x -> sendCode(x.g[0], x.g[1]));
        r("user", "POST", "sms/{}/reset", true, x -> sendCode(x.g[0], "reset"));
        r("user", "GET", "bonusPoint", true, x -> {
            long total = 0;
            for (Map<String, Object> h : rows("bonusHistory", x.q, "userNo")) total += n(h.get("type")) == 2 ? -n(h.get("point")) : n(h.get("point"));
            return Arrays.asList(row("user_no", n(x.q.get("userNo")), "total_point", total));
        });
        r("user", "GET", "bonusPointHistory", true, x -> page(sort(rows("bonusHistory", x.q, "userNo", "type"), "updated_on", true), x.q));
        r("user", "GET", "region/parent", true, x -> rows("regions", map("pid", "0"), "pid"));
        r("user", "GET", "region", true, x -> rows("regions", x.q, "pid"));
        r("user", "GET", "region/levelRegion", true, x -> {
            List<Map<String, Object>> chain = new ArrayList<>();
            for (Map<String, Object> g = find("regions", "id", x.q.get("regionId")); g != null; g = find("regions", "id", g.get("pid"))) chain.add(0, g);
            Map<String, Object> level = new LinkedHashMap<>();
            for (int i = 0; i < chain.size(); i++) {
                level.put("r" + (i + 1) + "_id", chain.get(i).get("id"));
                level.put("r" + (i + 1) + "_name", chain.get(i).get("name"));
            }
            return chain.isEmpty() ? new ArrayList<>() : Arrays.asList(level);
        });
        r("user", "GET", "driver", true, x -> rows("drivers", x.q, "driverUserId", "bizId", "active", "signed"));
        r("user", "GET", "validDriver", true, x -> {
            for (Map<String, Object> d : t("drivers"))
                if (!s(x.q.get("licNum")).isEmpty() && s(d.get("id_num")).equals(x.q.get("licNum")) && !s(d.get("driver_user_id")).equals(s(x.user.get("id")))) throw fail("该身份证号已注册，如有疑问请联系客服");
            return null;
        });
        r("user", "PUT", "driver/{}", true, x -> {
            Map<String, Object> d = driver(x.g[0]);
            put(d, x.b, "userNo", "licImgUrl", "idImgUrl1", "idImgUrl2");
            put(d, row("lic_img", x.b.get("licImgUrl"), "id_img1", x.b.get("idImgUrl1"), "id_img2", x.b.get("idImgUrl2"), "status", 1L, "updated_on", now()));
            return null;
        });
        r("user", "PUT", "driver/{}/biz/{}", true, x -> done(put(driver(x.g[0]), row("biz_id", n(x.g[1]), "updated_on", now()))));
        r("user", "GET", "truck", true, x -> rows("trucks", x.q, "bizId", "status"));
        r("user", "GET", "bizAndVerify", true, x -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> z : rows("bizs", x.q, "bizId", "userNo", "type", "status"))
                if (s(z.get("zipcode")).startsWith(s(x.q.get("zipcode"))) && s(z.get("name")).contains(s(x.q.get("name")))) l.add(z);
            return l;
        });
        r("user", "POST", "userDevice", true, x -> {
            t("devices").removeIf(d -> s(d.get("user_no")).equals(s(x.b.get("userNo"))));
            t("devices").add(put(row("created_on", now()), x.b));
            return null;
        });
        r("user", "GET", "appVersion", false, x -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> v : rows("appVersions", x.q, "osType")) if (n(v.get("version_code")) > n(x.q.get("version"))) l.add(v);
            l.sort((a, b) -> Long.compare(n(b.get("version_code")), n(a.get("version_code"))));
            return l;
        });
        // core server
        r("core", "GET", "surviving", true, x -> null);
        r("core", "GET", "orderInfoAndItem", true, x -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> it : t("items"))
                if (match(it, x.q, "orderItemId=item_id", "driverId", "tBizId", "itemStatus", "controlStatus", "cancelStatus", "pType", "pId",
                        // orderType 5 asks for the paired import-export orders (p_type 5)
                        "5".equals(x.q.get("orderType")) ? "orderType=p_type" : "orderType",
                        "containerSize", "containerShape", "paymentStatus", "matchSuccess")
                        // cBizId asks for the items still open for grabbing
                        && (!x.q.containsKey("cBizId") || n(it.get("item_status")) == 2 && n(it.get("t_biz_id")) == 0)
                        && region(it.get("s_zipcode"), x.q.get("sZipcode")) && region(it.get("e_zipcode"), x.q.get("eZipcode"))
                        && s(it.get("item_code")).contains(s(x.q.get("itemCode"))) && s(it.get("lading_num")).contains(s(x.q.get("ladingNum")))
                        && dates(it.get("s_datetime"), x.q, "sDateTime") && dates(it.get("e_datetime"), x.q, "eDateTime")
                        && dates(it.get(n(it.get("order_type")) == 2 ? "s_datetime" : "e_datetime"), x.q, "arrivalTime")
                        && dates(it.get("completed_on"), x.q, "completedOn")) l.add(it);
            sort(l, "created_on", !"0".equals(x.q.get("orderByDesc")));
            if ("1".equals(x.q.get("orderByControl"))) l.sort((a, b) -> Long.compare(n(b.get("item_status")), n(a.get("item_status"))));
            return page(l, x.q);
        });
        r("core", "PUT", "orderItem/{}/accept", true, x -> {
            List<Map<String, Object>> items = group(x.g[0]);
            for (Map<String, Object> it : items) if (n(it.get("item_status")) != 2 || n(it.get("t_biz_id")) != 0) throw fail("该订单已被抢");
            for (Map<String, Object> it : items) {
                put(it, x.b, "pId", "cBizId", "actualPrice");
                put(it, row("control_status", 1L, "updated_on", now()));
                if (x.b.get("actualPrice") != null) it.put("actual_price", Double.valueOf(s(x.b.get("actualPrice"))));
            }
            return null;
        });
        r("core", "PUT", "orderItem/{}/control/{}", true, x -> {
            for (Map<String, Object> it : group(x.g[0])) put(it, row("control_status", n(x.g[1]), "updated_on", now()));
            return null;
        });
        r("core", "PUT", "order/{}/orderItem/{}", true, x -> {
            for (Map<String, Object> it : group(x, x.g[0], x.g[1])) put(put(it, x.b, "pId"), row("updated_on", now()));
            return null;
        });
        r("core", "PUT", "order/{}/orderItem/{}/status/{}", true, x -> {
            for (Map<String, Object> it : group(x, x.g[0], x.g[1])) {
                put(it, row("item_status", n(x.g[2]), "updated_on", now()));
                if (n(x.g[2]) == 9) it.put("completed_on", now());
            }
            if (n(x.b.get("transStatus")) > 0) t("transHistory").add(put(row("created_on", now()), x.b));
            return null;
        });
        r("core", "PUT", "order/{}/orderItem/{}/truckCancel", true, x -> {
            for (Map<String, Object> it : group(x, x.g[0], x.g[1])) {
                put(it, row("cancel_status", 1L, "updated_on", now()));
                t("cancels").add(row("id", nextId("cancels"), "item_id", it.get("item_id"), "type", 2L, "remark", x.b.get("reason"), "cancel_status", 1L,
                        "op_user", x.b.get("opUser"), "t_biz_id", x.b.get("tBizId"), "created_on", now()));
            }
            return null;
        });
        r("core", "PUT", "redispatch", true, x -> {
            for (Map<String, Object> it : group(s(x.b.get("itemId"))))
                put(it, row("control_status", 1L, "truck_id", 0L, "truck_info", "", "driver_id", 0L, "driver_info", "", "driver_phone", "", "updated_on", now()));
            return null;
        });
        r("core", "PUT", "orderItem", true, x -> {
            return done(put(put(item(x.b.get("itemId")), x.b, "itemId"), row("updated_on", now())));
        });
        r("core", "GET", "itemCancelHistory", true, x -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : t("cancels")) {
                Map<String, Object> m = new LinkedHashMap<>(find("items", "item_id", c.get("item_id")));
                m.putAll(c);
                if (match(m, x.q, "tBizId", "cancelStatus", "type")) l.add(m);
            }
            return page(sort(l, "created_on", true), x.q);
        });
        r("core", "GET", "orderHistory", true, x -> sort(rows("orderHistory", x.q, "itemId"), "created_on", false));
        r("core", "POST", "orderHistory", true, x -> done(t("orderHistory").add(put(row("created_on", now()), x.b))));
        r("core", "GET", "transHistory", true, x -> sort(rows("transHistory", x.q, "itemId"), "created_on", false));
        r("core", "POST", "transHistory", true, x -> done(t("transHistory").add(put(row("created_on", now()), x.b))));
        r("core", "GET", "orderRating", true, x -> rows("ratings", x.q, "itemCode"));
        r("core", "POST", "orderRating", true, x -> {
            Map<String, Object> rating = put(row("id", nextId("ratings"), "created_on", now()), x.b);
            for (int i = 1; i <= 5; i++) rating.put("level_" + i, rating.remove("level" + i));
            t("ratings").add(rating);
            return done(item(x.b.get("itemId")).put("rating_status", 1L));
        });
        r("core", "GET", "commentTags", true, x -> rows("commentTags", x.q, "level", "type"));
        r("core", "GET", "reimFee", true, x -> rows("reimFees", x.q, "itemId"));
        r("core", "GET", "additionFee", true, x -> rows("additionFees", x.q, "itemId"));
        r("core", "GET", "truckSpecPrice", true, x -> rows("specPrices", x.q, "bizId", "transType", "positive", "active"));
        r("core", "GET", "containerYard", true, x -> rows("yards", x.q, "yardId=id"));
        r("core", "GET", "containerStat", true, x -> rows("stations", x.q, "statId=id"));
        r("core", "GET", "sinotransStat", true, x -> rows("stations", x.q, "code"));
        r("core", "POST", "regeo", true, x -> done(t("reports").add(put(row("created_on", now()), x.b))));
        r("core", "POST", "sms/order/approach", true, x -> {
            t("smsOut").add(put(row("created_on", now()), x.b));
            return row("success", true);
        });
        // location server
        r("loc", "POST", "location", true, x -> {
            for (Object p : (List<?>) x.b.get("locArr")) t("locations").add(put(row(), (Map<?, ?>) p));
            return null;
        });
        r("loc", "GET", "user/{}/location", true, x -> {
            List<Map<String, Object>> l = rows("locations", x.q, "itemId", "driverId=user_no", "truckNum");
            l.sort((a, b) -> Long.compare(time(b.get("update_time")), time(a.get("update_time"))));
            return l;
        });
        r("loc", "GET", "gaode/location/{}", true, x -> {
            String a = x.g[0].replaceAll("\\s", "");
            for (int exact = 1; exact >= 0; exact--)
                for (String table : new String[]{"yards", "stations", "factories"})
                    for (Map<String, Object> p : t(table))
                        if ((s(p.get("region")) + (exact == 1 ? s(p.get("address")) : "")).replaceAll("\\s", "").equals(a))
                            return row("adcode", s(p.get("zipcode")), "location", s(p.get("longitude")) + "," + s(p.get("latitude")));
            return row("adcode", "", "location", "");
        });
        // image store and CMS
        r("image", "POST", "user/{}/image", true, x -> {
            String id = "up" + (t("files").size() + 1), type = "image/jpeg";
            byte[] data = x.body;
            int i = x.type == null ? -1 : x.type.indexOf("boundary=");
            if (i >= 0) {
                String all = new String(x.body, StandardCharsets.ISO_8859_1);
                for (String part : all.split(Pattern.quote("--" + x.type.substring(i + 9).replace("\"", "")))) {
                    int h = part.indexOf("\r\n\r\n");
                    if (h < 0 || !part.substring(0, h).contains("filename=")) continue;
                    Matcher m = Pattern.compile("(?i)content-type: *(\\S+)").matcher(part.substring(0, h));
                    if (m.find()) type = m.group(1);
                    data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            t("files").add(row("id", id, "type", type, "base64", Base64.getEncoder().encodeToString(data), "user_id", n(x.g[0]),
                    "image_type", n(x.q.get("imageType")), "gallery_type", n(x.q.get("galleryType"))));
            return id;
        });
        r("image", "GET", "image/{}", false, x -> file(x.g[0]));
        r("cms", "GET", "file/{}", false, x -> file(x.g[0]));
        r("cms", "GET", "content", false, x -> rows("contents", x.q, "t1", "t2"));
        // E6 platform: track and last position from the points uploaded for the truck
        r("e6", "GET", "StatisticsReport/Call", false, x -> e6(x, false));
        r("e6", "GET", "Inface/Call", false, x -> e6(x, true));
        // test services
        r("test", "POST", "func/sendLocation", false, x -> done(t("testLocations").add(put(row("created_on", now()), x.b))));
        r("test", "GET", "users/getLocation", false, x -> done(t("testLocations").add(put(row("created_on", now()), new HashMap<>(x.q)))));
        r("test", "POST", "func/setStatus", false, x -> done(t("testStatus").add(put(row("created_on", now()), x.b))));
        r("test", "POST", "func/{}/setStatus", false, x -> done(t("testStatus").add(put(row("work_type", n(x.g[0]), "created_on", now()), x.b))));
    }

    private static Map<String, Object> login(Map<String, Object> u) {
        String token = UUID.randomUUID().toString();
        t("tokens").add(row("token", token, "user_id", u.get("id")));
        return row("id", u.get("id"), "type", u.get("type"), "username", u.get("username"), "phone", u.get("phone"), "accessToken", token);
    }

    private static Object logout(Object userId) {
        t("tokens").removeIf(tk -> s(tk.get("user_id")).equals(s(userId)));
        return null;
    }

    private static Object sendCode(String phone, String type) {
        if (type.equals("password")) user("phone", phone);
        if (type.equals("reset") && find("users", "phone", phone) != null) throw fail("该手机号已被使用");
        String code = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        t("sms").removeIf(m -> m.get("phone").equals(phone) && m.get("type").equals(type));
        t("sms").add(row("phone", phone, "type", type, "code", code, "created_on", now()));
        System.out.println("[backend] SMS " + type + " " + phone + ": " + code);
        return null;
    }

    private static void useCode(String phone, String type, Object code) {
        if (!t("sms").removeIf(m -> m.get("phone").equals(phone) && m.get("type").equals(type) && m.get("code").equals(s(code)))) throw fail("验证码错误");
    }

    private static Map<String, Object> user(String col, Object v) {
        Map<String, Object> u = find("users", col, v);
        if (u == null) throw fail("该用户不存在");
        return u;
    }

    private static Map<String, Object> item(Object id) {
        Map<String, Object> it = find("items", "item_id", id);
        if (it == null) throw fail("订单不存在");
        return it;
    }

    private static Map<String, Object> driver(String id) {
        Map<String, Object> d = find("drivers", "id", id);
        if (d == null) throw fail("司机不存在");
        return d;
    }

    // the item and, when it heads a pair, the items linked to it
    private static List<Map<String, Object>> group(String id) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> it : t("items")) if (id.equals(s(it.get("item_id"))) || id.equals(s(it.get("p_id")))) l.add(it);
        if (l.isEmpty()) throw fail("订单不存在");
        return l;
    }

    private static List<Map<String, Object>> group(X x, String orderId, String itemId) {
        if (!s(item(itemId).get("order_id")).equals(orderId)) throw fail("订单不存在");
        return group(x.b.get("pId") != null ? s(x.b.get("pId")) : itemId);
    }

    private static Object file(String id) {
        Map<String, Object> f = find("files", "id", id);
        if (f == null) throw new Fail(404, "文件不存在");
        return new Object[]{s(f.get("type")), Base64.getDecoder().decode(s(f.get("base64")))};
    }

    private static Object e6(X x, boolean last) throws Exception {
        // sign: upper-case MD5 of the other parameters, sorted by name, each as name + value
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(x.q).entrySet()) if (!e.getKey().equals("sign")) sign.append(e.getKey()).append(e.getValue());
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sign.toString().getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032X", new BigInteger(1, md5)).equals(x.q.get("sign")))
            return new Object[]{"application/json; charset=utf-8", json(row("result", row("code", "0", "message", "签名错误", "data", new ArrayList<>())))};
        long from = time(x.q.get("btime")), to = x.q.containsKey("etime") ? time(x.q.get("etime")) : Long.MAX_VALUE, gap = n(x.q.get("second")) * 1000, prev = 0;
        List<Map<String, Object>> points = rows("locations", x.q, "vehicle=truck_num");
        points.sort((a, b) -> Long.compare(time(a.get("update_time")), time(b.get("update_time"))));
        List<Map<String, Object>> data = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (Map<String, Object> p : points) {
            long tm = time(p.get("update_time"));
            if (!last && (tm < from || tm > to || !data.isEmpty() && tm - prev < gap)) continue;
            if (last) data.clear();
            prev = tm;
            data.add(row("Vehicle", p.get("truck_num"), "GPSTime", f.format(new Date(tm)), "Lon", p.get("longitude"), "Lat", p.get("latitude"), "Speed", n(p.get("speed"))));
        }
        return new Object[]{"application/json; charset=utf-8", json(row("result", row("code", "1", "message", "成功", "data", data)))};
    }

    private static List<Map<String, Object>> t(String name) {
        List<Map<String, Object>> l = sDb.get(name);
        if (l == null) sDb.put(name, l = new ArrayList<>());
        return l;
    }

    private static Map<String, Object> find(String table, String col, Object v) {
        if (v != null) for (Map<String, Object> r : t(table)) if (s(r.get(col)).equals(s(v))) return r;
        return null;
    }

    // rows whose column (snake_case of the key, or given as key=column) is in the comma list the query gives
    private static List<Map<String, Object>> rows(String table, Map<String, String> q, String... keys) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : t(table)) if (match(r, q, keys)) l.add(r);
        return l;
    }

    private static boolean match(Map<String, Object> r, Map<String, String> q, String... keys) {
        for (String k : keys) {
            String[] kc = k.split("=");
            String v = q.get(kc[0]);
            if (v != null && !Arrays.asList(v.split(",")).contains(s(r.get(kc.length > 1 ? kc[1] : snake(kc[0]))))) return false;
        }
        return true;
    }

    private static List<Map<String, Object>> sort(List<Map<String, Object>> l, String col, boolean desc) {
        l.sort((a, b) -> (desc ? -1 : 1) * s(a.get(col)).compareTo(s(b.get(col))));
        return l;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> l, Map<String, String> q) {
        int from = (int) Math.min(n(q.get("start")), l.size());
        int to = q.containsKey("size") ? (int) Math.min(from + n(q.get("size")), l.size()) : l.size();
        return new ArrayList<>(l.subList(from, to));
    }

    // a region filter (province 370000, city 370200 or district 370211) matches the zipcodes under it
    private static boolean region(Object zipcode, String filter) {
        return filter == null || s(zipcode).startsWith(filter.replaceAll("(00)+$", ""));
    }

    private static boolean dates(Object v, Map<String, String> q, String key) {
        String from = q.get(key + "Start"), to = q.get(key + "End");
        if (from == null && to == null) return true;
        String d = day(time(v));
        return v != null && (from == null || d.compareTo(day(time(from))) >= 0) && (to == null || d.compareTo(day(time(to))) <= 0);
    }

    private static Map<String, Object> put(Map<String, Object> r, Map<?, ?> body, String... skip) {
        for (Map.Entry<?, ?> e : body.entrySet())
            if (e.getValue() != null && !Arrays.asList(skip).contains(s(e.getKey()))) r.put(snake(s(e.getKey())), e.getValue());
        return r;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> map(String k, String v) {
        Map<String, String> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    private static long nextId(String table) {
        long id = 0;
        for (Map<String, Object> r : t(table)) id = Math.max(id, n(r.get("id")));
        return id + 1;
    }

    private static String snake(String key) {
        return key.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.US);
    }

    private static String s(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : o.toString();
    }

    private static long n(Object o) {
        try {
            return (long) Double.parseDouble(s(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object done(Object ignored) {
        return null;
    }

    private static Fail fail(String msg) {
        return new Fail(200, msg);
    }

    private static String dec(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] json(Object o) {
        return sGson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static String now() {
        return iso(System.currentTimeMillis());
    }

    private static String iso(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    // ISO UTC times from this server, "yyyy-MM-dd HH:mm:ss" and "yyyy-M-d" in the app's time zone
    private static long time(Object v) {
        String s = s(v);
        try {
            if (s.endsWith("Z")) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(s).getTime();
            }
            return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-M-d", Locale.US).parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t));
    }
}

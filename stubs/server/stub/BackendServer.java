// Stands in for the passenger app's backend (own API, SMS gateway, and the Google web APIs it calls), on loopback.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's API under https://passenger.example/api/ (named by the configuration it serves), Google's
 * directions, place autocomplete and place details under /maps/api/, and for runs /stub/sms (read an SMS
 * code), /stub/driver (play the driver) and /files/ (uploaded avatars). API answers are HTTP 200 with
 * {"error":0,"message":"...","data":...}, scalars as strings; a missing or unknown token is error 401.
 * State lives in memory, seeded from backend.json beside this class.
 */
public class BackendServer {

    static final String API = "https://passenger.example/api/";
    /** Route speed, radius of nearby vehicles, life of an SMS code. */
    static final double SPEED_KMH = 30, RADIUS_KM = 5;
    static final long SMS_VALID_MS = 10 * 60 * 1000;
    static final String UTF8 = "application/json; charset=utf-8";

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final SecureRandom mRandom = new SecureRandom();
    private final JsonObject mSeed;
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>(), mDrivers = new LinkedHashMap<>(),
            mVehicles = new LinkedHashMap<>(), mCompanies = new LinkedHashMap<>(), mTariffs = new LinkedHashMap<>();
    private final List<JsonObject> mOrders, mCoupons, mComments, mCodes;
    /** token -> user id; "type|mobile" -> {code, sent ms}; file name -> bytes */
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, String[]> mSms = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private int mNextId = 1000;

    /** An answer with error != 0. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        mSeed = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/stub/backend.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        index(mUsers, "users", "_id");
        index(mDrivers, "drivers", "_id");
        index(mVehicles, "vehicles", "_id");
        index(mCompanies, "companies", "company_id");
        index(mTariffs, "car_type", "type");
        mOrders = list("orders");
        mCoupons = list("coupons");
        mComments = list("comments");
        mCodes = list("call_car_codes");
        for (JsonObject v : mVehicles.values()) v.addProperty("order_id", "");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    private void index(Map<String, JsonObject> map, String key, String id) {
        for (JsonObject o : list(key)) map.put(s(o, id), o);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray(key)) list.add(e.getAsJsonObject().deepCopy());
        return list;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.mServer.start();
        return server;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonElement out;
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    byte[] file = mFiles.get(path.substring(7));
                    if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                    return;
                }
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                try {
                    out = path.startsWith("/maps/api/") ? google(path, q) : envelope(0, "ok", api(ex, path, q, body));
                } catch (Fail f) {
                    out = envelope(f.code, f.getMessage(), null);
                }
            }
            send(ex, 200, UTF8, out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, UTF8, envelope(500, "server error: " + e, null).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject envelope(int error, String message, JsonElement data) {
        return obj("error", error, "message", message, "data", data);
    }

    /** Query parameters; values the app sends unencoded are kept as they came. */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
            }
            map.put(i < 0 ? pair : pair.substring(0, i), v);
        }
        return map;
    }

    private JsonElement api(HttpExchange ex, String path, Map<String, String> q, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type"), token = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject p = new JsonObject();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) q.putAll(query(new String(body, StandardCharsets.UTF_8)));
        else if (body.length > 0 && (type == null || !type.startsWith("multipart/"))) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) throw new Fail(1, "the body must be a JSON object");
            p = e.getAsJsonObject();
        }
        for (Map.Entry<String, String> e : q.entrySet()) if (!p.has(e.getKey())) p.addProperty(e.getKey(), e.getValue());
        switch (path) {
            case "/api/configuration": return config();
            case "/api/auth/sms_code": return smsCode(need(p, "mobile"), need(p, "type"));
            case "/api/auth/register": return register(p);
            case "/api/auth/login": return login(p);
            case "/api/auth/logout": user(token); mTokens.remove(token); return new JsonObject();
            case "/api/user/info": return userOut(user(token));
            case "/api/user/perfect": return perfect(user(token), p);
            case "/api/user/portrait": return portrait(user(token), type, body);
            case "/api/user/get_orders": return orders(user(token), p);
            case "/api/user/build_call_car_code": return buildCode(user(token), p);
            case "/api/user/get_call_car_code_list": return codes(user(token), p);
            case "/api/user/reset_call_car_password": return resetPassword(user(token), p);
            case "/api/user/get_user_card": return coupons(user(token), p);
            case "/api/user/user_comment_driver": return comment(user(token), p);
            case "/api/order/estimate_price": return estimate(p);
            case "/api/order/vehicles": return vehicles(p);
            case "/api/order/release": return release(user(token), p);
            case "/api/order/report": return report(user(token), p);
            case "/api/order/cancel": return cancel(user(token), p);
            case "/api/order/get_order_comment": return comments(token == null ? null : mUsers.get(mTokens.get(token)), p);
            case "/api/comment/get_driver_comment_label": return labels();
            case "/stub/sms": {
                String mobile = need(p, "mobile");
                String[] sent = mSms.get(need(p, "type") + "|" + mobile);
                if (sent == null) throw new Fail(1, "no SMS code was sent to " + mobile);
                return obj("mobile", mobile, "code", sent[0]);
            }
            case "/stub/driver": return orderOut(driverAction(need(p, "order"), need(p, "action")));
            default: throw new Fail(404, "no such API: " + path);
        }
    }

    // ---- small helpers

    /** An object from key, value pairs (String, Number or JsonElement values). */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof JsonElement || v == null) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String opt(JsonObject p, String key) {
        String v = s(p, key);
        return v.isEmpty() ? null : v;
    }

    static String need(JsonObject p, String key) {
        String v = opt(p, key);
        if (v == null) throw new Fail(1, key + " is required");
        return v;
    }

    static double num(JsonObject p, String key) {
        try {
            return Double.parseDouble(need(p, key));
        } catch (NumberFormatException e) {
            throw new Fail(1, key + " is not a number");
        }
    }

    static double dbl(JsonObject o, String key) {
        return Double.parseDouble(s(o, key));
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (s(o, key).equals(value)) return o;
        return null;
    }

    static boolean active(JsonObject order) {
        return "01234".contains(s(order, "status")) && s(order, "status").length() == 1;
    }

    static String fmt(String format, double value) {
        return String.format(Locale.ROOT, format, value);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static long ms(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    private String nextId() {
        return String.valueOf(++mNextId);
    }

    private String random(String chars, int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(chars.charAt(mRandom.nextInt(chars.length())));
        return b.toString();
    }

    private String label(String group, String value) {
        JsonElement e = mSeed.getAsJsonObject("labels").getAsJsonObject(group).get(value);
        return e == null ? value : e.getAsString();
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A page of a list newest first: at most size items whose id is below the cursor ("0" or none: from the top). */
    static JsonArray page(List<JsonObject> items, String idKey, String cursor, String size) {
        JsonArray out = new JsonArray();
        try {
            int max = size == null ? 10 : Integer.parseInt(size);
            long after = cursor == null || cursor.equals("0") ? Long.MAX_VALUE : Long.parseLong(cursor);
            items.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(s(o, idKey))).reversed());
            for (JsonObject o : items) if (Long.parseLong(s(o, idKey)) < after && out.size() < max) out.add(o);
        } catch (NumberFormatException e) {
            throw new Fail(1, "size and cursor must be numbers");
        }
        return out;
    }

    // ---- configuration

    private JsonObject config() {
        JsonObject urls = new JsonObject();
        String[][] groups = {{"auth", "sms_code", "register", "login", "logout"},
                {"user", "perfect", "info", "get_orders", "build_call_car_code", "get_call_car_code_list"},
                {"order", "estimate_price", "release", "report"}};
        for (String[] g : groups) {
            JsonObject group = new JsonObject();
            for (int i = 1; i < g.length; i++) group.addProperty(g[i], API + g[0] + "/" + g[i]);
            urls.add(g[0], group);
        }
        return obj("api_url", urls, "run_citys", mSeed.get("run_citys").deepCopy(), "car_type", mSeed.get("car_type").deepCopy(),
                "order", obj("cancel_reason", mSeed.get("cancel_reason").deepCopy()));
    }

    private JsonObject city(String id) {
        return find(list("run_citys"), "_id", id);
    }

    private static List<String> carTypes(JsonObject city) {
        List<String> types = new ArrayList<>();
        for (JsonElement w : city.getAsJsonArray("within")) types.add(s(w.getAsJsonObject(), "car_type"));
        return types;
    }

    // ---- SMS codes, accounts and tokens

    private JsonObject smsCode(String mobile, String type) {
        if (!mobile.matches("\\d{6,15}")) throw new Fail(1, "invalid mobile number");
        boolean known = userByMobile(mobile) != null;
        if (type.equals("login") && !known) throw new Fail(1, "this mobile is not registered");
        if (type.equals("register") && known) throw new Fail(1, "this mobile is already registered");
        if (type.equals("company_reset_password") && companyUserByMobile(mobile) == null) throw new Fail(1, "this mobile has no company account");
        if (!List.of("login", "register", "company_reset_password").contains(type)) throw new Fail(1, "unknown SMS type: " + type);
        String code = random("0123456789", 6);
        mSms.put(type + "|" + mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[sms] to " + mobile + " (" + type + "): code " + code);
        return new JsonObject();
    }

    /** Checks a code and uses it up. */
    private void checkSms(String type, String mobile, String code) {
        String[] sent = mSms.get(type + "|" + mobile);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_VALID_MS)
            throw new Fail(1, "wrong or expired SMS code");
        mSms.remove(type + "|" + mobile);
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonObject u : mUsers.values()) if (s(u, "mobile").equals(mobile)) return u;
        return null;
    }

    /** A company user with this mobile, with or without the country code. */
    private JsonObject companyUserByMobile(String mobile) {
        for (JsonObject u : mUsers.values()) if (!s(u, "company_id").isEmpty() && s(u, "mobile").endsWith(mobile)) return u;
        return null;
    }

    private JsonObject user(String token) {
        String id = token == null ? null : mTokens.get(token);
        if (id == null) throw new Fail(401, "Login expired, please log in again");
        return mUsers.get(id);
    }

    private JsonObject userOut(JsonObject u) {
        JsonObject o = u.deepCopy(), company = mCompanies.get(s(u, "company_id"));
        o.remove("company_id");
        o.remove("inviter_id");
        if (company != null) o.add("company", obj("company_id", s(company, "company_id"), "name", s(company, "name")));
        return o;
    }

    private JsonObject signIn(JsonObject u) {
        String token = random("0123456789abcdef", 32);
        mTokens.put(token, s(u, "_id"));
        return obj("token", token, "to_perfect", s(u, "name").isEmpty() || s(u, "gender").isEmpty() ? "1" : "0",
                "to_emergency", "0", "user", userOut(u));
    }

    private JsonObject register(JsonObject p) {
        String mobile = need(p, "mobile"), invite = opt(p, "invite_code"), id = nextId();
        if (userByMobile(mobile) != null) throw new Fail(1, "this mobile is already registered");
        JsonObject inviter = null;
        for (JsonObject u : mUsers.values()) if (s(u, "invite_code").equalsIgnoreCase(String.valueOf(invite))) inviter = u;
        if (invite != null && inviter == null) throw new Fail(1, "invalid invite code");
        checkSms("register", mobile, need(p, "sms_code"));
        JsonObject u = obj("_id", id, "mobile", mobile, "email", "", "name", "", "gender", "", "user_integral", "0", "portrait", "",
                "invite_code", random("ABCDEFGHJKLMNPQRSTUVWXYZ", 4) + id, "company_id", "", "inviter_id", inviter == null ? "" : s(inviter, "_id"));
        mUsers.put(id, u);
        return signIn(u);
    }

    private JsonObject login(JsonObject p) {
        if (!"sms_code".equals(opt(p, "login_model"))) throw new Fail(1, "only SMS code login is available");
        String mobile = need(p, "mobile");
        JsonObject u = userByMobile(mobile);
        if (u == null) throw new Fail(1, "this mobile is not registered");
        checkSms("login", mobile, need(p, "sms_code"));
        return signIn(u);
    }

    private JsonObject perfect(JsonObject u, JsonObject p) {
        String name = need(p, "name").trim(), gender = need(p, "gender"), email = opt(p, "email");
        if (name.isEmpty()) throw new Fail(1, "name is required");
        if (!gender.matches("[12]")) throw new Fail(1, "gender must be 1 or 2");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, "invalid email");
        put(u, "name", name, "gender", gender, "email", email == null ? s(u, "email") : email);
        return userOut(u);
    }

    /** Multipart upload with one file part named portrait; the image is then served under /files/. */
    private JsonObject portrait(JsonObject u, String type, byte[] body) {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new Fail(1, "a multipart body is required");
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null, gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, boundary, 0), next; at >= 0 && file == null; at = next) {
            next = indexOf(body, boundary, at + boundary.length);
            int head = indexOf(body, gap, at);
            if (next < 0) break;
            if (head > 0 && head < next && new String(body, at, head - at, StandardCharsets.ISO_8859_1).contains("name=\"portrait\""))
                file = Arrays.copyOfRange(body, head + 4, next - 2);
        }
        if (file == null || file.length == 0) throw new Fail(1, "the portrait file is missing");
        String name = "portrait_" + s(u, "_id") + "_" + nextId() + (file.length > 3 && file[1] == 'P' && file[2] == 'N' ? ".png" : ".jpg");
        mFiles.put(name, file);
        u.addProperty("portrait", "http://127.0.0.1:" + port() + "/files/" + name);
        return userOut(u);
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- company call-car codes

    private JsonObject company(JsonObject u) {
        JsonObject c = mCompanies.get(s(u, "company_id"));
        if (c == null) throw new Fail(1, "this account belongs to no company");
        return c;
    }

    /** Status "1" unused, "2" used, "3" expired, with its label. */
    private JsonObject codeOut(JsonObject c) {
        JsonObject o = c.deepCopy();
        if (s(o, "status").equals("1") && ms(s(o, "expiry_time")) < System.currentTimeMillis()) o.addProperty("status", "3");
        return put(o, "encode_lan_status", label("code", s(o, "status")));
    }

    private JsonObject buildCode(JsonObject u, JsonObject p) {
        JsonObject company = company(u);
        if (!need(p, "password").equals(s(company, "call_car_password"))) throw new Fail(1, "wrong call-car password");
        long now = System.currentTimeMillis();
        JsonObject c = obj("id", nextId(), "company_id", s(company, "company_id"), "user_id", s(u, "_id"),
                "code", random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6), "status", "1", "expiry_time", time(now + 24L * 3600 * 1000),
                "desc", need(p, "desc"), "created_at", time(now));
        mCodes.add(c);
        return codeOut(c);
    }

    private JsonArray codes(JsonObject u, JsonObject p) {
        String companyId = s(company(u), "company_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : mCodes) if (s(c, "company_id").equals(companyId)) list.add(codeOut(c));
        return page(list, "id", opt(p, "last_order_id"), opt(p, "size"));
    }

    /** The code was sent to the user's mobile without its country code. */
    private JsonObject resetPassword(JsonObject u, JsonObject p) {
        JsonObject company = company(u);
        String password = need(p, "password"), code = need(p, "sms_code"), mobile = s(u, "mobile");
        if (password.length() < 6 || password.length() > 10) throw new Fail(1, "the password must have 6 to 10 characters");
        for (Map.Entry<String, String[]> e : mSms.entrySet()) {
            String m = e.getKey().substring(e.getKey().indexOf('|') + 1);
            if (e.getKey().startsWith("company_reset_password|") && s(u, "mobile").endsWith(m) && e.getValue()[0].equals(code)) mobile = m;
        }
        checkSms("company_reset_password", mobile, code);
        company.addProperty("call_car_password", password);
        return new JsonObject();
    }

    // ---- fares and vehicles

    /** {distance part with the start price, minute part}, each rounded to 100. */
    private long[] fare(String carType, double km, double minutes) {
        JsonObject t = mTariffs.get(carType);
        double distance = dbl(t, "start_price") + dbl(t, "km_price") * km, minute = dbl(t, "minute_price") * minutes;
        return new long[]{Math.round(distance / 100) * 100, Math.round(minute / 100) * 100};
    }

    /** A price for each car type asked (comma separated) and each of the city's. */
    private JsonArray estimate(JsonObject p) {
        double km = num(p, "distance"), minutes = num(p, "minute");
        if (km < 0 || minutes < 0) throw new Fail(1, "distance and minute must not be negative");
        List<String> types = new ArrayList<>(Arrays.asList(s(p, "car_type").split(",")));
        JsonObject city = city(s(p, "city_id"));
        if (city != null) types.addAll(carTypes(city));
        types.removeIf(t -> !mTariffs.containsKey(t));
        if (types.isEmpty()) types.addAll(mTariffs.keySet());
        JsonArray out = new JsonArray();
        for (String t : new LinkedHashSet<>(types)) {
            long[] f = fare(t, km, minutes);
            out.add(obj("car_type", t, "price", String.valueOf(f[0] + f[1])));
        }
        return out;
    }

    /** Free vehicles of the type within the radius, nearest first. */
    private JsonArray vehicles(JsonObject p) {
        double lat = num(p, "latitude"), lng = num(p, "longitude");
        String type = opt(p, "car_type");
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject v : mVehicles.values())
            if (s(v, "order_id").isEmpty() && (type == null || s(v, "car_type").equals(type))
                    && km(lat, lng, dbl(v, "latitude"), dbl(v, "longitude")) <= RADIUS_KM) near.add(v);
        near.sort(Comparator.comparingDouble(v -> km(lat, lng, dbl(v, "latitude"), dbl(v, "longitude"))));
        JsonArray out = new JsonArray();
        for (JsonObject v : near) {
            JsonObject o = v.deepCopy();
            o.remove("order_id");
            out.add(o);
        }
        return out;
    }

    // ---- coupons

    private boolean usable(JsonObject c) {
        String expire = s(c, "expire_time");
        return s(c, "use_status").equals("1") && (expire.startsWith("0000") || ms(expire) > System.currentTimeMillis());
    }

    /** use_buss "0"/"1" any car, "2" tuk_tuk, "3" omo_cab, "4" omo_lux. */
    static boolean fits(JsonObject c, String carType) {
        String use = s(c.getAsJsonObject("card_type"), "use_buss");
        return use.matches("[01]") || use.equals(String.valueOf(List.of("tuk_tuk", "omo_cab", "omo_lux").indexOf(carType) + 2));
    }

    /** The user's coupons filtered by business ("0" all), use status ("1" usable now) and city. */
    private JsonArray coupons(JsonObject u, JsonObject p) {
        String buss = opt(p, "use_buss"), status = opt(p, "use_status"), city = opt(p, "city_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : mCoupons) {
            String use = s(c.getAsJsonObject("card_type"), "use_buss");
            if (!s(c, "user_id").equals(s(u, "_id"))
                    || buss != null && !buss.matches("[01]") && !use.equals(buss) && !use.matches("[01]")
                    || status != null && (status.equals("1") ? !usable(c) : !s(c, "use_status").equals(status))
                    || city != null && !s(c, "city_id").equals("0") && !s(c, "city_id").equals(city)) continue;
            list.add(c.deepCopy());
        }
        return page(list, "id", opt(p, "last_order_id"), opt(p, "size"));
    }

    /** What a coupon takes off a price: type 1 "spend-save", 2 discount in tenths (8 = pay 80%), 3 a fixed amount. */
    static long couponOff(JsonObject c, long price) {
        JsonObject t = c.getAsJsonObject("card_type");
        String[] cond = s(t, "condition").split("-");
        switch (s(t, "type")) {
            case "1": return price >= Long.parseLong(cond[0]) ? Math.min(price, Long.parseLong(cond[1])) : 0;
            case "2": return Math.round(price * (1 - Double.parseDouble(s(t, "discount")) / 10) / 100) * 100;
            case "3": return Math.min(price, Long.parseLong(s(t, "deductible")));
            default: return 0;
        }
    }

    // ---- orders

    private JsonObject ownOrder(JsonObject u, String id) {
        JsonObject o = find(mOrders, "_id", id);
        if (o == null || !s(o, "user_id").equals(s(u, "_id"))) throw new Fail(1, "order not found");
        return o;
    }

    /** The order with its labels and, once accepted, its driver, car and the car's position. */
    private JsonObject orderOut(JsonObject order) {
        JsonObject o = put(order.deepCopy(), "encode_status_label", label("order", s(order, "status")),
                "encode_lan_status", label("order", s(order, "status")), "encode_lan_pay_status", label("pay", s(order, "pay_status")));
        JsonObject d = mDrivers.get(s(o, "driver_id")), v = mVehicles.get(s(o, "vehicle_id"));
        if (d != null && v != null) put(o,
                "driver", obj("name", s(d, "name"), "portrait", s(d, "portrait"), "driver_credit", s(d, "driver_credit"), "mobile", s(d, "mobile"),
                        "car", obj("number", s(v, "number"), "car_type", s(v, "car_type"))),
                "track", obj("car_latitude", s(v, "latitude"), "car_longitude", s(v, "longitude")));
        return o;
    }

    private JsonObject release(JsonObject u, JsonObject p) {
        for (JsonObject o : mOrders) if (s(o, "user_id").equals(s(u, "_id")) && active(o)) throw new Fail(1, "you already have an order in progress");
        double km = km(num(p, "origin_latitude"), num(p, "origin_longitude"), num(p, "goal_latitude"), num(p, "goal_longitude"));
        String carType = need(p, "car_type"), payModel = need(p, "pay_model"), card = opt(p, "card_number");
        JsonObject city = city(need(p, "city_id")), coupon = card == null ? null : find(mCoupons, "card_number", card);
        if (city == null) throw new Fail(1, "the service is not available in this city");
        if (!carTypes(city).contains(carType)) throw new Fail(1, "this car type is not available in this city");
        if (!List.of(s(city, "pay_model").split(",")).contains(payModel)) throw new Fail(1, "this payment method is not available");
        if (card != null && (coupon == null || !s(coupon, "user_id").equals(s(u, "_id")) || !usable(coupon) || !fits(coupon, carType)
                || !s(coupon, "city_id").equals("0") && !s(coupon, "city_id").equals(s(city, "_id"))))
            throw new Fail(1, "this coupon cannot be used for this order");
        if (coupon != null) coupon.addProperty("use_status", "2");
        long[] f = fare(carType, km, km / SPEED_KMH * 60);
        JsonObject o = obj("_id", nextId(), "user_id", s(u, "_id"), "driver_id", "", "vehicle_id", "", "city_id", s(city, "_id"),
                "car_type", carType, "status", "0", "is_plan", "0", "plan_time", "", "people_count", "1",
                "original_price", String.valueOf(f[0] + f[1]), "coupon_price", "0", "pay_model", payModel, "pay_status", "0",
                "distance", fmt("%.2f", km), "minute", String.valueOf(Math.round(km / SPEED_KMH * 60)),
                "card_number", card == null ? "" : card, "created_at", time(System.currentTimeMillis()));
        for (String k : new String[]{"origin_site", "origin_latitude", "origin_longitude", "goal_site", "goal_latitude", "goal_longitude"})
            o.addProperty(k, s(p, k));
        for (String k : new String[]{"real_price", "distance_price", "minute_price", "finish_time", "finish_site", "finish_latitude", "finish_longitude"})
            o.addProperty(k, "");
        mOrders.add(o);
        return orderOut(o);
    }

    /** Stores the passenger's position and answers the order: the one named, else the one in progress, else {}. */
    private JsonObject report(JsonObject u, JsonObject p) {
        double lat = num(p, "latitude"), lng = num(p, "longitude");
        String id = opt(p, "order_id");
        JsonObject o = id == null ? null : ownOrder(u, id);
        if (id == null) for (JsonObject each : mOrders) if (s(each, "user_id").equals(s(u, "_id")) && active(each)) o = each;
        if (o == null) return new JsonObject();
        if (lat != 0 || lng != 0) {
            put(o, "passenger_latitude", String.valueOf(lat), "passenger_longitude", String.valueOf(lng));
            // On the trip the car is where its passenger is.
            JsonObject v = mVehicles.get(s(o, "vehicle_id"));
            if (v != null && s(o, "status").equals("3")) put(v, "latitude", String.valueOf(lat), "longitude", String.valueOf(lng));
        }
        return orderOut(o);
    }

    /** Frees the order's car, and gives back the coupon of a cancelled order. */
    private void freeVehicle(JsonObject order) {
        JsonObject v = mVehicles.get(s(order, "vehicle_id")), coupon = find(mCoupons, "card_number", s(order, "card_number"));
        if (v != null) v.addProperty("order_id", "");
        if (coupon != null && s(order, "status").equals("12")) coupon.addProperty("use_status", "1");
    }

    /** The passenger cancels before the trip starts, with one of the configured reasons. */
    private JsonObject cancel(JsonObject u, JsonObject p) {
        JsonObject o = ownOrder(u, need(p, "order_id"));
        if (!List.of("0", "1", "2").contains(s(o, "status"))) throw new Fail(1, "this order can no longer be cancelled");
        String reason = opt(p, "cancel_reason_id");
        if (reason != null && find(list("cancel_reason"), "_id", reason) == null) throw new Fail(1, "unknown cancel reason");
        put(o, "status", "12", "cancel_reason_id", reason == null ? "" : reason, "cancel_desc", s(p, "desc"));
        freeVehicle(o);
        return new JsonObject();
    }

    private JsonObject driverAction(String id, String action) {
        JsonObject o = find(mOrders, "_id", id);
        if (o == null) throw new Fail(1, "order not found");
        String status = s(o, "status"), from = Map.of("accept", "0", "arrive", "1", "start", "2", "end", "3", "paid", "4", "cancel", "0123").get(action);
        if (from == null) throw new Fail(1, "unknown action: " + action);
        if (!from.contains(status) || status.length() != 1) throw new Fail(1, "cannot " + action + " an order in status " + status);
        JsonObject v = mVehicles.get(s(o, "vehicle_id"));
        double olat = dbl(o, "origin_latitude"), olng = dbl(o, "origin_longitude"), glat = dbl(o, "goal_latitude"), glng = dbl(o, "goal_longitude");
        long now = System.currentTimeMillis();
        switch (action) {
            case "accept":
                // The nearest free car of the order's type.
                for (JsonObject each : mVehicles.values())
                    if (s(each, "order_id").isEmpty() && s(each, "car_type").equals(s(o, "car_type")) && (v == null
                            || km(olat, olng, dbl(each, "latitude"), dbl(each, "longitude")) < km(olat, olng, dbl(v, "latitude"), dbl(v, "longitude"))))
                        v = each;
                if (v == null) throw new Fail(1, "no free vehicle of type " + s(o, "car_type"));
                v.addProperty("order_id", id);
                return put(o, "vehicle_id", s(v, "_id"), "driver_id", s(v, "driver_id"), "status", "1");
            case "arrive":
                put(v, "latitude", s(o, "origin_latitude"), "longitude", s(o, "origin_longitude"));
                return put(o, "status", "2");
            case "start":
                return put(o, "start_ms", String.valueOf(now), "status", "3");
            case "end": {
                // The straight route, for the time taken or the route time at the set speed, whichever is longer.
                double km = km(olat, olng, glat, glng), minutes = Math.max((now - Long.parseLong(s(o, "start_ms"))) / 60000.0, km / SPEED_KMH * 60);
                long[] f = fare(s(o, "car_type"), km, minutes);
                JsonObject coupon = find(mCoupons, "card_number", s(o, "card_number"));
                long off = coupon == null ? 0 : couponOff(coupon, f[0] + f[1]);
                put(v, "latitude", s(o, "goal_latitude"), "longitude", s(o, "goal_longitude"));
                return put(o, "distance", fmt("%.2f", km), "minute", String.valueOf(Math.round(minutes)),
                        "distance_price", String.valueOf(f[0]), "minute_price", String.valueOf(f[1]), "original_price", String.valueOf(f[0] + f[1]),
                        "coupon_price", String.valueOf(off), "real_price", String.valueOf(f[0] + f[1] - off), "finish_time", time(now),
                        "finish_site", s(o, "goal_site"), "finish_latitude", s(o, "goal_latitude"), "finish_longitude", s(o, "goal_longitude"), "status", "4");
            }
            default:
                put(o, "status", action.equals("paid") ? "5" : "12", "pay_status", action.equals("paid") ? "1" : s(o, "pay_status"));
                freeVehicle(o);
                return o;
        }
    }

    private JsonArray orders(JsonObject u, JsonObject p) {
        String status = opt(p, "status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : mOrders)
            if (s(o, "user_id").equals(s(u, "_id")) && (status == null || s(o, "status").equals(status))) list.add(orderOut(o));
        return page(list, "_id", opt(p, "last_order_id"), opt(p, "size"));
    }

    // ---- comments

    /** Rating labels per star, "1" to "5", in the three languages. */
    private JsonObject labels() {
        return mSeed.getAsJsonObject("comment_labels").deepCopy();
    }

    /** Rates the driver of a completed order once; the driver's credit becomes the mean of the stars. */
    private JsonObject comment(JsonObject u, JsonObject p) {
        JsonObject o = ownOrder(u, need(p, "order_id")), d = mDrivers.get(s(o, "driver_id"));
        String star = need(p, "star"), desc = opt(p, "desc");
        if (!s(o, "status").equals("5")) throw new Fail(1, "only a completed order can be rated");
        if (find(mComments, "order_id", s(o, "_id")) != null) throw new Fail(1, "this order has already been rated");
        if (!star.matches("[1-5]")) throw new Fail(1, "star must be 1 to 5");
        mComments.add(obj("id", nextId(), "order_id", s(o, "_id"), "driver_id", s(o, "driver_id"), "user_id", s(u, "_id"), "star", star,
                "created_at", time(System.currentTimeMillis()), "description", desc == null ? new JsonObject() : desc, "label_names", s(p, "label_names")));
        if (d != null) {
            int count = Integer.parseInt(s(d, "comment_count"));
            put(d, "driver_credit", fmt("%.1f", (dbl(d, "driver_credit") * count + Integer.parseInt(star)) / (count + 1)), "comment_count", String.valueOf(count + 1));
        }
        return new JsonObject();
    }

    /** Comments on the order's driver; with no order, on the driver of the caller's latest order, else on all. */
    private JsonArray comments(JsonObject u, JsonObject p) {
        String driver = null, id = opt(p, "order_id");
        if (id != null && find(mOrders, "_id", id) == null) throw new Fail(1, "order not found");
        if (id != null) driver = s(find(mOrders, "_id", id), "driver_id");
        else for (JsonObject o : mOrders) if (u != null && s(o, "user_id").equals(s(u, "_id")) && !s(o, "driver_id").isEmpty()) driver = s(o, "driver_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : mComments) {
            JsonObject by = mUsers.get(s(c, "user_id"));
            if (driver == null || s(c, "driver_id").equals(driver))
                list.add(put(c.deepCopy(), "user", obj("name", s(by, "name").isEmpty() ? s(by, "mobile") : s(by, "name"), "portrait", s(by, "portrait"))));
        }
        return page(list, "id", opt(p, "last_comment_id"), opt(p, "size"));
    }

    // ---- Google web APIs (their own JSON, no envelope)

    private JsonObject google(String path, Map<String, String> q) {
        switch (path) {
            case "/maps/api/directions/json": return directions(q);
            case "/maps/api/place/autocomplete/json": return autocomplete(q);
            case "/maps/api/place/details/json": return details(q);
            default: return obj("status", "INVALID_REQUEST", "error_message", "not served here: " + path);
        }
    }

    static double[] latLng(String v) {
        try {
            String[] parts = v.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A straight route through the waypoints: great-circle distance, time at the set speed, encoded polyline. */
    private JsonObject directions(Map<String, String> q) {
        JsonArray routes = new JsonArray(), legs = new JsonArray();
        List<double[]> stops = new ArrayList<>(), all = new ArrayList<>();
        // Origin, waypoints and destination are read only as "lat,lng" pairs. Google also accepts
        // addresses and "place_id:" values; here any such value makes latLng give null, and the
        // answer is INVALID_REQUEST with no routes.
        stops.add(latLng(q.getOrDefault("origin", "")));
        if (q.containsKey("waypoints")) for (String w : q.get("waypoints").split("\\|")) stops.add(latLng(w));
        stops.add(latLng(q.getOrDefault("destination", "")));
        if (stops.contains(null)) return obj("routes", routes, "status", "INVALID_REQUEST");
        for (int i = 0; i + 1 < stops.size(); i++) {
            double[] a = stops.get(i), b = stops.get(i + 1);
            double km = km(a[0], a[1], b[0], b[1]);
            // Each leg's polyline is a straight line cut into one piece per 0.25 km, with at most
            // 20 pieces, where Google follows the roads. For example, a 1 km leg gives 4 pieces
            // and a 10 km leg gives 20.
            int n = (int) Math.max(1, Math.min(20, Math.ceil(km / 0.25)));
            List<double[]> pts = new ArrayList<>();
            for (int k = 0; k <= n; k++) pts.add(new double[]{a[0] + (b[0] - a[0]) * k / n, a[1] + (b[1] - a[1]) * k / n});
            all.addAll(all.isEmpty() ? pts : pts.subList(1, pts.size()));
            // Each leg carries only the numeric distance in metres and duration in seconds;
            // Google's legs also have text forms, addresses, locations and steps. For example, 3
            // km at 30 km/h gives 3000 and 360.
            legs.add(obj("distance", obj("value", Math.round(km * 1000)), "duration", obj("value", Math.round(km / SPEED_KMH * 3600))));
        }
        routes.add(obj("legs", legs, "overview_polyline", obj("points", encode(all))));
        return obj("routes", routes, "status", "OK");
    }

    /** Google's encoded polyline: 1e5 degrees, deltas zig-zagged into 5-bit chunks + 63. */
    static String encode(List<double[]> points) {
        StringBuilder b = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long d : new long[]{lat - lastLat, lng - lastLng}) {
                long v = d < 0 ? ~(d << 1) : d << 1;
                for (; v >= 0x20; v >>= 5) b.append((char) ((0x20 | (v & 0x1f)) + 63));
                b.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return b.toString();
    }

    /** Places whose name or address holds the input, case-insensitively, in the country asked. */
    private JsonObject autocomplete(Map<String, String> q) {
        JsonArray predictions = new JsonArray(), types = new JsonArray();
        // Every prediction here is typed "establishment" and is found by a substring match over
        // the seeded places, where Google searches its own place data and types each result by
        // what it is.
        types.add("establishment");
        String input = q.getOrDefault("input", "").trim().toLowerCase(), components = q.getOrDefault("components", "");
        if (input.isEmpty()) return obj("predictions", predictions, "status", "INVALID_REQUEST");
        for (JsonObject pl : list("places")) {
            String rest = s(pl, "address"), description = s(pl, "name") + ", " + rest;
            // Only one "country:xx" filter works here. Google also takes several countries joined
            // by "|", but such a value matches no seeded place here.
            if (components.startsWith("country:") && !components.substring(8).equalsIgnoreCase(s(pl, "country"))) continue;
            // Predictions here lack the matched_substrings and terms fields that Google's
            // predictions carry.
            if (description.toLowerCase().contains(input)) predictions.add(obj("description", description, "place_id", s(pl, "place_id"),
                    "structured_formatting", obj("main_text", s(pl, "name"), "secondary_text", rest), "types", types.deepCopy()));
        }
        return obj("predictions", predictions, "status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
    }

    private JsonObject details(Map<String, String> q) {
        // Only the placeid parameter is read; Google also accepts place_id, which is ignored here.
        JsonObject pl = find(list("places"), "place_id", q.getOrDefault("placeid", ""));
        // A found place gives only geometry.location, whatever fields were asked for; Google also
        // returns the name, address and other fields.
        JsonObject result = pl == null ? new JsonObject() : obj("geometry", obj("location", obj("lat", dbl(pl, "lat"), "lng", dbl(pl, "lng"))));
        return obj("result", result, "status", pl == null ? "NOT_FOUND" : "OK");
    }
}

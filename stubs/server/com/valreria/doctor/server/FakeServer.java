/*
 * Replacement of the app's backend for tries and tests: a small HTTP server speaking the app's
 * JSON protocol ({"status","message","data"}; 0 = ok, 401 = invalid session, 1 = business error)
 * over state loaded from seed.json, so the app can sign in and read and change real data.
 */
package com.valreria.doctor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The fake backend. {@link #start()} runs one server per JVM on 127.0.0.1 (free port) and
 * {@link #reset()} reloads the seed, dropping captchas. Sessions outlive a reset, so a request still
 * on its way from the test before is answered and does not sign the next test out. The held data
 * can be read (and changed) through {@link #state()}; its keys follow seed.json, with relative days
 * turned into epoch seconds and dates at load.
 */
public class FakeServer implements HttpHandler {

    private static final String[] SERVICES = {"consult", "clinic", "phonecall"};
    private static final List<String> OPEN = Arrays.asList("POST /user/sign_in",
            "POST /captcha/xsend", "POST /captcha/verify", "POST /user/password/reset",
            "POST /release/latest");
    private static final int PAGE = 10;
    private static FakeServer sInstance;

    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Set<String> mTokens = new HashSet<String>();
    private final Map<String, String> mCaptchas = new HashMap<String, String>();
    private final Map<String, String> mCsrfTokens = new HashMap<String, String>();
    /** Logged as each request comes in, before it waits for the store's lock. */
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
    private JsonObject mState;
    private int mSeq;
    private String mMessage;

    /** A failed call: answered with the given status and message and no data. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private FakeServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        // A thread a request, so that requests held by a test's lock on this server all arrive.
        mServer.setExecutor(Executors.newCachedThreadPool());
        reset();
        mServer.start();
    }

    /** Returns the running server, starting it on a free port the first time. */
    public static synchronized FakeServer start() {
        if (sInstance == null) {
            try {
                sInstance = new FakeServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Reloads the seed and forgets captchas and the request log. */
    public synchronized FakeServer reset() {
        InputStream in = FakeServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        try {
            mState = new JsonParser().parse(new String(read(in), "UTF-8")
                    .replace("{server}", getBaseUrl())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mCaptchas.clear();
        mCsrfTokens.clear();
        mRequests.clear();
        mSeq = 1000;
        Map<String, JsonObject> patients = new HashMap<String, JsonObject>();
        for (JsonElement e : arr("patients")) {
            patients.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : arr("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("schedule", at(o.remove("day").getAsInt(), o.remove("hour").getAsInt()));
            o.addProperty("created_at",
                    at(o.remove("createdDay").getAsInt(), o.remove("createdHour").getAsInt()));
            JsonObject p = patients.get(o.remove("patient").getAsString());
            for (String k : new String[]{"name", "age", "gender", "mobile"}) {
                o.add(k, p.get(k));
            }
            JsonObject ref = new JsonObject();
            for (String k : new String[]{"id", "name", "avatar"}) {
                ref.add(k, p.get(k));
            }
            o.add("patient", ref);
        }
        for (JsonElement e : arr("timetables")) {
            JsonObject t = e.getAsJsonObject();
            long day = at(t.remove("day").getAsInt(), 0) * 1000L;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(day);
            t.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            t.addProperty("weekday", String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1));
        }
        for (JsonElement e : arr("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("createdAt", String.valueOf(
                    at(c.remove("day").getAsInt(), c.remove("hour").getAsInt())));
        }
        return this;
    }

    /** The live server state (doctor, patients, tags, orders, timetables, ...). */
    public synchronized JsonObject state() {
        return mState;
    }

    /** The last captcha sent to the mobile, or null. */
    public synchronized String getLastCaptcha(String mobile) {
        return mCaptchas.get(mobile);
    }

    /** Issues a session token as sign_in does, for tests that start signed in. */
    public synchronized String newSession() {
        String token = UUID.randomUUID().toString();
        mTokens.add(token);
        return token;
    }

    /** "METHOD /path" of every request since the last reset. */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<String>(mRequests);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/about/")) {
            send(ex, "text/html; charset=utf-8",
                    ("<html><body><h1>" + path.substring(7) + "</h1></body></html>").getBytes("UTF-8"));
            return;
        }
        if (path.startsWith("/img/")) {
            send(ex, "image/png", read(FakeServer.class.getResourceAsStream("placeholder.png")));
            return;
        }
        String text = new String(read(ex.getRequestBody()), "UTF-8").trim();
        String key = ex.getRequestMethod() + " " + path;
        JsonObject res = new JsonObject();
        mRequests.add(key);
        synchronized (this) {
            mMessage = "";
            try {
                if (!OPEN.contains(key)
                        && !mTokens.contains(ex.getRequestHeaders().getFirst("X-Session-Token"))) {
                    throw new Fail(401, "登录已失效，请重新登录");
                }
                JsonObject body = text.isEmpty() ? new JsonObject()
                        : new JsonParser().parse(text).getAsJsonObject();
                JsonObject data = route(key, body, ex.getRequestHeaders().getFirst("X-Session-Token"));
                res.addProperty("status", 0);
                res.addProperty("message", mMessage);
                res.add("data", data);
                if (key.equals("POST /captcha/xsend")) {
                    res.addProperty("msg", mMessage);
                }
            } catch (Fail f) {
                res.addProperty("status", f.status);
                res.addProperty("message", f.getMessage());
            } catch (RuntimeException e) {
                res.addProperty("status", 1);
                res.addProperty("message", "请求有误：" + e);
            }
        }
        send(ex, "application/json; charset=utf-8", res.toString().getBytes("UTF-8"));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }

    private void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The dispatch table: one case per "METHOD /path"; returns the response's data. */
    private JsonObject route(String key, JsonObject body, String token) {
        JsonObject d = new JsonObject();
        JsonObject doctor = mState.getAsJsonObject("doctor");
        JsonObject account = mState.getAsJsonObject("account");
        switch (key) {
            case "POST /user/sign_in":
                if (!account.get("mobile").getAsString().equals(str(body, "mobile"))
                        || !account.get("password").getAsString().equals(str(body, "password"))) {
                    throw new Fail(1, "手机号或密码错误");
                }
                d.addProperty("session_token", newSession());
                d.addProperty("last_actived_at", System.currentTimeMillis() / 1000);
                d.add("doctor", doctor);
                mMessage = "登录成功";
                return d;
            case "GET /user/sign_out":
                mTokens.remove(token);
                mMessage = "已退出登录";
                return d;
            case "POST /captcha/xsend": {
                String code = String.format("%06d", mRandom.nextInt(1000000));
                mCaptchas.put(str(body, "mobile"), code);
                System.out.println("captcha for " + str(body, "mobile") + ": " + code);
                mMessage = "验证码已发送";
                return d;
            }
            case "POST /captcha/verify": {
                String code = mCaptchas.get(str(body, "mobile"));
                if (code == null || !code.equals(str(body, "captcha"))) {
                    throw new Fail(1, "验证码错误");
                }
                mCaptchas.remove(str(body, "mobile"));
                String csrf = UUID.randomUUID().toString();
                mCsrfTokens.put(csrf, str(body, "mobile"));
                d.addProperty("csrf_token", csrf);
                return d;
            }
            case "POST /user/password/reset": {
                String mobile = mCsrfTokens.remove(str(body, "csrf_token"));
                if (mobile == null) {
                    throw new Fail(1, "验证已过期，请重新获取验证码");
                }
                if (!mobile.equals(account.get("mobile").getAsString())) {
                    throw new Fail(1, "该手机号未注册");
                }
                account.addProperty("password", str(body, "password"));
                mMessage = "密码已重置";
                return d;
            }
            case "POST /user/password/update":
                if (!account.get("password").getAsString().equals(str(body, "password_old"))) {
                    throw new Fail(1, "原密码错误");
                }
                account.addProperty("password", str(body, "password_new"));
                mMessage = "密码修改成功";
                return d;
            case "GET /doctor/info":
                d.add("doctor", doctor);
                return d;
            case "POST /doctor/info":
                for (String k : new String[]{"speciality", "description", "serviceProvided"}) {
                    if (body.has(k)) {
                        doctor.add(k, body.get(k));
                    }
                }
                d.add("doctor", doctor);
                mMessage = "修改成功";
                return d;
            case "GET /tag/list": {
                JsonArray tags = new JsonArray();
                for (JsonElement e : arr("tags")) {
                    tags.add(group(e.getAsJsonObject(), false));
                }
                d.add("tags", tags);
                JsonObject summary = new JsonObject();
                summary.addProperty("patients", arr("patients").size());
                summary.add("starred", mState.get("starred"));
                d.add("summary", summary);
                return d;
            }
            case "POST /tag/bulk_info": {
                JsonObject info = new JsonObject();
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    JsonObject g = id.isJsonNull() ? defaultTag() : byId("tags", id.getAsString());
                    if (g != null) {
                        info.add(g.get("id").getAsString(), group(g, true));
                    }
                }
                d.add("tags_info", info);
                return d;
            }
            case "POST /patient/bulk_info": {
                JsonArray list = new JsonArray();
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    JsonObject p = id.isJsonNull() ? null : byId("patients", id.getAsString());
                    if (p != null) {
                        JsonObject copy = copy(p);
                        copy.add("tags", tagsOf(p.get("id").getAsString()));
                        list.add(copy);
                    }
                }
                d.add("patients", list);
                return d;
            }
            case "POST /tag/locate":
                d.add("tag_located", tagsOf(str(body, "patient_id")));
                return d;
            case "POST /tag/create": {
                JsonObject g = new JsonObject();
                g.addProperty("id", "tag_" + (++mSeq));
                g.addProperty("scope", "user");
                g.addProperty("name", str(body, "name"));
                g.add("members", new JsonArray());
                arr("tags").add(g);
                d.add("tag", group(g, false));
                mMessage = "分组已创建";
                return d;
            }
            case "POST /tag/update": {
                JsonObject g = find("tags", str(body, "id"));
                g.addProperty("name", str(body, "name"));
                d.add("tag", group(g, false));
                mMessage = "分组已修改";
                return d;
            }
            case "POST /tag/delete": {
                JsonObject g = find("tags", str(body, "id"));
                if (!"user".equals(str(g, "scope"))) {
                    throw new Fail(1, "该分组不能删除");
                }
                JsonObject def = defaultTag();
                for (JsonElement p : g.getAsJsonArray("members")) {
                    addMember(def, p.getAsString());
                }
                arr("tags").remove(g);
                mMessage = "分组已删除";
                return d;
            }
            case "POST /tag/transfer": {
                JsonObject from = find("tags", str(body, "id"));
                JsonObject to = find("tags", str(body, "transfer_id"));
                String patient = find("patients", str(body, "patient_id")).get("id").getAsString();
                from.getAsJsonArray("members").remove(new JsonPrimitive(patient));
                addMember(to, patient);
                mMessage = "已移动";
                return d;
            }
            case "POST /patient/comment":
                find("patients", str(body, "patient_id")).addProperty("comment", str(body, "comment"));
                mMessage = "备注已保存";
                return d;
            case "GET /template/list":
                d.add("templates", arr("templates"));
                return d;
            case "POST /template/create": {
                JsonObject t = new JsonObject();
                t.addProperty("id", "template_" + (++mSeq));
                t.addProperty("content", str(body, "content"));
                arr("templates").add(t);
                d.add("template", t);
                return d;
            }
            case "POST /template/update": {
                JsonObject t = find("templates", str(body, "id"));
                t.addProperty("content", str(body, "content"));
                d.add("template", t);
                return d;
            }
            case "POST /template/delete": {
                JsonObject t = find("templates", str(body, "id"));
                arr("templates").remove(t);
                d.add("template", t);
                return d;
            }
            case "POST /feedback/create":
                arr("feedback").add(body.get("content"));
                mMessage = "感谢您的反馈";
                return d;
            case "POST /release/latest":
                d.add("latest", mState.get("release"));
                return d;
            case "POST /order/unread":
                d.add("order_unread", unreadCounts(body));
                return d;
            case "POST /order/history":
                d.add("ordersHistory", history(body));
                d.add("statusList", mState.get("statusList"));
                return d;
            case "POST /order/cursor":
                d.add("orders_cursor", cursor(str(body, "since_order_id"), str(body, "operator")));
                d.add("orders_unread", unreadCounts(new JsonObject()));
                return d;
            case "POST /order/read":
                find("orders", str(body, "id")).addProperty("unread", false);
                return d;
            case "POST /order/end": {
                JsonObject o = find("orders", str(body, "id"));
                o.addProperty("status", label(o, 1));
                mMessage = "订单已结束";
                return d;
            }
            case "POST /order/id":
                d.add("order", order(find("orders", str(body, "id"))));
                return d;
            case "POST /order/voip/calling": {
                JsonObject o = find("orders", str(body, "id"));
                if (!"phonecall".equals(str(o, "serviceType"))) {
                    throw new Fail(1, "该订单不是电话问诊订单");
                }
                JsonObject voip = o.getAsJsonObject("voip");
                if (!voip.get("enable").getAsBoolean()) {
                    throw new Fail(1, "当前不能回拨");
                }
                voip.addProperty("status", "呼叫中");
                voip.getAsJsonArray("call_sid").add(new JsonPrimitive(UUID.randomUUID().toString()));
                d.add("order", order(o));
                mMessage = "正在呼叫，请留意来电";
                return d;
            }
            case "POST /doctor/revenue":
                d.add("revenue", revenue(str(body, "month")));
                return d;
            case "POST /order/comment":
                d.add("comments", page(arr("comments"), str(body, "sinceCommentId")));
                return d;
            case "POST /doctor/article/list":
                d.add("articles", page(arr("articles"), str(body, "sinceArticleId")));
                return d;
            case "POST /doctor/private": {
                JsonObject card = body.getAsJsonObject("bankCard");
                boolean bind = card != null && str(card, "card") != null && !str(card, "card").isEmpty();
                mState.add("bankCard", card);
                mState.addProperty("bankCardBind", bind);
                mMessage = bind ? "银行卡已绑定" : "银行卡已解绑";
                return privateInfo();
            }
            case "GET /doctor/private":
                return privateInfo();
            case "POST /doctor/security_code/set":
                mState.addProperty("securityCode", str(body, "security_code"));
                doctor.addProperty("securityCode", true);
                d.add("doctor", doctor);
                mMessage = "安全码已设置";
                return d;
            case "POST /doctor/security_code/check":
                if (str(body, "security_code") == null
                        || !str(body, "security_code").equals(str(mState, "securityCode"))) {
                    throw new Fail(1, "安全码错误");
                }
                return d;
            case "POST /spinner/hospital": {
                JsonArray list = new JsonArray();
                String words = str(body, "keywords") == null ? "" : str(body, "keywords");
                for (JsonElement e : arr("hospitals")) {
                    if (str(e.getAsJsonObject(), "name").contains(words)) {
                        list.add(e);
                    }
                }
                d.add("hospitals", list);
                return d;
            }
            case "POST /spinner/images":
                d.add("images", orEmpty(mState.getAsJsonObject("images"), str(body, "alias")));
                return d;
            case "POST /spinner/quantity":
                d.add("quantity", orEmpty(mState.getAsJsonObject("spinnerQuantity"), str(body, "service")));
                return d;
            case "POST /spinner/price":
                d.add("price", orEmpty(mState.getAsJsonObject("spinnerPrice"), str(body, "service")));
                return d;
            case "POST /doctor/timetable/filter":
                return timetables(str(body, "service"));
            case "POST /doctor/timetable/create": {
                JsonObject t = new JsonObject();
                t.addProperty("id", "timetable_" + (++mSeq));
                for (String k : new String[]{"service", "date", "weekday", "interval", "location", "repeat"}) {
                    if (body.has(k)) {
                        t.add(k, body.get(k));
                    }
                }
                t.addProperty("quantity", body.has("quantity") ? Integer.parseInt(str(body, "quantity")) : 0);
                t.addProperty("price", body.has("price") ? Float.parseFloat(str(body, "price")) : 0f);
                arr("timetables").add(t);
                mMessage = "排班已添加";
                return timetables(str(t, "service"));
            }
            case "POST /doctor/timetable/edit": {
                JsonObject t = find("timetables", str(body, "id"));
                for (String k : new String[]{"interval", "location"}) {
                    if (body.has(k)) {
                        t.add(k, body.get(k));
                    }
                }
                if (body.has("quantity")) {
                    t.addProperty("quantity", Integer.parseInt(str(body, "quantity")));
                }
                if (body.has("price")) {
                    t.addProperty("price", Float.parseFloat(str(body, "price")));
                }
                if (String.valueOf(str(body, "action")).startsWith("off")) {
                    t.addProperty("action", "off");
                }
                if ("off-repeat".equals(str(body, "action"))) {
                    t.addProperty("repeat", false);
                }
                mMessage = "排班已修改";
                return timetables(str(t, "service"));
            }
            case "POST /doctor/timetable/delete": {
                JsonObject t = find("timetables", str(body, "id"));
                arr("timetables").remove(t);
                mMessage = "排班已删除";
                return timetables(str(t, "service"));
            }
            case "GET /doctor/location/list":
                d.add("locations", arr("locations"));
                return d;
            case "POST /doctor/location/create":
            case "POST /doctor/location/edit": {
                JsonObject l;
                if (key.endsWith("create")) {
                    l = new JsonObject();
                    l.addProperty("id", "location_" + (++mSeq));
                    arr("locations").add(l);
                    mMessage = "地点已添加";
                } else {
                    l = find("locations", str(body, "id"));
                    mMessage = "地点已修改";
                }
                for (String k : new String[]{"hospital", "branch", "address", "info"}) {
                    l.add(k, body.get(k));
                }
                d.add("locations", arr("locations"));
                return d;
            }
            case "POST /doctor/location/delete":
                arr("locations").remove(find("locations", str(body, "id")));
                for (Iterator<JsonElement> it = arr("timetables").iterator(); it.hasNext(); ) {
                    if (str(body, "id").equals(str(it.next().getAsJsonObject(), "location"))) {
                        it.remove();
                    }
                }
                mMessage = "地点已删除";
                d.add("locations", arr("locations"));
                return d;
            default:
                throw new Fail(404, "接口不存在：" + key);
        }
    }

    // ---- orders ----

    /** An order as sent: a copy with the doctor's name, hospital and department added. */
    private JsonObject order(JsonObject o) {
        JsonObject copy = copy(o);
        JsonObject doc = new JsonObject();
        for (String k : new String[]{"id", "name", "hospital", "department"}) {
            doc.add(k, mState.getAsJsonObject("doctor").get(k));
        }
        copy.add("doctor", doc);
        return copy;
    }

    /** The service's status label: 0 pending, 1 done, 2 cancelled. */
    private String label(JsonObject order, int index) {
        return mState.getAsJsonObject("statusList").getAsJsonArray(str(order, "serviceType"))
                .get(index).getAsString();
    }

    private JsonArray history(JsonObject body) {
        long start = parseTime(str(body, "startTime"), Long.MIN_VALUE);
        long end = parseTime(str(body, "endTime"), Long.MAX_VALUE);
        String service = str(body, "service");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr("orders")) {
            JsonObject o = e.getAsJsonObject();
            long s = o.get("schedule").getAsLong();
            if (s >= start && s <= end
                    && (service == null || service.isEmpty() || service.equals(str(o, "serviceType")))) {
                list.add(o);
            }
        }
        sort(list, "schedule", "desc".equals(str(body, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(order(o));
        }
        return out;
    }

    private JsonArray cursor(String sinceId, String operator) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr("orders")) {
            list.add(e.getAsJsonObject());
        }
        sort(list, "created_at", true);
        int from = 0;
        int to = Math.min(PAGE, list.size());
        if (sinceId != null && !sinceId.isEmpty()) {
            int at = indexOf(list, sinceId);
            if (">".equals(operator)) {
                from = Math.max(0, at - PAGE);
                to = Math.max(0, at);
            } else {
                from = at + 1;
                to = Math.min(from + PAGE, list.size());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : list.subList(from, to)) {
            out.add(order(o));
        }
        return out;
    }

    /** Unread orders per service; a clinic/phonecall_order_id counts only newer orders. */
    private JsonArray unreadCounts(JsonObject body) {
        JsonArray out = new JsonArray();
        for (String service : SERVICES) {
            String since = str(body, service + "_order_id");
            JsonObject sinceOrder = since == null || since.isEmpty() ? null : byId("orders", since);
            long after = sinceOrder == null ? Long.MIN_VALUE : sinceOrder.get("created_at").getAsLong();
            int count = 0;
            for (JsonElement e : arr("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (service.equals(str(o, "serviceType")) && o.get("unread").getAsBoolean()
                        && o.get("created_at").getAsLong() > after) {
                    count++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("service", service);
            item.addProperty("count", count);
            out.add(item);
        }
        return out;
    }

    private JsonObject revenue(String month) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM");
        JsonArray detail = new JsonArray();
        float total = 0;
        int count = 0;
        for (String service : SERVICES) {
            float sum = 0;
            int n = 0;
            for (JsonElement e : arr("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (service.equals(str(o, "serviceType")) && label(o, 1).equals(str(o, "status"))
                        && fmt.format(o.get("schedule").getAsLong() * 1000L).equals(month)) {
                    sum += o.get("price").getAsFloat();
                    n++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("revenue", sum);
            item.addProperty("serviceType", service);
            item.add("serviceName", mState.getAsJsonObject("serviceNames").get(service));
            item.addProperty("count", n);
            detail.add(item);
            total += sum;
            count += n;
        }
        JsonObject r = new JsonObject();
        r.add("bankCardBind", mState.get("bankCardBind"));
        r.addProperty("count", count);
        r.addProperty("month", month);
        r.addProperty("revenue", total);
        r.add("detail", detail);
        return r;
    }

    // ---- timetables, patients, private info ----

    /** {timetables} of the service, each with its location object and remaining places. */
    private JsonObject timetables(String service) {
        JsonArray list = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        for (JsonElement e : arr("timetables")) {
            JsonObject t = e.getAsJsonObject();
            if (service != null && !service.equals(str(t, "service"))) {
                continue;
            }
            String[] interval = str(t, "interval").split(",");
            int booked = 0;
            for (JsonElement oe : arr("orders")) {
                JsonObject o = oe.getAsJsonObject();
                long ms = o.get("schedule").getAsLong() * 1000L;
                String at = time.format(ms);
                if (str(t, "service").equals(str(o, "serviceType"))
                        && str(t, "date").equals(day.format(ms)) && !label(o, 2).equals(str(o, "status"))
                        && at.compareTo(interval[0]) >= 0
                        && (at.compareTo(interval[1]) < 0 || interval[1].equals("23:59"))) {
                    booked++;
                }
            }
            JsonObject copy = copy(t);
            copy.remove("location");
            if (str(t, "location") != null) {
                copy.add("location", byId("locations", str(t, "location")));
            }
            copy.addProperty("remain", Math.max(0, t.get("quantity").getAsInt() - booked));
            list.add(copy);
        }
        JsonObject d = new JsonObject();
        d.add("timetables", list);
        return d;
    }

    /** A tag as sent: id, scope, name, count, and with detail its patients. */
    private JsonObject group(JsonObject g, boolean detail) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "scope", "name"}) {
            out.add(k, g.get(k));
        }
        JsonArray members = g.getAsJsonArray("members");
        out.addProperty("count", members.size());
        if (detail) {
            JsonArray patients = new JsonArray();
            for (JsonElement id : members) {
                patients.add(byId("patients", id.getAsString()));
            }
            out.add("patients", patients);
        }
        return out;
    }

    private JsonArray tagsOf(String patientId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("tags")) {
            if (e.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(patientId))) {
                out.add(group(e.getAsJsonObject(), false));
            }
        }
        return out;
    }

    private JsonObject defaultTag() {
        for (JsonElement e : arr("tags")) {
            if ("default".equals(str(e.getAsJsonObject(), "scope"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void addMember(JsonObject tag, String patientId) {
        JsonPrimitive p = new JsonPrimitive(patientId);
        if (!tag.getAsJsonArray("members").contains(p)) {
            tag.getAsJsonArray("members").add(p);
        }
    }

    private JsonObject privateInfo() {
        JsonObject d = new JsonObject();
        d.add("bankCardBind", mState.get("bankCardBind"));
        JsonObject p = new JsonObject();
        if (mState.has("bankCard") && !mState.get("bankCard").isJsonNull()) {
            p.add("bankCard", mState.get("bankCard"));
        }
        d.add("doctorPrivate", p);
        return d;
    }

    // ---- helpers ----

    private JsonArray arr(String name) {
        return mState.getAsJsonArray(name);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private JsonObject byId(String list, String id) {
        for (JsonElement e : arr(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String list, String id) {
        JsonObject o = byId(list, id);
        if (o == null) {
            throw new Fail(1, "记录不存在：" + id);
        }
        return o;
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static JsonArray orEmpty(JsonObject map, String key) {
        return key != null && map.has(key) ? map.getAsJsonArray(key) : new JsonArray();
    }

    /** Up to 10 items following the one with the given id (from the start when empty). */
    private static JsonArray page(JsonArray all, String sinceId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : all) {
            list.add(e.getAsJsonObject());
        }
        int from = sinceId == null || sinceId.isEmpty() ? 0 : indexOf(list, sinceId) + 1;
        JsonArray out = new JsonArray();
        for (JsonObject o : list.subList(from, Math.min(from + PAGE, list.size()))) {
            out.add(o);
        }
        return out;
    }

    private static int indexOf(List<JsonObject> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(str(list.get(i), "id"))) {
                return i;
            }
        }
        throw new Fail(1, "记录不存在：" + id);
    }

    private static void sort(List<JsonObject> list, final String field, final boolean desc) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(a.get(field).getAsLong(), b.get(field).getAsLong());
                return desc ? -c : c;
            }
        });
    }

    private static long parseTime(String text, long absent) {
        if (text == null || text.isEmpty()) {
            return absent;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime() / 1000;
        } catch (ParseException e) {
            throw new Fail(1, "时间格式错误：" + text);
        }
    }

    /** Epoch seconds of the given hour on the day that many days from today (local time). */
    private static long at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis() / 1000;
    }
}

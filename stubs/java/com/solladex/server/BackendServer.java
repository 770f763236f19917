/*
 * Stand-in for the app's backend server: a small HTTP server (JDK com.sun.net.httpserver) serving
 * the calls of com.solladex.base.http.CommonMethods from the data files in stubs/server/.
 * Every answer is {"code":0,"msg":"ok","data":...}; an error has a nonzero code and its message.
 */
package com.solladex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final File DATA = new File("stubs/server");
    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>]+");
    private static final Pattern VIDEO = Pattern.compile(
            "<(?:video|source)\\b[^>]*?\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']"
                    + "|(https?:(?:\\\\?/){2}[^\\s\"'<>]+?\\.mp4\\b(?:\\?[^\\s\"'<>]*)?)",
            Pattern.CASE_INSENSITIVE);

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final JsonArray mAccounts = load("accounts.json").getAsJsonArray();
    private final JsonArray mPlans = load("plans.json").getAsJsonArray();
    private final JsonArray mBanners = load("banners.json").getAsJsonArray();
    private final JsonArray mChannels = load("channels.json").getAsJsonArray();
    private final JsonObject mPay = load("pay.json").getAsJsonObject();
    private final Map<String, Integer> mClicks = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> mOrders = new ConcurrentHashMap<>();

    /** An answer with a nonzero code. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    /** Starts serving on port until stop(). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("BackendServer on http://127.0.0.1:" + port + "/ data " + DATA.getAbsolutePath());
    }

    private static JsonElement load(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File file = new File(DATA, "files/" + new File(path.substring(7)).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            send(ex, file.isFile() ? 200 : 404, body);
            return;
        }
        Map<String, String> p = new HashMap<>();
        params(ex.getRequestURI().getRawQuery(), p);
        params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        JsonObject answer = new JsonObject();
        try {
            JsonElement data = new Gson().toJsonTree(route(path, p));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", data);
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String path, Map<String, String> p) throws ApiError {
        switch (path) {
            case "/api/user/login": {
                JsonObject a = find(mAccounts, "account", p.get("account"));
                if (a == null || !a.get("password").getAsString().equals(p.get("password"))) {
                    throw new ApiError(1, "账号或密码错误");
                }
                return user(a);
            }
            case "/api/user/info":
                return user(account(p));
            case "/api/channel/info": {
                JsonObject c = find(mChannels, "channel", p.get("channel"));
                return c != null ? c : find(mChannels, "channel", "default");
            }
            case "/api/banner":
                return mBanners;
            case "/api/banner/click": {
                String id = p.get("id");
                if (find(mBanners, "id", id) == null) {
                    throw new ApiError(1, "广告不存在");
                }
                return String.valueOf(mClicks.merge(id, 1, Integer::sum));
            }
            case "/api/vip/list": {
                JsonArray plans = new JsonArray();
                for (JsonElement e : mPlans) {
                    String type = p.get("type");
                    if (type == null || type.equals(e.getAsJsonObject().get("type").getAsString())) {
                        plans.add(e);
                    }
                }
                return plans;
            }
            case "/api/order/create": {
                JsonObject a = account(p);
                JsonObject plan = find(mPlans, "id", p.get("product_id"));
                if (plan == null) {
                    throw new ApiError(1, "请选择套餐");
                }
                JsonObject order = new JsonObject();
                order.addProperty("id", String.valueOf(System.currentTimeMillis()) + (mOrders.size() + 1));
                order.addProperty("account", a.get("account").getAsString());
                order.addProperty("product_id", plan.get("id").getAsString());
                order.addProperty("title", plan.get("title").getAsString());
                order.addProperty("price", plan.get("price").getAsString());
                order.addProperty("status", "unpaid");
                mOrders.put(order.get("id").getAsString(), order);
                JsonObject detail = new JsonObject();
                detail.add("order_info", order);
                return detail;
            }
            case "/api/pay/wx": {
                order(p);
                JsonObject wx = mPay.getAsJsonObject("wx");
                Map<String, String> c = new TreeMap<>();
                c.put("appid", wx.get("appid").getAsString());
                c.put("partnerid", wx.get("partnerid").getAsString());
                // The prepay id is random here, where WeChat Pay's app payment expects one
                // returned by its unified order call.
                c.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
                c.put("package", "Sign=WXPay");
                c.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                c.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                c.put("sign", sign(c, wx.get("key").getAsString(), false));
                return single("config", c);
            }
            case "/api/pay/ali": {
                JsonObject order = order(p);
                JsonObject ali = mPay.getAsJsonObject("ali");
                JsonObject biz = new JsonObject();
                biz.addProperty("out_trade_no", order.get("id").getAsString());
                biz.addProperty("total_amount", order.get("price").getAsString());
                biz.addProperty("subject", order.get("title").getAsString());
                biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
                Map<String, String> c = new TreeMap<>();
                c.put("app_id", ali.get("app_id").getAsString());
                c.put("method", "alipay.trade.app.pay");
                c.put("charset", "utf-8");
                // Signed with MD5 and an appended key, where Alipay's app payment signs the sorted
                // pairs with RSA or RSA2.
                c.put("sign_type", "MD5");
                c.put("version", "1.0");
                c.put("timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                c.put("biz_content", biz.toString());
                String sign = sign(c, ali.get("key").getAsString(), true);
                StringBuilder s = new StringBuilder();
                for (Map.Entry<String, String> e : c.entrySet()) {
                    s.append(e.getKey()).append('=').append(encode(e.getValue())).append('&');
                }
                return single("config", s.append("sign=").append(sign).toString());
            }
            case "/api/video/parse":
                return single("video_url", parse(p.get("url")));
            default:
                throw new ApiError(404, "接口不存在");
        }
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject account(Map<String, String> p) throws ApiError {
        JsonObject a = find(mAccounts, "token", p.get("token"));
        if (a == null) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        return a;
    }

    /** The caller's order named by order_id. */
    private JsonObject order(Map<String, String> p) throws ApiError {
        JsonObject a = account(p);
        JsonObject order = p.get("order_id") == null ? null : mOrders.get(p.get("order_id"));
        if (order == null || !order.get("account").equals(a.get("account"))) {
            throw new ApiError(1, "订单不存在");
        }
        return order;
    }

    private static JsonObject user(JsonObject account) {
        JsonObject u = new JsonObject();
        u.add("token", account.get("token"));
        u.add("user_end_time", account.get("user_end_time"));
        return u;
    }

    /** MD5 of the sorted k=v pairs joined by '&' with "&key=" + key appended. */
    private static String sign(Map<String, String> sorted, String key, boolean lower) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        s.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return lower ? hex.toString() : hex.toString().toUpperCase();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Fetches the first link in text and returns the first video address in that page. */
    static String parse(String text) throws ApiError {
        Matcher link = LINK.matcher(text == null ? "" : text);
        if (!link.find()) {
            throw new ApiError(1, "链接无效");
        }
        String html;
        URL page;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(link.group()).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 9) Mobile");
            html = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
            page = c.getURL();
        } catch (IOException e) {
            throw new ApiError(1, "页面获取失败：" + e.getMessage());
        }
        Matcher m = VIDEO.matcher(html);
        if (!m.find()) {
            throw new ApiError(1, "未找到视频地址");
        }
        String found = (m.group(1) != null ? m.group(1) : m.group(2)).replace("\\/", "/").replace("&amp;", "&");
        try {
            return new URL(page, found).toString();
        } catch (IOException e) {
            throw new ApiError(1, "视频地址无效：" + found);
        }
    }

    private static void params(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

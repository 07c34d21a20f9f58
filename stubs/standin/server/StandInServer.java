/*
 * 替身（stand-in）：应用后端 API 服务器的替身。真实后端无法获得，这里用 JDK 的
 * com.sun.net.httpserver 在 127.0.0.1 上回答应用各 *ApiIO 请求的路径：只按路径路由（忽略主机名，
 * 大小写不敏感），回复信封 {code, msg, data}，状态全部保存在内存中（见 Store），
 * 每个回答都由状态和请求算出。
 *
 * 启动：mvn -B -q compile exec:java -Dexec.mainClass=standin.server.StandInServer -Dexec.args=8765
 *       （端口可省，默认 8765；应用用系统属性 lawyer.api.base=http://127.0.0.1:8765 指向它）
 * 测试：StandInServer.start(0) 取得空闲端口，结束时 StandInServer.stop()。
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class StandInServer {

    public static final int DEFAULT_PORT = 8765;

    /** 一个路径的处理：返回 data（不可为 null），失败时抛 Failure */
    public interface Route {
        Object answer(Req req);
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    /** 路径最后一段是参数的路由（如 /v1.0/login/verify/code/{mobile}），键以 / 结尾 */
    private static final Map<String, Route> PREFIX_ROUTES = new HashMap<>();

    private static HttpServer server;
    static Store store = new Store();

    static {
        UserRoutes.register();
        ConfigRoutes.register();
        UploadRoutes.register();
        LawyerRoutes.register();
        PayRoutes.register();
        ConsultRoutes.register();
        OrderRoutes.register();
        TelRoutes.register();
        LawAidRoutes.register();
        CooperationRoutes.register();
        VipRoutes.register();
        NewsRoutes.register();
        MessageRoutes.register();
        FavouriteRoutes.register();
    }

    static void on(String path, Route route) {
        ROUTES.put(path.toLowerCase(Locale.ROOT), route);
    }

    static void onPrefix(String prefix, Route route) {
        PREFIX_ROUTES.put(prefix.toLowerCase(Locale.ROOT), route);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        port = start(port);
        log("后端替身已启动: http://127.0.0.1:" + port);
    }

    /** 在 127.0.0.1 上启动（port 为 0 时取空闲端口），返回实际端口；状态清空重来 */
    public static synchronized int start(int port) {
        stop();
        store = new Store();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("端口不可用: " + port, e);
        }
        server.createContext("/", StandInServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    // ------------------------- 测试用的静态入口 -------------------------

    /** 最近一次发往该手机号的短信验证码（同时打印在日志里），没有则为 null */
    public static String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** 后台收到的诉讼直通车订单里的一项（最新的一单），还没有则为 null */
    public static String litigation(String key) {
        synchronized (store) {
            return store.litigations.isEmpty() ? null : store.litigations.get(0).getString(key);
        }
    }

    /** 后台收到的最近一条意见反馈或投诉里的一项，还没有则为 null */
    public static String feedback(String key) {
        synchronized (store) {
            return store.feedback.isEmpty() ? null : store.feedback.get(store.feedback.size() - 1).getString(key);
        }
    }

    /** 设定用户钱包余额（只有测试自己可以这样做） */
    public static void setBalance(String userId, String money) {
        synchronized (store) {
            store.user(userId).balance = Store.money(money);
        }
    }

    /** 后台发布新版本安装包（版本号、版本名、APK 内容），之后的版本检查回答有更新 */
    public static void publishApp(int versionCode, String versionName, byte[] apk) {
        synchronized (store) {
            store.latestVersionCode = versionCode;
            store.latestVersionName = versionName;
            store.files.put(store.apkPath, apk);
        }
    }

    /** 后台发布一篇法律头条文章，返回文章 id */
    public static String publishNews(String categoryId, String title, String source, String thumb, String content) {
        synchronized (store) {
            String id = store.newId();
            store.news.add(0, obj("id", id, "category_id", categoryId, "title", title, "source", source,
                    "thumb", thumb, "content", content, "create_time", Store.now()));
            return id;
        }
    }

    /** 把一笔微信/支付宝待支付订单记为已付，执行它买的东西（只有测试自己可以这样做） */
    public static void markPaid(String orderid) {
        synchronized (store) {
            PayRoutes.settle(orderid);
        }
    }

    /**
     * 审核律师认证（后台人工审核的替身，只由测试调用）：levelid "0" 认证通过，"1" 金牌认证通过，
     * 其他值为不通过（资料需重新提交）
     */
    public static void certifyLawyer(String userId, String levelid) {
        synchronized (store) {
            Store.User u = store.user(userId);
            if ("0".equals(levelid) || "1".equals(levelid)) {
                if ("1".equals(levelid)) u.gold.put("status", "3");
                if (!u.authField("nickname").isEmpty()) u.nickname = u.authField("nickname");
                if (!u.authField("avatar").isEmpty()) u.avatar = u.authField("avatar");
                u.authStatus = "3";
                u.levelid = levelid;
            } else if ("2".equals(u.gold.get("status"))) {
                u.gold.put("status", "5");
            } else {
                u.authStatus = "5";
            }
        }
    }

    /** 后台禁止该用户聊天（处理举报的替身，只由测试调用）：用户状态记为 "6" */
    public static void forbidChat(String userId) {
        synchronized (store) {
            store.user(userId).status = "6";
        }
    }

    // ------------------------- 请求处理 -------------------------

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(ex);
            synchronized (store) {
                Route route = ROUTES.get(path.toLowerCase(Locale.ROOT));
                if (route == null) {
                    int slash = path.lastIndexOf('/');
                    route = PREFIX_ROUTES.get(path.substring(0, slash + 1).toLowerCase(Locale.ROOT));
                    req.pathValue = decode(path.substring(slash + 1), false);
                }
                String page = route == null ? PageRoutes.title(path) : null;
                if (page != null) {
                    out = PageRoutes.html(page);
                    type = "text/html; charset=utf-8";
                } else if (route == null && UploadRoutes.isFile(path)) {
                    byte[] file = store.files.get(path);
                    if (file == null) {
                        status = 404;
                        out = new byte[0];
                    } else {
                        out = file;
                        type = UploadRoutes.contentType(path);
                    }
                } else if (route == null) {
                    status = 404;
                    out = envelope(404, "接口不存在: " + path, new JSONObject());
                } else {
                    Object data;
                    try {
                        data = route.answer(req);
                        out = envelope(0, req.msg, data, req.userStatus);
                    } catch (Failure f) {
                        out = envelope(f.code, f.getMessage(), new JSONObject());
                    }
                }
            }
            log(ex.getRequestMethod() + " " + path + " -> " + status);
        } catch (RuntimeException e) {
            status = 500;
            out = envelope(500, String.valueOf(e), new JSONObject());
            log(ex.getRequestMethod() + " " + path + " -> 500 " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        return envelope(code, msg, data, null);
    }

    /** userStatus 非 null 时信封上带用户状态 user_status（如 "6" 禁止聊天） */
    private static byte[] envelope(int code, String msg, Object data, String userStatus) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        json.put("data", data);
        if (userStatus != null) json.put("user_status", userStatus);
        return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    /** 按请求的页码和每页条数取一页（页码从 1 开始） */
    static <T> List<T> page(List<T> all, Req r) {
        int size = r.pageSize();
        int from = Math.min(all.size(), (r.page() - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** 有序 JSON 对象：obj("k1", v1, "k2", v2, ...)，数字一律写成字符串 */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.put((String) kv[i], v instanceof Number ? String.valueOf(v) : v == null ? "" : v);
        }
        return o;
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    /** 失败回答：非 0 的 code 和给用户看的 msg */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Failure fail(String msg) {
        return new Failure(1, msg);
    }

    /** 一次请求：路径参数、表单/查询参数、上传的文件 */
    static class Req {
        final String method;
        final String host;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String pathValue;
        String msg = "请求成功";
        /** 非 null 时写进回答信封的 user_status */
        String userStatus;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
            // GET 的查询串客户端不做 URL 编码（+ 是字面值）
            parseForm(ex.getRequestURI().getRawQuery(), false);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                UploadRoutes.parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), this);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), true);
            }
        }

        private void parseForm(String s, boolean plusIsSpace) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                params.put(decode(pair.substring(0, eq), plusIsSpace), decode(pair.substring(eq + 1), plusIsSpace));
            }
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** 必填参数，缺少时回答失败 */
        String need(String key, String what) {
            String v = get(key);
            if (v.isEmpty()) throw fail("请输入" + what);
            return v;
        }

        int page() {
            String p = get("page").isEmpty() ? get("p") : get("page");
            return p.isEmpty() ? 1 : Math.max(1, Integer.parseInt(p));
        }

        int pageSize() {
            for (String k : new String[]{"pagelimit", "page_size", "pagesize"}) {
                if (!get(k).isEmpty()) return Integer.parseInt(get(k));
            }
            return 10;
        }

        /** 由 token 得出当前用户；没有或无效时 code 40011（客户端会强制退出登录） */
        Store.User user() {
            Store.User u = store.sessions.get(get("token"));
            if (u == null) throw new Failure(40011, "登录已失效，请重新登录");
            return u;
        }

        /** 本替身自己提供的文件的绝对地址 */
        String url(String path) {
            return "http://" + host + path;
        }
    }

    static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}

// Stand-in for the app's backend API server (not available): an in-memory HTTP server on loopback
// (com.sun.net.httpserver) answering every path that app.api.ApiService calls with the envelope the callers
// parse, {status, success, msg, data} (pages: data.content + data.totalElements), computed from the requests.
// Auth: header "Authorization: <token>" (token from a login). Errors: status 1 (or 401 when not logged in).
// Also the app's media host (image.media-host.example): GET of any *.png answers a placeholder image.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Every request goes through dispatch. It merges the query string and a form or JSON-object body
 * into Req.p. Then, while holding the BackendServer class lock, it maps the Authorization header
 * through tokens to a user and picks the handler registered under the method and path joined by a
 * space. Routes not marked open are refused when no user is found, and the handler's result or its
 * Fail is wrapped in the envelope. Handlers and the synchronized accessors use the static state
 * under that one lock, so every listening port shares it. start calls reset first, which seeds two
 * users, eight articles, four themes and the config.
 */
public final class BackendServer {

    /** One request: query + form/JSON body params, and the logged-in user (null if none). */
    public static final class Req {
        final Map<String, String> p = new HashMap<>();
        final String method;
        Map<String, Object> user;

        Req(String method) {
            this.method = method;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private interface Handler {
        Object handle(Req r) throws Fail;
    }

    private static final class Fail extends Exception {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static final Gson gson = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Set<String> open = new HashSet<>();
    private static final List<HttpServer> servers = new ArrayList<>();
    private static final AtomicInteger ids = new AtomicInteger(1000);
    private static final Random random = new Random();

    // state
    private static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();          // token -> userId
    private static final Map<String, String> smsCodes = new HashMap<>();        // mobile -> code
    private static final Map<String, Map<String, Object>> articles = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> comments = new LinkedHashMap<>();
    private static final Set<String> likes = new HashSet<>();                   // userId|articleId
    private static final Set<String> commentLikes = new HashSet<>();            // userId|commentId
    private static final Set<String> follows = new HashSet<>();                 // follower|master
    private static final Map<String, Integer> wallets = new HashMap<>();        // userId -> coins
    private static final List<Map<String, Object>> coinLog = new ArrayList<>();
    private static final List<Map<String, Object>> withdrawals = new ArrayList<>();
    private static final List<Map<String, Object>> taskReports = new ArrayList<>();
    private static final List<Map<String, Object>> opinions = new ArrayList<>();
    private static final List<Map<String, Object>> adErrors = new ArrayList<>();
    private static final List<Map<String, Object>> messages = new ArrayList<>();
    private static final Map<String, Integer> daily = new HashMap<>();          // userId|day|key -> count
    private static final Map<String, Object> config = new LinkedHashMap<>();
    private static final List<Map<String, Object>> themes = new ArrayList<>();
    private static volatile String lastSmsCode;

    /** The app's protocol pages (AppConfig's /h5 links): a title and one line each. */
    private static final Map<String, String> PAGES = Map.of("/h5/user_protocol.html", "用户协议",
            "/h5/privacy_protocol.html", "隐私政策", "/h5/video_protocol.html", "短视频用户协议");

    private static final int[][] WITHDRAW_OPTIONS = {{1, 3000}, {2, 10000}, {3, 50000}, {4, 100000}};

    private BackendServer() {
    }

    // ---------------------------------------------------------------- lifecycle

    public static synchronized void start() throws IOException {
        start(0);
    }

    /** Listens on loopback at each port (0 = ephemeral); the first is url(). Same state on all ports. */
    public static synchronized void start(int... ports) throws IOException {
        if (!servers.isEmpty()) {
            return;
        }
        reset();
        for (int port : ports.length == 0 ? new int[]{0} : ports) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", BackendServer::dispatch);
            server.start();
            servers.add(server);
        }
    }

    /** HttpServer.stop waits for the dispatcher thread, whose request may wait for this class's lock: not held here. */
    public static void stop() {
        List<HttpServer> running;
        synchronized (BackendServer.class) {
            running = new ArrayList<>(servers);
            servers.clear();
        }
        for (HttpServer server : running) {
            server.stop(0);
        }
    }

    public static synchronized String url() {
        return servers.isEmpty() ? null : "http://localhost:" + servers.get(0).getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int[] ports = new int[args.length];
        for (int i = 0; i < args.length; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        start(ports);
        System.out.println("backend stand-in at " + url());
    }

    // ---------------------------------------------------------------- test accessors

    public static String lastSmsCode() {
        return lastSmsCode;
    }

    public static synchronized String smsCodeFor(String mobile) {
        return smsCodes.get(mobile);
    }

    public static synchronized String userIdByMobile(String mobile) {
        Map<String, Object> u = find(users.values(), x -> mobile.equals(x.get("mobile")));
        return u == null ? null : (String) u.get("userId");
    }

    public static synchronized String tokenOf(String userId) {
        return tokens.entrySet().stream().filter(e -> e.getValue().equals(userId)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public static synchronized int coinBalance(String userId) {
        return wallets.getOrDefault(userId, 0);
    }

    public static synchronized int likeCount(String articleId) {
        Map<String, Object> a = articles.get(articleId);
        return a == null ? 0 : (Integer) a.get("likeQuantity");
    }

    public static synchronized int commentCount(String articleId) {
        Map<String, Object> a = articles.get(articleId);
        return a == null ? 0 : (Integer) a.get("replyQuantity");
    }

    public static synchronized List<String> articleIds() {
        return new ArrayList<>(articles.keySet());
    }

    /** A copy of the stored user (its profile fields), or null. */
    public static synchronized Map<String, Object> userById(String userId) {
        Map<String, Object> u = users.get(userId);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /** A copy of the stored article, or null. */
    public static synchronized Map<String, Object> articleById(String articleId) {
        Map<String, Object> a = articles.get(articleId);
        return a == null ? null : new LinkedHashMap<>(a);
    }

    public static synchronized List<Map<String, Object>> withdrawals() {
        return new ArrayList<>(withdrawals);
    }

    public static synchronized boolean isFollowing(String follower, String master) {
        return follows.contains(follower + "|" + master);
    }

    public static synchronized List<Map<String, Object>> opinions() {
        return new ArrayList<>(opinions);
    }

    /** Clears all state and seeds users, themes, articles and the config. */
    public static synchronized void reset() {
        for (Map<?, ?> m : new Map<?, ?>[]{users, tokens, smsCodes, articles, comments, wallets, daily, config}) {
            m.clear();
        }
        likes.clear();
        commentLikes.clear();
        follows.clear();
        coinLog.clear();
        withdrawals.clear();
        taskReports.clear();
        opinions.clear();
        adErrors.clear();
        messages.clear();
        themes.clear();
        lastSmsCode = null;
        String[] names = {"推荐", "搞笑", "美食", "旅行"};
        for (int i = 0; i < names.length; i++) {
            themes.add(map("themeId", "" + (i + 1), "themeName", names[i], "useCount", 0, "webUrl", "", "isWeb", false));
        }
        Map<String, Object> a = newUser("13800000001", "小鹿");
        a.put("password", "123456");
        Map<String, Object> b = newUser("13800000002", "阿星");
        for (int i = 0; i < 8; i++) {
            Map<String, Object> author = i % 2 == 0 ? a : b;
            newArticle(author, i < 5 ? "VIDEO" : "PICTURE", "" + (i % 4 + 1), (i < 5 ? "视频" : "图文") + " #" + (i + 1),
                    "http://assets.example/video/" + (i + 1) + ".mp4").put("content", "第" + (i + 1) + "篇的正文");
        }
        config.put("openTaskCenter", true);
        config.put("tierCity", false);
        config.put("loadAdType", 2);
        config.put("alivcKeyId", "test-key");
        config.put("alivcKeySecret", "test-secret");
        config.put("isNewTask", false);
        config.put("configJson", "{\"isTaskVersion\":true,\"rewardType\":2,\"splashType\":2,\"interType\":2,\"drawFlowType\":2,"
                + "\"privacyVersion\":1,\"inviteText\":\"邀请码 code\"}");
        config.put("taskCenterJson", "");
    }

    // ---------------------------------------------------------------- dispatch

    private static void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if ("GET".equals(ex.getRequestMethod()) && path.endsWith(".png")) {
            send(ex, 200, "image/png", placeholderPng());
            return;
        }
        if ("GET".equals(ex.getRequestMethod()) && PAGES.containsKey(path)) {
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + PAGES.get(path)
                    + "</title></head><body><h1>" + PAGES.get(path) + "</h1><p>本页为测试服务器的" + PAGES.get(path)
                    + "。</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = ex.getRequestMethod() + " " + path;
        Req r = new Req(ex.getRequestMethod());
        parseQuery(ex.getRequestURI().getRawQuery(), r.p);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!body.isEmpty()) {
            if (type != null && type.contains("json")) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        JsonElement v = en.getValue();
                        r.p.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else {
                parseQuery(body, r.p);
            }
        }
        Map<String, Object> env = new LinkedHashMap<>();
        int code = 200;
        synchronized (BackendServer.class) {
            String token = ex.getRequestHeaders().getFirst("Authorization");
            r.user = token == null || token.isEmpty() ? null : users.get(tokens.get(token));
            Handler h = routes.get(key);
            try {
                if (h == null) {
                    code = 404;
                    throw new Fail(404, "no such path: " + key);
                }
                if (r.user == null && !open.contains(key)) {
                    throw new Fail(401, "登录已失效，请重新登录");
                }
                Object data = h.handle(r);
                env.put("status", 0);
                env.put("success", true);
                env.put("msg", "成功");
                env.put("data", data);
            } catch (Fail f) {
                env.put("status", f.status);
                env.put("success", false);
                env.put("msg", f.getMessage());
                env.put("data", null);
            } catch (RuntimeException e) {
                code = 500;
                env.put("status", 500);
                env.put("success", false);
                env.put("msg", String.valueOf(e));
            }
        }
        // the STS token service answers in its own shape, {code, data}
        send(ex, code, "application/json; charset=utf-8",
                gson.toJson("GET /sts".equals(key) && code == 200 ? env.get("data") : env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A 64x64 PNG: one orange disc on transparent. */
    private static byte[] placeholderPng() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xFF9800));
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void route(String key, Handler h) {
        routes.put(key, h);
    }

    private static void openRoute(String key, Handler h) {
        routes.put(key, h);
        open.add(key);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String id() {
        return "" + ids.incrementAndGet();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static <T> T find(Iterable<T> items, Predicate<T> p) {
        for (T t : items) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    private static Map<String, Object> page(List<?> all, Req r) {
        int page = Math.max(0, r.i("page", 0));
        int size = Math.max(1, r.i("size", 20));
        int from = Math.min(all.size(), page * size);
        List<?> content = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        return map("content", content, "totalElements", all.size(), "totalPages", (all.size() + size - 1) / size,
                "number", page, "size", size, "last", from + size >= all.size());
    }

    private static int dayCount(String userId, String key) {
        return daily.getOrDefault(userId + "|" + LocalDate.now() + "|" + key, 0);
    }

    private static int dayAdd(String userId, String key, int n) {
        return daily.merge(userId + "|" + LocalDate.now() + "|" + key, n, Integer::sum);
    }

    private static String uid(Req r) {
        return (String) r.user.get("userId");
    }

    /** The app's signing (ApiService.signParams): upper-case MD5 hex of "k=v&..." over the sorted non-empty params but sign. */
    private static boolean signed(Req r) {
        String source = new TreeMap<>(r.p).entrySet().stream().filter(e -> !"sign".equals(e.getKey()) && !e.getValue().isEmpty())
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5)).equals(r.s("sign"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> newUser(String mobile, String nick) {
        String id = id();
        Map<String, Object> u = map("userId", id, "id", id, "account", mobile == null ? "u" + id : mobile,
                "mobile", mobile == null ? "" : mobile, "nickName", nick, "headerUrl", "", "briefIntroduction", "",
                "sex", "", "birthday", "", "provinces", "", "city", "", "school", "", "createTime", now(),
                "wxOpenId", "", "wxNickname", "", "alipayUserId", "", "alipayNickname", "",
                "withdrawalTimes", 0, "parent", "", "password", "");
        users.put(id, u);
        wallets.put(id, 0);
        return u;
    }

    /** A user's public view, counted from the state, seen by {@code viewer}. */
    private static Map<String, Object> userView(Map<String, Object> u, Map<String, Object> viewer) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        String id = (String) u.get("userId");
        v.put("isFollow", viewer != null && follows.contains(viewer.get("userId") + "|" + id));
        v.put("followers", follows.stream().filter(f -> f.endsWith("|" + id)).count());
        v.put("masters", follows.stream().filter(f -> f.startsWith(id + "|")).count());
        v.put("articleQuantity", articles.values().stream().filter(a -> id.equals(a.get("author"))).count());
        v.put("active", dayCount(id, "visit"));
        v.put("goldCircle", dayCount(id, "visit") * 5); // the day's 活跃度, as the task page counts it
        return v;
    }

    private static Map<String, Object> login(Map<String, Object> u) {
        String token = "tk" + Long.toHexString(random.nextLong());
        tokens.put(token, (String) u.get("userId"));
        Map<String, Object> v = userView(u, u);
        v.put("token", token);
        v.put("isNeedBindMobile", ((String) u.get("mobile")).isEmpty());
        return v;
    }

    private static Map<String, Object> newArticle(Map<String, Object> author, String type, String theme, String title, String media) {
        String id = id();
        Map<String, Object> a = map("id", id, "articleId", id, "author", author.get("userId"), "userId", author.get("userId"),
                "title", title, "content", "", "editor", author.get("userId"), "articleType", type, "themeId", theme, "videoId", "v" + id,
                "videoUrl", "VIDEO".equals(type) ? media : "", "coverPic", "http://assets.example/cover/" + id + ".jpg",
                "picUrls", new ArrayList<>(List.of(map("picUrl", "http://assets.example/pic/" + id + ".jpg", "shortNum", 0))), "picQuantity", 1,
                "likeQuantity", 0, "replyQuantity", 0, "shareQuantity", 0, "examine", true, "createTime", now(),
                "fromMark", "");
        articles.put(id, a);
        return a;
    }

    private static Map<String, Object> articleView(Map<String, Object> a, Map<String, Object> viewer) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        Map<String, Object> author = users.get((String) a.get("author"));
        String me = viewer == null ? null : (String) viewer.get("userId");
        v.put("authorId", a.get("author"));
        v.put("authorNickName", author == null ? "" : author.get("nickName"));
        v.put("authorHeadImg", author == null ? "" : author.get("headerUrl"));
        v.put("isLike", me != null && likes.contains(me + "|" + a.get("id")));
        boolean f = me != null && follows.contains(me + "|" + a.get("author"));
        v.put("isFollow", f);
        v.put("follow", f);
        return v;
    }

    private static List<Map<String, Object>> articleList(Req r, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> list = articles.values().stream().filter(p).map(a -> articleView(a, r.user)).collect(Collectors.toList());
        java.util.Collections.reverse(list); // newest first
        return list;
    }

    private static Map<String, Object> commentView(Map<String, Object> c, Req r) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        String id = (String) c.get("id");
        v.put("gives", commentLikes.stream().filter(k -> k.endsWith("|" + id)).count());
        v.put("give", r.user != null && commentLikes.contains(uid(r) + "|" + id));
        v.put("childReplayCount", comments.values().stream().filter(x -> id.equals(x.get("firstLevelId")) && !id.equals(x.get("id"))).count());
        if (Boolean.TRUE.equals(c.get("isFirstLevel"))) { // its newest two replies; the rest come by /artReply/getChildReply
            v.put("childReplays", comments.values().stream().filter(x -> id.equals(x.get("firstLevelId")) && !id.equals(x.get("id")))
                    .sorted((x, y) -> Integer.parseInt((String) y.get("id")) - Integer.parseInt((String) x.get("id")))
                    .limit(2).map(x -> commentView(x, r)).collect(Collectors.toList()));
        }
        return v;
    }

    private static Map<String, Object> article(Req r) throws Fail {
        Map<String, Object> a = articles.get(r.s("articleId"));
        if (a == null) {
            throw new Fail(1, "作品不存在");
        }
        return a;
    }

    private static void addCoins(String userId, int coins, String source) {
        wallets.merge(userId, coins, Integer::sum);
        dayAdd(userId, "coin", coins);
        coinLog.add(map("id", id(), "userId", userId, "coin", coins, "source", source, "createTime", now(),
                "touchCoin", coins, "logType", "INCOME", "type", "WITHDRAW_REFUND".equals(source) ? "提现退回" : "金币奖励"));
    }

    private static void message(String toUser, String type, String content, Req r) {
        messages.add(map("id", id(), "toUserId", toUser, "msgType", type, "content", content,
                "fromUserId", r.user == null ? "" : uid(r), "createTime", now()));
    }

    private static void checkCode(String mobile, String code) throws Fail {
        if (mobile.isEmpty() || code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new Fail(1, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private static Object sendCode(Req r) throws Fail {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(1, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        lastSmsCode = code;
        return null;
    }

    private static Object loginByCode(Req r) throws Fail {
        String mobile = r.s("mobile");
        checkCode(mobile, r.s("code"));
        Map<String, Object> u = find(users.values(), x -> mobile.equals(x.get("mobile")));
        if (u == null) {
            u = newUser(mobile, "用户" + mobile.substring(mobile.length() - 4));
        }
        if ("WX_BIND_MOBILE".equals(r.s("msgCheckEnum"))) {
            u.put("wxOpenId", r.s("wxOpenId"));
            u.put("wxNickname", r.s("wxNickname"));
            if (!r.s("wxAvatar").isEmpty()) {
                u.put("headerUrl", r.s("wxAvatar"));
            }
        }
        return login(u);
    }

    /** Third-party login: binds to the caller when logged in, else logs in (or registers) by the id. */
    private static Object thirdLogin(Req r, String idKey, String id, String nickKey, String nick) throws Fail {
        if (id.isEmpty()) {
            throw new Fail(1, "授权失败");
        }
        Map<String, Object> owner = find(users.values(), x -> id.equals(x.get(idKey)));
        if (r.user != null) {
            if (owner != null && owner != r.user) {
                throw new Fail(1, "该账号已绑定其他用户");
            }
            r.user.put(idKey, id);
            r.user.put(nickKey, nick);
            return login(r.user);
        }
        if (owner == null) {
            owner = newUser(null, nick.isEmpty() ? "新用户" : nick);
            owner.put(idKey, id);
            owner.put(nickKey, nick);
        }
        return login(owner);
    }

    private static Map<String, Object> withdrawOption(Req r, String option) throws Fail {
        for (int[] o : WITHDRAW_OPTIONS) {
            if (String.valueOf(o[0]).equals(option)) {
                return map("option", "" + o[0], "withdrawCoin", o[1], "money", o[1] / 10000.0, "amount", o[1] / 10000.0 + "元",
                        "invitationUserBalance", users.values().stream().filter(u -> uid(r).equals(u.get("parent"))).count());
            }
        }
        throw new Fail(1, "请选择提现金额~");
    }

    private static Object withdraw(Req r, int coins, String way, String option) throws Fail {
        String me = uid(r);
        if (dayCount(me, "withdraw") > 0) {
            throw new Fail(1, "今日已提现，请明日再来~");
        }
        if (wallets.getOrDefault(me, 0) < coins) {
            throw new Fail(1, "余额不足");
        }
        wallets.merge(me, -coins, Integer::sum);
        dayAdd(me, "withdraw", 1);
        r.user.put("withdrawalTimes", (Integer) r.user.get("withdrawalTimes") + 1);
        Map<String, Object> w = map("id", id(), "userId", me, "option", option, "coin", coins, "touchMoney", coins / 10000.0,
                "withdrawWayEnum", way, "withdrawVerifyEnum", "DEAL", "cause", "", "createTime", now(),
                "userMobile", r.user.get("mobile"), "nickName", r.user.get("nickName"));
        withdrawals.add(w);
        coinLog.add(map("id", id(), "userId", me, "coin", -coins, "source", "WITHDRAW", "createTime", now(),
                "touchCoin", coins, "logType", "EXPEND", "type", "提现"));
        return "提现申请已提交";
    }

    // ---------------------------------------------------------------- routes

    static {
        // account
        openRoute("POST /SignIn/sendMsg", BackendServer::sendCode);
        openRoute("POST /login/sendMsg", BackendServer::sendCode);
        openRoute("POST /SignIn/checkMsgCode", BackendServer::loginByCode);
        openRoute("POST /login/checkMsgCode", BackendServer::loginByCode);
        route("POST /SignIn/bindMobile", r -> {
            String mobile = r.s("mobile");
            checkCode(mobile, r.s("code"));
            if (find(users.values(), x -> mobile.equals(x.get("mobile")) && x != r.user) != null) {
                throw new Fail(1, "该手机号已绑定其他账号");
            }
            r.user.put("mobile", mobile);
            return userView(r.user, r.user);
        });
        openRoute("POST /SignIn/loginByAccount", r -> {
            Map<String, Object> u = find(users.values(), x -> r.s("account").equals(x.get("account")) || r.s("account").equals(x.get("mobile")));
            if (u == null || ((String) u.get("password")).isEmpty() || !u.get("password").equals(r.s("password"))) {
                throw new Fail(1, "账号或密码错误");
            }
            return login(u);
        });
        openRoute("POST /SignIn/wxLogin", r -> thirdLogin(r, "wxOpenId", r.s("wxOpenId"), "wxNickname", r.s("wxNickname")));
        openRoute("POST /SignIn/AliLogin", r -> thirdLogin(r, "alipayUserId", r.s("authCode").isEmpty() ? "" : "ali" + Integer.toHexString(r.s("authCode").hashCode()), "alipayNickname", "支付宝用户"));
        route("GET /user/getUserInfo", r -> userView(r.user, r.user));
        openRoute("GET /user/otherInfo", r -> {
            Map<String, Object> u = users.get(r.s("otherUserId"));
            if (u == null) {
                throw new Fail(1, "用户不存在");
            }
            return userView(u, r.user);
        });
        route("PUT /login/setUserInfo", r -> {
            for (String k : new String[]{"headerUrl", "nickName", "briefIntroduction", "sex", "birthday", "provinces", "city", "school"}) {
                if (r.p.containsKey(k)) {
                    r.user.put(k, r.s(k));
                }
            }
            return userView(r.user, r.user);
        });
        route("POST /user/userBindParent", r -> {
            Map<String, Object> parent = find(users.values(), x -> r.s("account").equals(x.get("account")) || r.s("account").equals(x.get("userId")));
            if (parent == null || parent == r.user) {
                throw new Fail(1, "邀请码无效");
            }
            if (!((String) r.user.get("parent")).isEmpty()) {
                throw new Fail(1, "已绑定过邀请人");
            }
            r.user.put("parent", parent.get("userId"));
            return "绑定成功";
        });
        route("POST /user/userErase", r -> {
            String me = uid(r);
            users.remove(me);
            tokens.values().removeIf(me::equals);
            follows.removeIf(f -> f.startsWith(me + "|") || f.endsWith("|" + me));
            return "注销成功";
        });
        openRoute("GET /user/recommendUser", r -> page(users.values().stream()
                .filter(u -> r.user == null || (u != r.user && !follows.contains(uid(r) + "|" + u.get("userId"))))
                .map(u -> userView(u, r.user)).collect(Collectors.toList()), r));
        // follows
        route("POST /uact/followOrCancel", r -> {
            String master = r.s("master");
            if (!users.containsKey(master) || master.equals(uid(r))) {
                throw new Fail(1, "不能关注该用户");
            }
            String k = uid(r) + "|" + master;
            boolean now = !follows.remove(k);
            if (now) {
                follows.add(k);
                message(master, "FOLLOW", r.user.get("nickName") + " 关注了你", r);
            }
            return map("nowIsFollow", now);
        });
        route("GET /uact/findMaster", r -> page(follows.stream().filter(f -> f.startsWith(uid(r) + "|"))
                .map(f -> users.get(f.substring(f.indexOf('|') + 1))).filter(u -> u != null).map(u -> userView(u, r.user)).collect(Collectors.toList()), r));
        route("GET /uact/findFollower", r -> page(follows.stream().filter(f -> f.endsWith("|" + uid(r)))
                .map(f -> users.get(f.substring(0, f.indexOf('|')))).filter(u -> u != null).map(u -> userView(u, r.user)).collect(Collectors.toList()), r));
        // articles
        openRoute("GET /article/global", r -> {
            String type = r.s("articleType").isEmpty() ? "VIDEO" : r.s("articleType");
            String theme = r.s("themeId");
            return page(articleList(r, a -> type.equals(a.get("articleType")) && (theme.isEmpty() || "0".equals(theme) || theme.equals(a.get("themeId")))), r);
        });
        openRoute("GET /article/homePageList", r -> page(articleList(r, a -> r.s("articleTypeEnum").isEmpty() || r.s("articleTypeEnum").equals(a.get("articleType"))), r));
        route("GET /article/getUserFollowedArticleByType", r -> page(articleList(r, a -> follows.contains(uid(r) + "|" + a.get("author"))
                && (r.s("typeEnum").isEmpty() || r.s("typeEnum").equals(a.get("articleType")))), r));
        openRoute("GET /article/findArticleListByAuthor", r -> page(articleList(r, a -> r.s("author").equals(a.get("author"))
                && (r.s("articleTypeEnum").isEmpty() || r.s("articleTypeEnum").equals(a.get("articleType")))), r));
        openRoute("GET /article/likedArticle", r -> page(articleList(r, a -> likes.contains(r.s("author") + "|" + a.get("id"))), r));
        openRoute("GET /article/getArticleInfoById", r -> { // the detail page's names (DetailEntity)
            Map<String, Object> v = articleView(article(r), r.user);
            v.put("likeCount", v.get("likeQuantity"));
            v.put("replayCount", v.get("replyQuantity"));
            v.put("labels", themes.stream().filter(t -> t.get("themeId").equals(v.get("themeId"))).map(t -> map("text", t.get("themeName"))).collect(Collectors.toList()));
            return v;
        });
        Handler create = r -> {
            boolean video = r.method.equals("POST") && r.s("videoUrl").length() + r.s("videoId").length() > 0;
            String type = r.p.containsKey("articleType") ? r.s("articleType") : video ? "VIDEO" : "PICTURE";
            String theme = r.s("themeId");
            if (theme.isEmpty() && r.s("themes").startsWith("[{")) { // the picture post names its theme in themes[0]
                theme = String.valueOf(((Map<?, ?>) gson.fromJson(r.s("themes"), List.class).get(0)).get("themeId"));
            }
            Map<String, Object> a = newArticle(r.user, type, theme.isEmpty() ? "1" : theme,
                    r.s("title").isEmpty() ? r.s("editor") : r.s("title"), r.s("videoUrl"));
            for (String k : new String[]{"editor", "content", "coverPic", "videoId", "fromMark"}) {
                if (r.p.containsKey(k)) {
                    a.put(k, r.s(k));
                }
            }
            if (r.p.containsKey("picUrls")) {
                a.put("picUrls", gson.fromJson(r.s("picUrls"), List.class));
            }
            dayAdd(uid(r), "publish", 1);
            return articleView(a, r.user);
        };
        route("POST /article/create", create);
        route("POST /article/createVideo", r -> {
            r.p.putIfAbsent("articleType", "VIDEO");
            return create.handle(r);
        });
        route("DELETE /article", r -> {
            Map<String, Object> a = article(r);
            if (!uid(r).equals(a.get("author"))) {
                throw new Fail(1, "只能删除自己的作品");
            }
            articles.remove(a.get("id"));
            return "删除成功";
        });
        route("POST /articleLike/like", r -> {
            Map<String, Object> a = article(r);
            if (likes.add(uid(r) + "|" + a.get("id"))) {
                a.put("likeQuantity", (Integer) a.get("likeQuantity") + 1);
                message((String) a.get("author"), "LIKE", r.user.get("nickName") + " 赞了你的作品", r);
            }
            return "" + a.get("likeQuantity");
        });
        route("DELETE /articleLike/cancelLike", r -> {
            Map<String, Object> a = article(r);
            if (likes.remove(uid(r) + "|" + a.get("id"))) {
                a.put("likeQuantity", (Integer) a.get("likeQuantity") - 1);
            }
            return "" + a.get("likeQuantity");
        });
        openRoute("GET /select/globalSearchByType", r -> {
            String key = r.s("keyWord");
            if ("USER".equals(r.s("searchTypeEnum"))) {
                return page(users.values().stream().filter(u -> ((String) u.get("nickName")).contains(key) || key.equals(u.get("account")))
                        .map(u -> userView(u, r.user)).collect(Collectors.toList()), r);
            }
            return page(articleList(r, a -> ((String) a.get("title")).contains(key)), r);
        });
        openRoute("GET /theme/getThemes", r -> {
            for (Map<String, Object> t : themes) {
                t.put("useCount", articles.values().stream().filter(a -> t.get("themeId").equals(a.get("themeId"))).count());
            }
            return themes;
        });
        // comments
        openRoute("GET /artReply/getArticleReply", r -> page(comments.values().stream()
                .filter(c -> r.s("articleId").equals(c.get("articleId")) && Boolean.TRUE.equals(c.get("isFirstLevel")))
                .sorted((x, y) -> Integer.parseInt((String) y.get("id")) - Integer.parseInt((String) x.get("id")))
                .map(c -> commentView(c, r)).collect(Collectors.toList()), r));
        openRoute("GET /artReply/getChildReply", r -> page(comments.values().stream()
                .filter(c -> r.s("replayId").equals(c.get("firstLevelId")) && !Boolean.TRUE.equals(c.get("isFirstLevel")))
                .sorted((x, y) -> Integer.parseInt((String) y.get("id")) - Integer.parseInt((String) x.get("id")))
                .map(c -> commentView(c, r)).collect(Collectors.toList()), r));
        Handler reply = r -> {
            Map<String, Object> a = article(r);
            if (r.s("content").trim().isEmpty()) {
                throw new Fail(1, "评论内容不能为空");
            }
            Map<String, Object> parent = comments.get(r.s("parentReplayId"));
            String id = id();
            Map<String, Object> to = users.get(r.s("toUserId"));
            Map<String, Object> c = map("id", id, "articleId", a.get("id"), "content", r.s("content"), "createTime", now(),
                    "doUserId", uid(r), "doUserName", r.user.get("nickName"), "doUserHeaderUrl", r.user.get("headerUrl"),
                    "toUserId", r.s("toUserId"), "toUserName", to == null ? "" : to.get("nickName"),
                    "toUserHeaderUrl", to == null ? "" : to.get("headerUrl"),
                    "parentReplayId", parent == null ? "" : parent.get("id"), "isFirstLevel", parent == null,
                    "firstLevelId", parent == null ? id : parent.get("firstLevelId"));
            comments.put(id, c);
            a.put("replyQuantity", (Integer) a.get("replyQuantity") + 1);
            message(to == null ? (String) a.get("author") : (String) to.get("userId"), "REPLY", r.s("content"), r);
            return commentView(c, r);
        };
        route("POST /artReply/replyToArticle", reply);
        route("POST /artReply/replyToUser", r -> {
            if (!comments.containsKey(r.s("parentReplayId"))) {
                throw new Fail(1, "评论不存在");
            }
            return reply.handle(r);
        });
        route("PUT /artReply/giveReply", r -> {
            String id = r.s("articleReplyId");
            if (!comments.containsKey(id)) {
                throw new Fail(1, "评论不存在");
            }
            String k = uid(r) + "|" + id;
            if (!commentLikes.remove(k)) {
                commentLikes.add(k);
            }
            return "" + commentLikes.contains(k);
        });
        // messages
        route("GET /msg/getMsgPageInfo", r -> {
            Map<String, Object> counts = new LinkedHashMap<>();
            for (String t : new String[]{"LIKE", "REPLY", "FOLLOW"}) {
                counts.put(t, messages.stream().filter(m -> uid(r).equals(m.get("toUserId")) && t.equals(m.get("msgType"))).count());
            }
            return counts;
        });
        route("GET /msg/getMsgListByType", r -> page(messages.stream().filter(m -> uid(r).equals(m.get("toUserId"))
                && r.s("msgType").equals(m.get("msgType"))).collect(Collectors.toList()), r));
        // wallet
        route("GET /wallet/getWallet", r -> map("coinBalance", coinBalance(uid(r)), "coinProfit", dayCount(uid(r), "coin"),
                "money", coinBalance(uid(r)) / 10000.0));
        route("POST /wallet/saveCoin", r -> {
            if (!signed(r)) {
                throw new Fail(1, "签名错误");
            }
            if (r.s("hexCoin").isEmpty()) {
                throw new Fail(1, "参数错误");
            }
            int coins;
            try {
                coins = Integer.parseInt(r.s("hexCoin"), 16);
            } catch (NumberFormatException e) {
                throw new Fail(1, "参数错误");
            }
            if (coins <= 0 || coins > 2000) {
                throw new Fail(1, "金币数量异常");
            }
            addCoins(uid(r), coins, "POSITION_" + r.s("position"));
            return coins;
        });
        route("GET /wallet/getSignStr", r -> map("sign", Long.toHexString(random.nextLong()), "device", r.s("device"), "ts", System.currentTimeMillis()));
        route("GET /wallet/getCoinLog", r -> page(coinLog.stream().filter(c -> uid(r).equals(c.get("userId")))
                .sorted((x, y) -> Integer.parseInt((String) y.get("id")) - Integer.parseInt((String) x.get("id"))).collect(Collectors.toList()), r));
        route("GET /wallet/getWithdrawLog", r -> page(withdrawals.stream().filter(w -> uid(r).equals(w.get("userId")))
                .sorted((x, y) -> Integer.parseInt((String) y.get("id")) - Integer.parseInt((String) x.get("id"))).collect(Collectors.toList()), r));
        route("GET /wallet/getWithdrawList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int[] o : WITHDRAW_OPTIONS) {
                list.add(withdrawOption(r, "" + o[0]));
            }
            return map("withdrawList", list, "withdrawToday", dayCount(uid(r), "withdraw") > 0,
                    "todayGettingCoin", dayCount(uid(r), "coin"), "reminder", "每日可提现一次，1万金币约1元",
                    "withdrawalRule", "", "exchangeSo", null);
        });
        route("POST /wallet/withdraw", r -> {
            if (!signed(r)) {
                throw new Fail(1, "签名错误");
            }
            Map<String, Object> o = withdrawOption(r, r.s("item"));
            return withdraw(r, (Integer) o.get("withdrawCoin"), r.s("withdrawWayEnum"), r.s("item"));
        });
        route("POST /", r -> { // withdrawToBalance posts to the base URL itself
            double amount;
            try {
                amount = Double.parseDouble(r.s("amount"));
            } catch (NumberFormatException e) {
                throw new Fail(1, "参数错误");
            }
            return withdraw(r, (int) Math.round(amount * 10000), r.s("withdrawWayEnum"), "balance");
        });
        route("GET /withdrawDeal/getWithdrawDealList", r -> page(withdrawals.stream().filter(w -> r.s("withdrawVerifyEnum").isEmpty()
                || r.s("withdrawVerifyEnum").equals(w.get("withdrawVerifyEnum"))).collect(Collectors.toList()), r));
        route("PUT /withdrawDeal/dealWithdraw", r -> {
            Map<String, Object> w = find(withdrawals, x -> r.s("moneyLogId").equals(x.get("id")));
            if (w == null || !"DEAL".equals(w.get("withdrawVerifyEnum"))) {
                throw new Fail(1, "记录不存在或已处理");
            }
            if ("true".equals(r.s("adminAudit"))) {
                w.put("withdrawVerifyEnum", "PASS");
            } else {
                w.put("withdrawVerifyEnum", "FAIL");
                w.put("cause", r.s("cause"));
                addCoins((String) w.get("userId"), (Integer) w.get("coin"), "WITHDRAW_REFUND");
            }
            return "处理成功";
        });
        // tasks
        route("POST /sign", r -> {
            String me = uid(r);
            boolean signedToday = dayCount(me, "sign") > 0;
            if (!signedToday) {
                dayAdd(me, "sign", 1);
                r.user.put("signDays", ((Integer) r.user.getOrDefault("signDays", 0)) + 1);
            }
            return map("isSignToday", signedToday, "signDays", r.user.get("signDays"), "goldHelper", 0, "isSignHelper", false);
        });
        route("POST /task/uploadVisitLog", r -> dayAdd(uid(r), "visit", 1));
        route("GET /task/getVisitCount", r -> dayCount(uid(r), "visit"));
        route("GET /task/taskPageInfo", r -> {
            int videos = dayCount(uid(r), "TASK_VIDEO");
            int published = dayCount(uid(r), "publish");
            return List.of(map("task", "TASK_VIDEO", "accomplishedTimes", videos, "isAccomplish", videos >= 3, "coinProfit", 0),
                    map("task", "TASK_ARTICLES_PUBLISH", "accomplishedTimes", published, "isAccomplish", published >= 1, "coinProfit", 0));
        });
        route("GET /task/checkTaskAccomplishedAdapter", r -> {
            String task = r.s("taskOption");
            if (dayCount(uid(r), task) >= 3) {
                return map("isAccomplish", true, "coinProfit", 0, "accomplishedTimes", 3);
            }
            int times = dayAdd(uid(r), task, 1);
            addCoins(uid(r), 100, task);
            return map("isAccomplish", false, "coinProfit", 100, "accomplishedTimes", times, "coinBalance", coinBalance(uid(r)));
        });
        route("POST /task/taskReport", r -> {
            taskReports.add(map("id", id(), "userId", uid(r), "userMobile", r.user.get("mobile"), "taskAdType", r.s("type"),
                    "taskName", r.s("taskName"), "equipmentId", r.s("equipmentId"), "createTime", now()));
            return null;
        });
        openRoute("GET /task/cheackAppTask", r -> page(taskReports.stream().filter(t -> r.s("moble").isEmpty()
                || r.s("moble").equals(t.get("userMobile"))).collect(Collectors.toList()), r));
        // app / ads / feedback
        openRoute("GET /app/ifDownloadAuto", r -> new LinkedHashMap<>(config));
        openRoute("GET /sts", r -> map("code", 200, "data", map("AccessKeyId", "STS." + config.get("alivcKeyId"),
                "AccessKeySecret", config.get("alivcKeySecret"), "SecurityToken", "sts-" + Long.toHexString(random.nextLong()),
                "Expiration", new Date(System.currentTimeMillis() + 3600_000L).toString())));
        route("POST /app/createConfig", r -> {
            config.put("configJson", r.s("configJson"));
            config.put("taskCenterJson", r.s("taskCenterJson"));
            return "保存成功";
        });
        openRoute("GET /app/getActivityList", r -> map("existence", true, "activityList", List.of(
                map("id", "1", "type", 1, "title", "新人福利", "banner", "http://assets.example/banner/1.png",
                        "url", "http://assets.example/activity/1.html", "content", "", "changeUrl", false))));
        openRoute("GET /app/getActivityUrl", r -> "http://assets.example/activity/" + r.s("id") + ".html");
        openRoute("GET /ad/getPlatform", r -> { // the reward type the console stored (MyService's rewardType), else Pangle
            JsonElement c = JsonParser.parseString("" + config.get("configJson"));
            return c.isJsonObject() && c.getAsJsonObject().has("rewardType") ? c.getAsJsonObject().get("rewardType").getAsInt() : 2;
        });
        openRoute("POST /ad/saveError", r -> {
            adErrors.add(map("type", r.s("type"), "code", r.s("code"), "msg", r.s("msg"), "createTime", now()));
            return null;
        });
        route("POST /opinion", r -> {
            if (r.s("content").trim().isEmpty()) {
                throw new Fail(1, "内容不能为空");
            }
            opinions.add(map("userId", uid(r), "content", r.s("content"), "picUrl", r.s("picUrl"),
                    "opinionTypeEnum", r.s("opinionTypeEnum"), "createTime", now()));
            return "提交成功";
        });
    }
}

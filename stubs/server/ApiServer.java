/*
 * Stand-in of the app's REST server for tests and local runs; not the real service.
 *
 * It serves every endpoint of src/main/java/app/api/*.java from an in-memory store on a free port
 * of 127.0.0.1, in the envelope the app reads ({"code":200,"msg":...,"data":...}). Calls other
 * than login and registration need "Authorization: Bearer <accessToken>". SMS codes are made up
 * at random and written to log() and stdout (a stand-in SMS gateway). Uploads and the objects put
 * through the OSS endpoint are kept in memory and served back by GET.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Serves the app's REST endpoints from an embedded JDK HttpServer on the loopback address and
 * keeps every account, moment, record, plan and upload in in-memory collections. serve takes each
 * request: a path under "/api/" is looked up in the routes map filled by routes() from the
 * constructor, and dispatch resolves the caller's token and wraps the handler's result or ApiError
 * in the code/msg/data envelope that Gson writes out. Other paths store or return raw bytes:
 * signed PUTs under the bucket prefix, generated PNGs under /static/, and GET or HEAD of kept
 * blobs. Every handler and every blob access runs under the server's own monitor, so the plain
 * maps and lists are only changed by one request at a time. Tests read the SMS codes back through
 * log() and smsCode().
 */
public final class ApiServer {

    /**
     * Format of record times and device creation times; parseTime brings other accepted inputs to
     * this pattern before parsing.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Month key that myWorks groups moments by, such as six digits of year then month.
     */
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    /** Achievement rules: id i+1 is earned by the first session (i = 0) or by a total count. */
    private static final int[] ACHIEVE_TOTALS = {0, 5000, 10000, 50000, 100000};
    /**
     * Parallel to ACHIEVE_TOTALS by index, so remark i describes achievement id i+1.
     */
    private static final String[] ACHIEVE_REMARKS = {"First skipping session", "5,000 skips in total",
            "10,000 skips in total", "50,000 skips in total", "100,000 skips in total"};
    /**
     * Matches the lines sendCode writes; group 1 is the mobile and group 2 the code, which smsCode
     * reads back.
     */
    private static final Pattern SMS_LINE = Pattern.compile("SMS to (\\S+): verification code (\\d+)");
    /** Bucket of the OSS stand-in; objects live at /{bucket}/{key}. */
    private static final String BUCKET = "media";
    /**
     * Largest number of moments one feed call returns; the client pages further with the time
     * cursor.
     */
    private static final int FEED_SIZE = 10;

    private final Gson gson = new Gson();
    /**
     * SecureRandom source of the four-digit SMS codes.
     */
    private final Random random = new SecureRandom();
    /**
     * A copy-on-write list because handlers append under the monitor while test threads read it
     * through log() and smsCode() without taking it.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Keyed by "METHOD path"; filled once in the constructor and only read afterwards, so request
     * threads look it up without locking.
     */
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    /**
     * Written by start and read from request and test threads, hence volatile; stays null until
     * start runs.
     */
    private volatile String baseUrl;
    /**
     * Set from a test thread and read by the upgrade handler; null makes the check answer with no
     * data.
     */
    private volatile Map<String, Object> upgrade;

    /**
     * One counter shared by users, moments, comments, devices, plans and clocks, so an id is
     * unique across all of them; only advanced under the monitor.
     */
    private long seq = 1;
    private final Map<Long, User> users = new LinkedHashMap<>();
    /**
     * Access token to user id; a user may hold several tokens at once, and refresh tokens are not
     * kept at all.
     */
    private final Map<String, Long> tokens = new HashMap<>();
    /** Temporary tokens of a third-party login that no account is bound to, mapped to its identity. */
    private final Map<String, String> bindTokens = new HashMap<>();
    /** Third-party identity ("qq:token", "wechat:openid") to account id. */
    private final Map<String, Long> thirdIds = new HashMap<>();
    /** Verification codes by "purpose:mobile". */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * The stores below are plain lists scanned linearly and changed only inside synchronized
     * handlers.
     */
    private final List<Moment> moments = new ArrayList<>();
    private final List<Like> likes = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<Rec> records = new ArrayList<>();
    private final List<Plan> plans = new ArrayList<>();
    private final List<Clock> clocks = new ArrayList<>();
    /**
     * Uploaded files and OSS objects by their exact request path, such as "/files/..." or
     * "/media/...".
     */
    private final Map<String, Blob> blobs = new HashMap<>();
    /** OSS access key id to the security token handed out with it. */
    private final Map<String, String> ossKeys = new HashMap<>();
    /**
     * Time of the newest moment, kept so publish can hand out strictly rising times.
     */
    private long lastMomentTime;

    /**
     * Routes are registered here, before start, so the map is complete before any request thread
     * can read it.
     */
    public ApiServer() {
        routes();
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws IOException, InterruptedException {
        // Standalone use: prints the base URL so a device or emulator can be pointed at it.
        ApiServer server = new ApiServer();
        System.out.println("ApiServer listening at " + server.start());
        // Joining the current thread never returns; the request threads are daemons, so this is
        // what keeps the process alive.
        Thread.currentThread().join();
    }

    /** Starts listening on a free port of 127.0.0.1 and returns the base URL (ending with "/"). */
    public synchronized String start() throws IOException {
        // A second call returns the running server's URL instead of binding another port.
        if (http != null) {
            return baseUrl;
        }
        // Port 0 lets the system choose a free port; a backlog of 0 takes the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Daemon threads keep an embedding test JVM from hanging on exit.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // A single context at "/" sends every path to serve, which does its own routing.
        http.createContext("/", this::serve);
        http.start();
        // The trailing "/" lets callers append relative paths such as "static/..." or "files/...".
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The server's log: one line per SMS sent ("SMS to <mobile>: verification code <code> ..."). */
    public List<String> log() {
        // Returns a snapshot, so the caller's list does not change as later SMS lines arrive.
        return new ArrayList<>(log);
    }

    /** The last SMS code the log shows for this mobile, or null. */
    public String smsCode(String mobile) {
        // Scans from the newest line, so after two sends to the same mobile the later code wins,
        // whatever purpose each was for.
        for (int i = log.size() - 1; i >= 0; i--) {
            Matcher m = SMS_LINE.matcher(log.get(i));
            if (m.find() && m.group(1).equals(mobile)) {
                return m.group(2);
            }
        }
        return null;
    }

    /** The version the upgrade check answers with; until it is set (or when it is null) the check answers no data. */
    public void setLatestVersion(String version, String message, String versionUrl, boolean force) {
        // isForce goes out as the string "1" or "0"; a null version clears the answer back to no
        // data.
        upgrade = version == null ? null : m("isForce", force ? "1" : "0", "message", message, "version", version, "versionUrl", versionUrl);
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        // IOExceptions are not caught here and leave after the exchange is closed in finally.
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            // The body is read in full before routing so both Call and putObject work on the same
            // bytes.
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                // The key is the exact method and path; the query string plays no part in choosing
                // a route.
                Route route = routes.get(method + " " + path);
                if (route == null) {
                    send(ex, 404, "text/plain", ("No such endpoint: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Call call = new Call(ex, body);
                Object result;
                // The whole handler runs under the server's monitor, serializing every change to
                // the in-memory store.
                synchronized (this) {
                    result = dispatch(route, call);
                }
                ex.getResponseHeaders().set("Cache-Control", "no-store");
                // API answers always use HTTP 200; success or failure is carried in the envelope's
                // code field.
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT") && path.startsWith("/" + BUCKET + "/")) {
                // PUT under the bucket prefix is an OSS upload and is checked by putObject, not by
                // dispatch.
                putObject(ex, path, body);
            } else if (method.equals("GET") && path.startsWith("/static/") && path.endsWith(".png")) {
                // Achievement and cartoon pictures are drawn on each request rather than stored.
                send(ex, 200, "image/png", png(path));
            } else if (method.equals("GET") || method.equals("HEAD")) {
                // Any other GET or HEAD returns a blob stored earlier by upload or OSS PUT,
                // matched on the exact path.
                Blob blob;
                synchronized (this) {
                    blob = blobs.get(path);
                }
                if (blob == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    // HEAD passes null so only headers are sent.
                    send(ex, 200, blob.type, method.equals("HEAD") ? null : blob.data);
                }
            } else {
                send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            // Closing in finally ends the exchange even when sending failed.
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body; an empty array is treated the same
        // way, so a zero-byte blob is answered with headers only.
        ex.sendResponseHeaders(status, data == null ? -1 : data.length == 0 ? -1 : data.length);
        if (data != null && data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private Object dispatch(Route route, Call call) {
        try {
            String auth = call.header("Authorization");
            // "Bearer " is seven characters long; the token is parsed for every route but checked
            // only for USER and BIND routes.
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            if (route.kind == USER) {
                // A USER route needs a token issued by auth whose account still exists; a deleted
                // account's tokens are removed too, so both give the 401 envelope.
                Long id = token == null ? null : tokens.get(token);
                call.user = id == null ? null : users.get(id);
                if (call.user == null) {
                    return m("code", 401, "msg", "Login expired");
                }
            } else if (route.kind == BIND) {
                // A BIND route needs one of the temporary tokens thirdLogin hands out for an
                // unbound third-party identity; the identity is kept on the call for bind.
                call.bindId = token == null ? null : bindTokens.get(token);
                if (call.bindId == null) {
                    return m("code", 401, "msg", "No third-party login in progress");
                }
            }
            // Whatever the handler returns becomes data, including null, Boolean and JsonObject
            // results.
            return m("code", 200, "msg", "success", "data", route.handler.handle(call));
        } catch (ApiError e) {
            // ApiError carries both the envelope code and its message.
            return m("code", e.code, "msg", e.getMessage());
        } catch (RuntimeException e) {
            // A body or parameter that cannot be read is refused input, not a server fault.
            System.err.println("[ApiServer] " + call.ex.getRequestURI() + ": " + e);
            // Covers JSON that will not parse, numbers that will not convert and wrong JSON types,
            // all answered as code 1001.
            return m("code", 1001, "msg", "Bad request: " + e.getMessage());
        }
    }

    /**
     * Route kinds: PUBLIC needs no token, USER needs a login token, BIND needs a pending
     * third-party token.
     */
    private static final int PUBLIC = 0;
    private static final int USER = 1;
    private static final int BIND = 2;

    private interface Handler {
        Object handle(Call call);
    }

    /**
     * A registered endpoint: which token check dispatch applies and the handler that builds the
     * data.
     */
    private static final class Route {
        final int kind;
        final Handler handler;

        Route(int kind, Handler handler) {
            this.kind = kind;
            this.handler = handler;
        }
    }

    private void on(String method, String path, int kind, Handler handler) {
        // Registering the same method and path again replaces the earlier route.
        routes.put(method + " " + path, new Route(kind, handler));
    }

    /**
     * Codes used in this server: 1001 bad input, 1002 wrong verification code, 1003 wrong
     * password, 1004 already registered, 1005 not found, 1006 not allowed, 1007 not registered;
     * 401 is sent the same way for missing tokens.
     */
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query, body (JSON or multipart) and the caller found from its token. */
    private static final class Call {
        final HttpExchange ex;
        final byte[] body;
        final Map<String, String> query = new HashMap<>();
        JsonObject json;
        /**
         * Filled by dispatch for USER routes; handlers of those routes can rely on it being
         * non-null.
         */
        User user;
        /**
         * Third-party identity such as "qq:..." for BIND routes, set by dispatch.
         */
        String bindId;

        Call(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.body = body;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                // The raw query is split on '&' before each side is decoded, so an encoded '&'
                // inside a value stays part of it.
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    // Pairs without '=' or with an empty name are skipped; a repeated name keeps
                    // its last value.
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String q(String name) {
            return query.get(name);
        }

        /**
         * A missing or empty parameter gives 1001; a value that is not a number throws
         * NumberFormatException, which dispatch also answers with 1001.
         */
        long ql(String name) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(1001, "Missing parameter " + name);
            }
            return Long.parseLong(v);
        }

        /**
         * The default is used only when the parameter is absent or empty, not when it fails to
         * parse.
         */
        int qi(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        JsonObject json() {
            // Parsed once on first use and cached; an empty body counts as an empty object, while
            // a body that is not a JSON object throws and becomes 1001.
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            }
            return json;
        }

        JsonElement get(String key) {
            JsonElement e = json().get(key);
            // A JSON null counts as absent, so every accessor below falls back to its default for
            // it.
            return e == null || e.isJsonNull() ? null : e;
        }

        String s(String key) {
            JsonElement e = get(key);
            // getAsString also turns a JSON number into its text, so numeric fields can be read as
            // strings.
            return e == null ? null : e.getAsString();
        }

        long l(String key) {
            JsonElement e = get(key);
            // A missing key reads as 0, not an error; handlers that need a value check for it
            // themselves.
            return e == null ? 0 : e.getAsLong();
        }

        int i(String key) {
            JsonElement e = get(key);
            return e == null ? 0 : e.getAsInt();
        }

        boolean b(String key) {
            JsonElement e = get(key);
            // A missing key reads as false.
            return e != null && e.getAsBoolean();
        }
    }

    private static String decode(String s) {
        // URLDecoder also turns '+' into a space, as form encoding does.
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * Builds a map from alternating key, value arguments; LinkedHashMap keeps the order of the
     * call, which becomes the JSON field order.
     */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String need(String value, String what) {
        // A blank value counts as missing, and the value returned is trimmed, so " 138 " is used
        // as "138".
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(1001, what + " is required");
        }
        return value.trim();
    }

    private static <T> T found(T value, String what) {
        // Any lookup that finds nothing becomes the 1005 envelope named after the thing sought.
        if (value == null) {
            throw new ApiError(1005, what + " not found");
        }
        return value;
    }

    // ---------------------------------------------------------------- store

    private static final class User {
        long id;
        String areaCode;
        String mobile;
        String password;
        String head;
        String nick;
        String birthday;
        String sex;
        int height;
        float weight;
        String registerType;
        String background;
        long cartoonId;
        /**
         * Time of the newest comment to this user seen on the first page of /api/comment/me; later
         * comments make commentsRead false.
         */
        long commentsSeen;
        /**
         * Seeded with five keys by register; /api/setting/set only overwrites keys already
         * present.
         */
        final JsonObject settings = new JsonObject();
        /**
         * Ids of users whose comments this user's moments refuse.
         */
        final Set<Long> blacklist = new HashSet<>();
    }

    private static final class Moment {
        long id;
        long userId;
        /**
         * Milliseconds since the epoch, strictly rising across all moments (see publish); also the
         * feed's paging cursor.
         */
        long time;
        String content;
        boolean health;
        int type;
        List<String> attachment;
        /**
         * Set only for health moments; its keys are merged into the moment's view.
         */
        Map<String, Object> figures;
    }

    private static final class Like {
        long userId;
        long momentId;
        long time;
    }

    private static final class Comment {
        long id;
        long momentId;
        long userId;
        long time;
        String text;
        /**
         * The three reply fields stay null for a comment on the moment itself.
         */
        Long replyCommentId;
        Long replyUserId;
        String replyNick;
    }

    private static final class Device {
        long id;
        long userId;
        String mac;
        String name;
        String created;
    }

    private static final class Rec {
        long userId;
        /**
         * Together with userId this identifies a session, so a re-upload with the same time
         * replaces it.
         */
        LocalDateTime time;
        int averageBpm;
        int calorie;
        int highBpm;
        int maxJump;
        int number;
        int ropeNumber;
        int sportTime;
    }

    private static final class Plan {
        long id;
        long userId;
        int days;
        int target;
        LocalDate start;
        /**
         * Inclusive last day, start plus days minus one.
         */
        LocalDate end;
        boolean open;
        String cover;
        String title;
        String content;
        String reminder;
        /** Member id to the day the member joined; the owner joins on creation. */
        final Map<Long, LocalDate> members = new LinkedHashMap<>();
    }

    private static final class Clock {
        long id;
        long planId;
        long userId;
        /**
         * At most one clock-in per plan, member and date; a new one for the same day replaces the
         * old.
         */
        LocalDate date;
        int type;
        String url;
    }

    private static final class Blob {
        final byte[] data;
        final String type;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private long nextId() {
        // Not synchronized itself; every caller runs inside a handler under the monitor.
        return seq++;
    }

    private User user(long id) {
        return found(users.get(id), "User");
    }

    private User byMobile(String mobile) {
        // Linear scan; the first account in registration order with the mobile wins.
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // account and registration
        on("POST", "/api/register/sms", PUBLIC, c -> {
            // Registration codes are only sent to mobiles with no account yet.
            String mobile = need(c.s("mobile"), "Mobile");
            if (byMobile(mobile) != null) {
                throw new ApiError(1004, "This mobile is already registered");
            }
            // The area code is only written to the log line; codes are kept by purpose and mobile
            // alone.
            return sendCode("register", c.s("areaCode"), mobile);
        });
        // Retrofit resolves " /api/register/sms/check" like any relative URL: the leading space is
        // dropped, so this path arrives.
        on("POST", "/api/register/sms/check", PUBLIC, c -> checkCode("register", c.s("mobile"), c.s("verifyCode")));
        // Registration checks the mobile is free and the code is right, creates the account, then
        // removes the code so it cannot be used twice, and logs the new user in.
        on("POST", "/api/register/account", PUBLIC, c -> {
            String mobile = need(c.s("mobile"), "Mobile");
            if (byMobile(mobile) != null) {
                throw new ApiError(1004, "This mobile is already registered");
            }
            checkCode("register", mobile, c.s("verifyCode"));
            User u = register(c, mobile, "mobile_pwd");
            codes.remove("register:" + mobile);
            return auth(u);
        });
        on("POST", "/api/account/loginByPassword", PUBLIC, c -> {
            User u = byMobile(need(c.s("mobile"), "Mobile"));
            // The same 1003 answer is given for an unknown mobile and for a wrong password.
            if (u == null || u.password == null || !u.password.equals(need(c.s("password"), "Password"))) {
                throw new ApiError(1003, "Wrong mobile or password");
            }
            return auth(u);
        });
        on("POST", "/api/account/sms", PUBLIC, c -> {
            String mobile = need(c.s("mobile"), "Mobile");
            if (byMobile(mobile) == null) {
                throw new ApiError(1007, "This mobile is not registered");
            }
            return sendCode("login", c.s("areaCode"), mobile);
        });
        on("POST", "/api/account/loginBySms", PUBLIC, c -> {
            String mobile = need(c.s("mobile"), "Mobile");
            // The code is checked before the account is looked up, so an unknown mobile without a
            // code gets 1002.
            checkCode("login", mobile, c.s("verifyCode"));
            User u = byMobile(mobile);
            if (u == null) {
                throw new ApiError(1007, "This mobile is not registered");
            }
            codes.remove("login:" + mobile);
            return auth(u);
        });
        on("POST", "/api/account/forgetPassword/sms", PUBLIC, c -> {
            String mobile = need(c.s("mobile"), "Mobile");
            if (byMobile(mobile) == null) {
                throw new ApiError(1007, "This mobile is not registered");
            }
            return sendCode("password", c.s("areaCode"), mobile);
        });
        // Only validates the code; it stays stored until /api/account/forgetPassword uses and
        // removes it.
        on("POST", "/api/account/forgetPassword/check", PUBLIC, c -> checkCode("password", c.s("mobile"), c.s("verifyCode")));
        on("POST", "/api/account/forgetPassword", PUBLIC, c -> {
            String mobile = need(c.s("mobile"), "Mobile");
            checkCode("password", mobile, c.s("verifyCode"));
            found(byMobile(mobile), "Account").password = need(c.s("password"), "Password");
            codes.remove("password:" + mobile);
            return true;
        });
        // A QQ identity is keyed by the access token the app sends.
        on("POST", "/api/account/qq", PUBLIC, c -> thirdLogin("qq:" + need(c.s("accessToken"), "Access token")));
        // A WeChat identity prefers openid and falls back to accessToken when openid is missing.
        on("POST", "/api/account/weChat", PUBLIC, c -> thirdLogin("wechat:"
                + need(c.s("openid") != null ? c.s("openid") : c.s("accessToken"), "Open id")));
        // Unlike the other SMS routes this one sends to any mobile, registered or not.
        on("POST", "/api/user/bind/sms", BIND, c -> sendCode("bind", c.s("areaCode"), need(c.s("mobile"), "Mobile")));
        on("POST", "/api/user/bind/check", BIND, c -> {
            String mobile = need(c.s("mobile"), "Mobile");
            checkCode("bind", mobile, c.s("verifyCode"));
            // An existing account is bound at once and the code is used up; for a new mobile the
            // code stays for the next step.
            User u = byMobile(mobile);
            if (u == null) {
                // No account yet: the app registers one through /api/account/bind with this code.
                return m("id", 0L, "isBind", false);
            }
            codes.remove("bind:" + mobile);
            return bind(c, u);
        });
        on("POST", "/api/account/bind", BIND, c -> {
            String mobile = need(c.s("mobile"), "Mobile");
            checkCode("bind", mobile, c.s("verifyCode"));
            User u = byMobile(mobile);
            if (u == null) {
                // registerType defaults to the identity's prefix, so "qq:abc" gives "qq"; register
                // still requires a password in the body.
                u = register(c, mobile, c.s("registerType") != null ? c.s("registerType") : c.bindId.substring(0, c.bindId.indexOf(':')));
            }
            codes.remove("bind:" + mobile);
            Map<String, Object> vo = bind(c, u);
            // This route answers with userId and the two tokens instead of the id and isBind
            // fields bind builds.
            return m("userId", u.id, "accessToken", vo.get("accessToken"), "refreshToken", vo.get("refreshToken"));
        });
        on("POST", "/api/account/logout", USER, c -> {
            String auth = c.header("Authorization");
            // Only the presented token is dropped; other tokens of the same user stay valid.
            tokens.remove(auth.substring(7).trim());
            return true;
        });

        // user
        on("GET", "/api/user/sms", USER, c -> sendCode("delete", c.user.areaCode, c.user.mobile));
        on("GET", "/api/user/del", USER, c -> {
            // Being a GET route, the code comes from the query string.
            checkCode("delete", c.user.mobile, c.q("verifyCode"));
            codes.remove("delete:" + c.user.mobile);
            // deleteUser also removes this token, so later calls with it get 401.
            deleteUser(c.user.id);
            return true;
        });
        on("GET", "/api/user/achieve", USER, c -> achieve(c.user.id));
        // user() gives 1005 for an id with no account.
        on("GET", "/api/user/achieve/other", USER, c -> achieve(user(c.ql("userId")).id));
        on("GET", "/api/user/video/download", USER, c -> {
            // Reads the target author's settings, not the caller's.
            JsonElement forbid = user(c.ql("userId")).settings.get("downloadVideo");
            // downloadVideo true is the author's "no downloads" switch (the settings screen shows it inverted).
            return forbid == null || forbid.isJsonNull() || !forbid.getAsBoolean();
        });
        on("GET", "/api/user/get", USER, c -> userInfo(c.user));
        on("POST", "/api/user/set", USER, c -> {
            User u = c.user;
            // Each field changes only when present in the body; absent fields keep their values.
            u.head = c.s("head") != null ? c.s("head") : u.head;
            u.nick = c.s("nick") != null ? c.s("nick") : u.nick;
            u.birthday = c.s("birthday") != null ? c.s("birthday") : u.birthday;
            u.sex = c.s("sex") != null ? c.s("sex") : u.sex;
            u.height = c.get("height") != null ? c.i("height") : u.height;
            u.weight = c.get("weight") != null ? c.get("weight").getAsFloat() : u.weight;
            return userInfo(u);
        });
        on("GET", "/api/setting/get", USER, c -> c.user.settings);
        on("POST", "/api/setting/set", USER, c -> {
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                // Keys the account does not already have and null values are ignored, so this
                // route can change but never add settings.
                if (c.user.settings.has(e.getKey()) && !e.getValue().isJsonNull()) {
                    c.user.settings.add(e.getKey(), e.getValue());
                }
            }
            return c.user.settings;
        });
        on("GET", "/api/setting/cartoon", USER, c -> look(c.user));
        on("POST", "/api/setting/cartoon", USER, c -> {
            // A missing cartoonId reads as 0, which clears the cartoon (cartoonUrl gives null).
            c.user.cartoonId = c.l("cartoonId");
            return look(c.user);
        });
        on("POST", "/api/user/setPassword", USER, c -> {
            // The old password is checked only when the account has one.
            if (c.user.password != null && !c.user.password.equals(need(c.s("oldPassword"), "Old password"))) {
                throw new ApiError(1003, "Wrong password");
            }
            c.user.password = need(c.s("password"), "Password");
            return true;
        });
        on("GET", "/api/setting/moment/background", USER, c -> c.user.background);
        // The assignment's value, the trimmed new background, becomes the response data.
        on("POST", "/api/setting/moment/background", USER, c -> c.user.background = need(c.s("momentBackground"), "Background"));
        on("GET", "/api/user/moment", USER, c -> {
            User u = user(c.ql("id"));
            return m("id", u.id, "nick", u.nick, "head", u.head, "momentBackground", u.background);
        });

        // moments, likes, comments, blacklist
        on("GET", "/api/moment/me", USER, c -> myWorks(c));
        // Counts for the caller: comments and likes by others on their content, their own likes
        // and their moments.
        on("GET", "/api/moment/my/statistics", USER, c -> {
            long me = c.user.id;
            List<Comment> toMe = commentsToMe(me);
            return m("comments", toMe.size(),
                    "commentsRead", toMe.stream().noneMatch(x -> x.time > c.user.commentsSeen),
                    "likes", likesOnMine(me).size(),
                    "likesByMe", likes.stream().filter(l -> l.userId == me).count(),
                    "moment", moments.stream().filter(x -> x.userId == me).count());
        });
        // A null author means moments of every user.
        on("GET", "/api/moment/list", USER, c -> feed(c, null));
        on("GET", "/api/moment/list/me", USER, c -> feed(c, user(c.ql("userId")).id));
        on("GET", "/api/moment/detail", USER, c -> momentVO(moment(c.ql("id")), c.user));
        on("POST", "/api/moment/set", USER, c -> publish(c));
        on("GET", "/api/moment/del", USER, c -> {
            Moment mo = moment(c.ql("id"));
            if (mo.userId != c.user.id) {
                throw new ApiError(1006, "Only the author can delete this moment");
            }
            // Deleting a moment also drops its likes and comments.
            moments.remove(mo);
            likes.removeIf(l -> l.momentId == mo.id);
            comments.removeIf(x -> x.momentId == mo.id);
            return true;
        });
        // Likes the caller gave, newest first, each shown with the moment's author.
        on("GET", "/api/likes/me", USER, c -> page(c, likes.stream().filter(l -> l.userId == c.user.id)
                .sorted(Comparator.comparingLong((Like l) -> l.time).reversed()).collect(Collectors.toList()),
                l -> likeMessage(l, moment(l.momentId).userId)));
        // Likes others gave on the caller's moments, each shown with the liker.
        on("GET", "/api/likes/moment", USER, c -> page(c, likesOnMine(c.user.id), l -> likeMessage(l, l.userId)));
        on("GET", "/api/comment/me", USER, c -> {
            List<Comment> toMe = commentsToMe(c.user.id);
            // Only a request for the first page marks comments as read; with no comments
            // commentsSeen stays as it was.
            if (c.qi("pageNum", 1) <= 1) {
                c.user.commentsSeen = toMe.stream().mapToLong(x -> x.time).max().orElse(c.user.commentsSeen);
            }
            return page(c, toMe, x -> {
                Map<String, Object> vo = replyVO(x);
                vo.put("attachment", attachments(moment(x.momentId).attachment));
                return vo;
            });
        });
        on("POST", "/api/likes/set", USER, c -> {
            Moment mo = moment(c.l("momentId"));
            // Any earlier like by the caller is removed first, so like=false unlikes and like=true
            // never adds a second like.
            likes.removeIf(l -> l.userId == c.user.id && l.momentId == mo.id);
            if (c.b("like")) {
                Like l = new Like();
                l.userId = c.user.id;
                l.momentId = mo.id;
                l.time = System.currentTimeMillis();
                likes.add(l);
            }
            return true;
        });
        on("GET", "/api/comment/list", USER, c -> page(c, commentsOf(moment(c.ql("id")).id), this::replyVO));
        on("POST", "/api/comment/set", USER, c -> {
            Moment mo = moment(c.l("momentId"));
            // A caller in the moment author's blacklist cannot comment there.
            if (users.get(mo.userId).blacklist.contains(c.user.id)) {
                throw new ApiError(1006, "The author does not accept your replies");
            }
            Comment x = new Comment();
            x.id = nextId();
            x.momentId = mo.id;
            x.userId = c.user.id;
            x.time = System.currentTimeMillis();
            x.text = need(c.s("comment"), "Comment");
            // For a reply, replyCommentId must name an existing comment; replyUserId defaults to
            // that comment's writer and replyNick to that user's nick.
            if (c.get("replyCommentId") != null) {
                Comment to = comments.stream().filter(y -> y.id == c.l("replyCommentId")).findFirst().orElse(null);
                x.replyCommentId = found(to, "Comment").id;
                x.replyUserId = c.get("replyUserId") != null ? c.l("replyUserId") : to.userId;
                x.replyNick = c.s("replyNick") != null ? c.s("replyNick") : user(x.replyUserId).nick;
            }
            comments.add(x);
            return x.id;
        });
        on("POST", "/api/comment/del", USER, c -> {
            long id = c.ql("id");
            // The comment's writer or the moment's author may delete it; replies to it are left in
            // place.
            Comment x = found(comments.stream().filter(y -> y.id == id).findFirst().orElse(null), "Comment");
            if (x.userId != c.user.id && moment(x.momentId).userId != c.user.id) {
                throw new ApiError(1006, "Only the writer or the moment's author can delete this comment");
            }
            return comments.remove(x);
        });
        // Whether the caller has blacklisted the given user.
        on("GET", "/api/black/forbidden", USER, c -> c.user.blacklist.contains(c.ql("userId")));
        on("POST", "/api/black/set", USER, c -> {
            // user() makes sure the blacklisted id belongs to an existing account.
            c.user.blacklist.add(user(c.l("blackUserId")).id);
            return true;
        });
        on("POST", "/api/black/del", USER, c -> {
            c.user.blacklist.remove(c.l("blackUserId"));
            return true;
        });

        // devices
        on("GET", "/api/device/list", USER, c -> devices.stream().filter(d -> d.userId == c.user.id)
                .map(d -> m("id", d.id, "deviceMac", d.mac, "deviceName", d.name, "createdTime", d.created))
                .collect(Collectors.toList()));
        on("POST", "/api/device/set", USER, c -> {
            String mac = need(c.s("deviceMac"), "Device MAC");
            // A device is identified per user by its MAC, so sending the same MAC again only
            // renames it and keeps its id and creation time.
            Device d = device(c.user.id, mac);
            if (d == null) {
                d = new Device();
                d.id = nextId();
                d.userId = c.user.id;
                d.mac = mac;
                d.created = LocalDateTime.now().format(TIME);
                devices.add(d);
            }
            // The name defaults to the MAC.
            d.name = c.s("deviceName") != null ? c.s("deviceName") : mac;
            return true;
        });
        on("POST", "/api/device/update", USER, c -> {
            // A missing MAC or one the caller does not own gives 1005.
            found(device(c.user.id, c.s("deviceMac")), "Device").name = need(c.s("deviceName"), "Device name");
            return true;
        });
        on("GET", "/api/device/del", USER, c -> {
            long id = c.ql("id");
            // Only the caller's own devices can be removed; any other id gives 1005.
            if (!devices.removeIf(d -> d.id == id && d.userId == c.user.id)) {
                throw new ApiError(1005, "Device not found");
            }
            return true;
        });

        // skip records, statistics, ranking
        on("POST", "/api/record/set", USER, c -> {
            // The body carries a recordReqs array; each element becomes one session of the caller.
            JsonElement list = found(c.get("recordReqs"), "recordReqs");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Rec r = new Rec();
                r.userId = c.user.id;
                // recordTime is required per element; a missing one aborts the whole call, but
                // sessions earlier in the array are already stored.
                r.time = parseTime(need(o.has("recordTime") && !o.get("recordTime").isJsonNull() ? o.get("recordTime").getAsString() : null, "recordTime"));
                r.averageBpm = intOf(o, "averageBpm");
                r.calorie = intOf(o, "calorie");
                r.highBpm = intOf(o, "highBpm");
                r.maxJump = intOf(o, "maxJump");
                r.number = intOf(o, "number");
                r.ropeNumber = intOf(o, "ropeNumber");
                r.sportTime = intOf(o, "sportTime");
                // A session uploaded again (same user and time) replaces the earlier copy.
                records.removeIf(x -> x.userId == r.userId && x.time.equals(r.time));
                records.add(r);
            }
            return true;
        });
        on("POST", "/api/record/share", USER, c -> {
            // Only checks that the caller has at least one session.
            found(lastRecord(c.user.id), "Record");
            return true;
        });
        on("GET", "/api/record/today", USER, c -> today(c.user));
        on("GET", "/api/record/last", USER, c -> {
            Rec r = lastRecord(c.user.id);
            if (r == null) {
                // With no session at all the data is null.
                return null;
            }
            Map<String, Object> vo = m("recordTime", r.time.format(TIME), "cartoonUrl", cartoonUrl(c.user));
            // The newest session's figures, without the session count.
            vo.putAll(agg(List.of(r)));
            vo.remove("frequency");
            return vo;
        });
        on("GET", "/api/statistics/days", USER, c -> {
            // Only the first ten characters, the date, are used, so a full date-time is accepted;
            // both ends are inclusive.
            LocalDate start = LocalDate.parse(need(c.q("start"), "start").substring(0, 10));
            LocalDate end = LocalDate.parse(need(c.q("end"), "end").substring(0, 10));
            Map<String, List<Rec>> byDay = recs(c.user.id).stream()
                    .filter(r -> !r.time.toLocalDate().isBefore(start) && !r.time.toLocalDate().isAfter(end))
                    .collect(Collectors.groupingBy(r -> r.time.toLocalDate().toString(), TreeMap::new, Collectors.toList()));
            return byDay.entrySet().stream().map(e -> {
                Map<String, Object> vo = m("userId", c.user.id, "days", e.getKey());
                vo.putAll(agg(e.getValue()));
                return vo;
            }).collect(Collectors.toList());
        });
        on("GET", "/api/statistics/years", USER, c -> recs(c.user.id).stream()
                .collect(Collectors.groupingBy(r -> String.valueOf(r.time.getYear()), TreeMap::new, Collectors.toList()))
                .entrySet().stream().map(e -> {
                    Map<String, Object> vo = m("userId", c.user.id, "years", e.getKey());
                    vo.putAll(agg(e.getValue()));
                    return vo;
                }).collect(Collectors.toList()));
        on("POST", "/api/ranking/get", USER, c -> {
            List<Map<String, Object>> ranking = ranking();
            // A caller with no sessions is not ranked and gets their own entry with null ranking
            // and totalNumber.
            Map<String, Object> mine = ranking.stream().filter(x -> (long) x.get("userId") == c.user.id).findFirst()
                    .orElse(m("userId", c.user.id, "head", c.user.head, "nick", c.user.nick, "ranking", null, "totalNumber", null));
            // The list is cut to the first 100 places.
            return m("rankingDetail", mine, "ranking", ranking.subList(0, Math.min(100, ranking.size())));
        });
        on("GET", "/api/ranking/user", USER, c -> {
            User u = user(c.ql("userId"));
            // All-time figures of the user, plus their running or next plan when there is one.
            Map<String, Object> a = agg(recs(u.id));
            Plan p = currentPlan(u.id);
            return m("userId", u.id, "nick", u.nick, "head", u.head, "cartoonUrl", cartoonUrl(u),
                    "averageBpm", a.get("averageBpm"), "calorie", a.get("calorie"), "frequency", a.get("frequency"),
                    "maxJump", a.get("maxJump"), "number", a.get("number"), "sportTime", a.get("sportTime"),
                    "planId", p == null ? 0L : p.id, "title", p == null ? null : p.title,
                    "cover", p == null ? null : p.cover, "memberNumber", p == null ? 0 : p.members.size());
        });

        // files
        on("POST", "/api/file/head", PUBLIC, c -> store(multipart(c, "file").get(0)));
        on("POST", "/api/file/moment", USER, c -> store(multipart(c, "file").get(0)));
        // Every part named "files" is stored, and the URLs come back in upload order.
        on("POST", "/api/file/moments", USER, c -> multipart(c, "files").stream().map(this::store).collect(Collectors.toList()));
        on("GET", "/api/file/oss", USER, c -> {
            // The key id and security token are kept so putObject can accept uploads signed with
            // them; the secret handed out is not kept.
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
            String securityToken = UUID.randomUUID().toString();
            ossKeys.put(keyId, securityToken);
            // endpoint and bucket are extra to AliFileTokenBean: where this server takes the objects.
            return m("accessKeyId", keyId, "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "expiration", Instant.now().getEpochSecond() + 3600, "securityToken", securityToken,
                    "endpoint", baseUrl.substring(0, baseUrl.length() - 1), "bucket", BUCKET);
        });

        // plans
        on("GET", "/api/plan/list", USER, c -> plans.stream().filter(p -> p.open)
                .sorted(Comparator.comparingLong((Plan p) -> p.id).reversed()).map(this::planSimple).collect(Collectors.toList()));
        // Every plan the caller belongs to, closed ones included.
        on("GET", "/api/plan/my/list", USER, c -> plans.stream().filter(p -> p.members.containsKey(c.user.id))
                .sorted(Comparator.comparingLong((Plan p) -> p.id).reversed()).map(this::planSimple).collect(Collectors.toList()));
        on("GET", "/api/plan/progress", USER, c -> {
            Plan p = currentPlan(c.user.id);
            return p == null ? null : planVO(p);
        });
        on("POST", "/api/plan/set", USER, c -> {
            Plan p = new Plan();
            p.id = nextId();
            p.userId = c.user.id;
            // savePlan validates and fills the plan before it is added, so a refused plan leaves
            // no trace, though its id is already used.
            savePlan(c, p);
            // The owner becomes the first member, joined today.
            p.members.put(c.user.id, LocalDate.now());
            plans.add(p);
            return true;
        });
        on("POST", "/api/plan/update", USER, c -> {
            Plan p = plan(c.l("id"));
            if (p.userId != c.user.id) {
                throw new ApiError(1006, "Only the owner can change this plan");
            }
            // Members and clock-ins are kept; start and end are recomputed from the new values.
            savePlan(c, p);
            return planVO(p);
        });
        on("GET", "/api/plan/detail", USER, c -> planVO(plan(c.ql("id"))));
        on("GET", "/api/plan/time", USER, c -> {
            Plan p = plan(c.ql("id"));
            // member() refuses callers who have not joined with 1006.
            LocalDate joined = member(p, c.user.id);
            List<Map<String, Object>> days = new ArrayList<>();
            // One entry per day from the caller's start to the earlier of plan end and today, each
            // with that day's clock-in id or null; a plan started two days ago gives three
            // entries, and one not yet started gives none.
            for (LocalDate d = memberStart(p, c.user.id); !d.isAfter(p.end) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
                LocalDate day = d;
                Clock k = clocks.stream().filter(x -> x.planId == p.id && x.userId == c.user.id && x.date.equals(day)).findFirst().orElse(null);
                days.add(m("days", d.toString(), "id", k == null ? null : k.id));
            }
            return m("joinTime", joined.toString(), "sportDate", days);
        });
        on("GET", "/api/plan/me", USER, c -> {
            Plan p = plan(c.ql("id"));
            return m("id", p.id, "userId", p.userId, "isJoin", p.members.containsKey(c.user.id),
                    "memberNumber", p.members.size(), "status", status(p), "days", p.days, "targetNumber", p.target,
                    "startTime", p.start.toString(), "endTime", p.end.toString(), "overTime", p.end.toString(),
                    "title", p.title, "cover", p.cover, "content", p.content);
        });
        on("GET", "/api/plan/join", USER, c -> {
            Plan p = plan(c.ql("id"));
            // A finished plan (status 3) cannot be joined, and a closed plan only by its owner.
            if (status(p) == 3) {
                throw new ApiError(1006, "This plan is over");
            }
            if (!p.open && p.userId != c.user.id) {
                throw new ApiError(1006, "This plan is not open");
            }
            // Joining again keeps the first joining date.
            p.members.putIfAbsent(c.user.id, LocalDate.now());
            return true;
        });
        on("GET", "/api/plan/quit", USER, c -> {
            Plan p = plan(c.ql("id"));
            // Non-members get 1006 before anything is removed.
            member(p, c.user.id);
            if (p.userId == c.user.id) {
                // The owner leaving ends the plan for everyone.
                plans.remove(p);
                clocks.removeIf(k -> k.planId == p.id);
            } else {
                p.members.remove(c.user.id);
                clocks.removeIf(k -> k.planId == p.id && k.userId == c.user.id);
            }
            return true;
        });
        on("GET", "/api/member/list", USER, c -> {
            Plan p = plan(c.ql("planId"));
            // Members in joining order, since members is a LinkedHashMap.
            return page(c, new ArrayList<>(p.members.keySet()), id -> {
                User u = users.get(id);
                return m("userId", id, "nick", u.nick, "head", u.head, "createdTime", p.members.get(id).toString(),
                        "startTime", memberStart(p, id).toString(), "overTime", p.end.toString());
            });
        });
        on("GET", "/api/clock/list", USER, c -> {
            Plan p = plan(c.ql("planId"));
            // The owner comes first, then the caller, then the others in joining order.
            List<Long> order = new ArrayList<>(p.members.keySet());
            // The sort is stable, so the other members keep their joining order.
            order.sort(Comparator.comparingInt(id -> id == p.userId ? 0 : id == c.user.id ? 1 : 2));
            return page(c, order, id -> planContent(p, id));
        });
        on("POST", "/api/clock/set", USER, c -> {
            Plan p = plan(c.l("planId"));
            member(p, c.user.id);
            // The date must lie between the caller's start and the earlier of plan end and today.
            LocalDate day = LocalDate.parse(need(c.s("clockDate"), "Clock date").substring(0, 10));
            if (day.isBefore(memberStart(p, c.user.id)) || day.isAfter(p.end) || day.isAfter(LocalDate.now())) {
                throw new ApiError(1001, "The clock date is outside the plan");
            }
            // An earlier clock-in of the same day is replaced; the new one gets a fresh id.
            clocks.removeIf(k -> k.planId == p.id && k.userId == c.user.id && k.date.equals(day));
            Clock k = new Clock();
            k.id = nextId();
            k.planId = p.id;
            k.userId = c.user.id;
            k.date = day;
            // A missing attachmentType reads as 0.
            k.type = c.i("attachmentType");
            k.url = need(c.s("attachmentUrl"), "Attachment");
            clocks.add(k);
            return true;
        });

        // upgrade
        on("GET", "/api/upgrade/check", PUBLIC, c -> upgrade);
    }

    // ---------------------------------------------------------------- accounts

    private boolean sendCode(String purpose, String areaCode, String mobile) {
        // Four digits, zero-padded, so 7 becomes "0007".
        String code = String.format("%04d", random.nextInt(10000));
        // Overwrites any earlier code for the same purpose and mobile, so only the latest one
        // works.
        codes.put(purpose + ":" + mobile, code);
        String line = "SMS to " + mobile + ": verification code " + code + " (" + purpose
                + (areaCode == null ? "" : ", area code " + areaCode) + ")";
        log.add(line);
        System.out.println("[ApiServer] " + line);
        return true;
    }

    private boolean checkCode(String purpose, String mobile, String code) {
        // The code must match the stored string exactly, and codes of one purpose never pass
        // another purpose's check.
        if (mobile == null || code == null || !code.equals(codes.get(purpose + ":" + mobile))) {
            throw new ApiError(1002, "Wrong verification code");
        }
        return true;
    }

    private User register(Call c, String mobile, String type) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.areaCode = c.s("areaCode");
        // A password is required here for every account, including ones created through a
        // third-party bind.
        u.password = need(c.s("password"), "Password");
        u.head = c.s("head");
        u.nick = c.s("nick");
        u.birthday = c.s("birthday");
        u.sex = c.s("sex");
        u.height = c.i("height");
        u.weight = c.get("weight") == null ? 0f : c.get("weight").getAsFloat();
        u.registerType = type;
        // These five keys are the only settings /api/setting/set can change later.
        u.settings.addProperty("appleHealth", false);
        u.settings.addProperty("downloadVideo", false);
        u.settings.addProperty("likesNotice", true);
        u.settings.addProperty("replyNotice", true);
        u.settings.addProperty("wifiAutoplay", true);
        users.put(u.id, u);
        return u;
    }

    private Map<String, Object> auth(User u) {
        // Each login issues a new access token and leaves older ones valid; the refresh token is
        // returned but not stored.
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, u.id);
        return m("userId", u.id, "accessToken", access, "refreshToken", refresh);
    }

    private Map<String, Object> thirdLogin(String identity) {
        Long id = thirdIds.get(identity);
        // A bound identity whose account still exists logs straight in.
        if (id != null && users.containsKey(id)) {
            Map<String, Object> a = auth(users.get(id));
            return m("id", id, "isBind", true, "accessToken", a.get("accessToken"), "refreshToken", a.get("refreshToken"));
        }
        // Otherwise a temporary token is issued that only BIND routes accept, mapped to the
        // identity until bind.
        String access = UUID.randomUUID().toString().replace("-", "");
        bindTokens.put(access, identity);
        return m("id", 0L, "isBind", false, "accessToken", access, "refreshToken", UUID.randomUUID().toString().replace("-", ""));
    }

    /** Ties the caller's third-party identity to the account and logs it in. */
    private Map<String, Object> bind(Call c, User u) {
        // Replaces any earlier binding of the identity, then drops every pending token for it, so
        // the bind token stops working.
        thirdIds.put(c.bindId, u.id);
        bindTokens.values().removeIf(c.bindId::equals);
        Map<String, Object> a = auth(u);
        return m("id", u.id, "isBind", true, "accessToken", a.get("accessToken"), "refreshToken", a.get("refreshToken"));
    }

    private Map<String, Object> userInfo(User u) {
        return m("id", u.id, "head", u.head, "mobile", u.mobile, "nick", u.nick, "birthday", u.birthday, "sex", u.sex,
                "height", u.height, "weight", u.weight, "bind", thirdIds.containsValue(u.id), "registerType", u.registerType);
    }

    private Map<String, Object> look(User u) {
        return m("cartoonId", u.cartoonId, "cartoonUrl", cartoonUrl(u));
    }

    private String cartoonUrl(User u) {
        // A cartoonId of 3 gives baseUrl + "static/cartoon-3.png", drawn by png(); 0 or less gives
        // null.
        return u.cartoonId > 0 ? baseUrl + "static/cartoon-" + u.cartoonId + ".png" : null;
    }

    private void deleteUser(long id) {
        // Removes the account and everything that hangs on it: tokens, third-party bindings, its
        // moments with their likes and comments, its likes and comments elsewhere, devices,
        // sessions, plans it owns with all their clock-ins, its memberships and clock-ins, and its
        // place in blacklists.
        users.remove(id);
        tokens.values().removeIf(v -> v == id);
        thirdIds.values().removeIf(v -> v == id);
        Set<Long> gone = moments.stream().filter(x -> x.userId == id).map(x -> x.id).collect(Collectors.toSet());
        moments.removeIf(x -> x.userId == id);
        likes.removeIf(l -> l.userId == id || gone.contains(l.momentId));
        comments.removeIf(x -> x.userId == id || gone.contains(x.momentId));
        devices.removeIf(d -> d.userId == id);
        records.removeIf(r -> r.userId == id);
        Set<Long> ended = plans.stream().filter(p -> p.userId == id).map(p -> p.id).collect(Collectors.toSet());
        plans.removeIf(p -> p.userId == id);
        plans.forEach(p -> p.members.remove(id));
        clocks.removeIf(k -> k.userId == id || ended.contains(k.planId));
        users.values().forEach(u -> u.blacklist.remove(id));
    }

    // ---------------------------------------------------------------- moments

    private Moment moment(long id) {
        // Linear search; an unknown id gives 1005.
        return found(moments.stream().filter(x -> x.id == id).findFirst().orElse(null), "Moment");
    }

    private Object publish(Call c) {
        Moment mo = new Moment();
        mo.id = nextId();
        mo.userId = c.user.id;
        // Strictly rising times, so the feed's time cursor never skips a moment.
        mo.time = lastMomentTime = Math.max(System.currentTimeMillis(), lastMomentTime + 1);
        mo.content = c.s("content");
        mo.health = c.b("health");
        mo.type = c.i("attachmentType");
        mo.attachment = new ArrayList<>();
        if (c.get("attachment") != null) {
            for (JsonElement e : c.get("attachment").getAsJsonArray()) {
                mo.attachment.add(e.getAsString());
            }
        }
        // A moment needs text or at least one attachment.
        if (mo.attachment.isEmpty() && (mo.content == null || mo.content.isEmpty())) {
            throw new ApiError(1001, "A moment needs content or an attachment");
        }
        if (mo.health) {
            // A health moment carries the author's figures of the day it is published.
            Map<String, Object> today = agg(recsOn(c.user.id, LocalDate.now()));
            mo.figures = m("sportType", 1, "sportDays", streak(c.user.id), "cartoonUrl", cartoonUrl(c.user),
                    "averageBpm", today.get("averageBpm"), "highBpm", today.get("highBpm"), "calorie", today.get("calorie"),
                    "number", today.get("number"), "sportTime", today.get("sportTime"));
        }
        moments.add(mo);
        return momentVO(mo, c.user);
    }

    private List<Map<String, Object>> feed(Call c, Long userId) {
        // No or non-positive time starts from the newest moment; otherwise only moments strictly
        // older than time are returned, so the client passes the createdTime of the last moment it
        // has.
        long time = c.q("time") == null || c.q("time").isEmpty() ? 0 : Long.parseLong(c.q("time"));
        return moments.stream()
                .filter(x -> (userId == null || x.userId == userId) && (time <= 0 || x.time < time))
                .sorted(Comparator.comparingLong((Moment x) -> x.time).reversed())
                .limit(FEED_SIZE).map(x -> momentVO(x, c.user)).collect(Collectors.toList());
    }

    private Map<String, Object> momentVO(Moment mo, User viewer) {
        // viewer decides isLike; each moment view also embeds all of its comments.
        User a = users.get(mo.userId);
        List<Comment> cs = commentsOf(mo.id);
        Map<String, Object> vo = m("id", mo.id, "userId", mo.userId, "nick", a.nick, "head", a.head,
                "createdTime", mo.time, "content", mo.content, "attachmentType", mo.type,
                "attachment", attachments(mo.attachment), "health", mo.health,
                "likesNumber", likes.stream().filter(l -> l.momentId == mo.id).count(),
                "like", m("isLike", likes.stream().anyMatch(l -> l.momentId == mo.id && l.userId == viewer.id)),
                "commentNumber", cs.size(),
                "comments", cs.stream().map(this::replyVO).collect(Collectors.toList()));
        if (mo.figures != null) {
            // Health figures are merged at the top level of the view, beside the moment's own
            // fields.
            vo.putAll(mo.figures);
        }
        return vo;
    }

    private static List<Map<String, Object>> attachments(List<String> urls) {
        return urls.stream().map(u -> m("attachmentUrl", u)).collect(Collectors.toList());
    }

    private List<Comment> commentsOf(long momentId) {
        // Chronological, with the id breaking ties between comments of the same millisecond.
        return comments.stream().filter(x -> x.momentId == momentId)
                .sorted(Comparator.comparingLong((Comment x) -> x.time).thenComparingLong(x -> x.id)).collect(Collectors.toList());
    }

    private Map<String, Object> replyVO(Comment x) {
        User u = users.get(x.userId);
        // replyHead comes from the user record, while replyNick is the name stored with the
        // comment.
        User to = x.replyUserId == null ? null : users.get(x.replyUserId);
        return m("id", x.id, "momentId", x.momentId, "comment", x.text, "createdTime", x.time,
                "commentUserId", x.userId, "commentHead", u.head, "commentNick", u.nick,
                "replyCommentId", x.replyCommentId, "replyUserId", x.replyUserId,
                "replyHead", to == null ? null : to.head, "replyNick", x.replyNick);
    }

    /** Comments by others on my moments, and replies by others to my comments; newest first. */
    private List<Comment> commentsToMe(long me) {
        // A reply counts for the user replied to, a plain comment for the moment's author, and the
        // caller's own comments never count; so a reply from B to C on A's moment reaches C, not
        // A.
        return comments.stream().filter(x -> x.userId != me
                        && (x.replyUserId != null ? x.replyUserId == me : moment(x.momentId).userId == me))
                .sorted(Comparator.comparingLong((Comment x) -> x.time).thenComparingLong(x -> x.id).reversed())
                .collect(Collectors.toList());
    }

    /** Likes by others on my moments; newest first. */
    private List<Like> likesOnMine(long me) {
        // The caller's own likes on their moments are left out.
        return likes.stream().filter(l -> l.userId != me && moment(l.momentId).userId == me)
                .sorted(Comparator.comparingLong((Like l) -> l.time).reversed()).collect(Collectors.toList());
    }

    /** A like as a message: the moment's id and media, and the person shown (liker or author). */
    private Map<String, Object> likeMessage(Like l, long shownUserId) {
        Moment mo = moment(l.momentId);
        User u = users.get(shownUserId);
        return m("id", mo.id, "createdTime", l.time, "userId", u.id, "head", u.head, "nick", u.nick,
                "likesNumber", likes.stream().filter(x -> x.momentId == mo.id).count(),
                "attachmentType", mo.type, "attachment", attachments(mo.attachment));
    }

    /** My moments, newest first, paged by moment and grouped by month on each page. */
    private Map<String, Object> myWorks(Call c) {
        List<Moment> mine = moments.stream().filter(x -> x.userId == c.user.id)
                .sorted(Comparator.comparingLong((Moment x) -> x.time).reversed()).collect(Collectors.toList());
        // Pages the moments themselves, then rewrites the page's data into month groups; the list
        // is newest first, so one month's moments are adjacent, and a month spanning two pages
        // appears on both.
        Map<String, Object> page = page(c, mine, x -> x);
        List<Map<String, Object>> months = new ArrayList<>();
        for (Object o : (List<?>) page.get("data")) {
            Moment x = (Moment) o;
            String month = Instant.ofEpochMilli(x.time).atZone(ZoneId.systemDefault()).format(MONTH);
            if (months.isEmpty() || !months.get(months.size() - 1).get("months").equals(month)) {
                months.add(m("months", month, "moments", new ArrayList<>()));
            }
            @SuppressWarnings("unchecked")
            List<Object> works = (List<Object>) months.get(months.size() - 1).get("moments");
            works.add(m("id", x.id, "createdTime", x.time, "attachmentType", x.type, "attachment", attachments(x.attachment)));
        }
        page.put("data", months);
        return page;
    }

    private <T> Map<String, Object> page(Call c, List<T> all, Function<T, Object> f) {
        // pageNum and pageSize are raised to at least 1; page 3 of size 10 skips 20 items, and
        // total is always the full list size.
        int num = Math.max(1, c.qi("pageNum", 1));
        int size = Math.max(1, c.qi("pageSize", 10));
        List<Object> data = all.stream().skip((long) (num - 1) * size).limit(size).map(f).collect(Collectors.toList());
        return m("pageNum", num, "total", all.size(), "data", data);
    }

    // ---------------------------------------------------------------- devices and records

    private Device device(long userId, String mac) {
        // A null MAC matches no device.
        return devices.stream().filter(d -> d.userId == userId && d.mac.equals(mac)).findFirst().orElse(null);
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing or null numbers read as 0.
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** "yyyy-MM-dd HH:mm:ss" (also with T, without seconds or time), or epoch milliseconds. */
    private static LocalDateTime parseTime(String s) {
        // Nine or more digits are read as epoch milliseconds in the system time zone.
        if (s.matches("\\d{9,}")) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(s)), ZoneId.systemDefault());
        }
        String t = s.replace('T', ' ');
        // A date alone gets midnight and a time without seconds gets ":00"; anything after 19
        // characters, such as fractions or a zone, is dropped before parsing.
        t = t.length() == 10 ? t + " 00:00:00" : t.length() == 16 ? t + ":00" : t;
        return LocalDateTime.parse(t.substring(0, 19), TIME);
    }

    private List<Rec> recs(long userId) {
        // Sessions of the user, oldest first, which lastRecord and achieve depend on.
        return records.stream().filter(r -> r.userId == userId)
                .sorted(Comparator.comparing((Rec r) -> r.time)).collect(Collectors.toList());
    }

    private List<Rec> recsOn(long userId, LocalDate day) {
        return recs(userId).stream().filter(r -> r.time.toLocalDate().equals(day)).collect(Collectors.toList());
    }

    private Rec lastRecord(long userId) {
        List<Rec> all = recs(userId);
        // The newest session, or null when there is none.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Sums and maxima of sessions; averageBpm is weighted by session time; frequency counts sessions. */
    private static Map<String, Object> agg(List<Rec> rs) {
        int number = 0, calorie = 0, rope = 0, time = 0, high = 0, maxJump = 0;
        long weighted = 0, plain = 0;
        for (Rec r : rs) {
            number += r.number;
            calorie += r.calorie;
            rope += r.ropeNumber;
            time += r.sportTime;
            high = Math.max(high, r.highBpm);
            maxJump = Math.max(maxJump, r.maxJump);
            weighted += (long) r.averageBpm * r.sportTime;
            plain += r.averageBpm;
        }
        // Sessions of 100 bpm for 60 s and 160 bpm for 120 s give (6000 + 19200) / 180 = 140; when
        // total time is 0 the plain mean is used, and no sessions give 0.
        int average = rs.isEmpty() ? 0 : time > 0 ? (int) (weighted / time) : (int) (plain / rs.size());
        return m("averageBpm", average, "calorie", calorie, "frequency", rs.size(), "highBpm", high,
                "maxJump", maxJump, "number", number, "ropeNumber", rope, "sportTime", time);
    }

    /** Days in a row with a session, up to today (or up to yesterday when today has none yet). */
    private int streak(long userId) {
        Set<LocalDate> days = recs(userId).stream().map(r -> r.time.toLocalDate()).collect(Collectors.toSet());
        // With no session today counting starts yesterday, so sessions yesterday and the day
        // before give 2, while a gap yesterday gives 0.
        LocalDate d = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int n = 0;
        while (days.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private Map<String, Object> today(User u) {
        List<Rec> today = recsOn(u.id, LocalDate.now());
        // Today's totals and the streak, plus progress of the caller's running or next plan when
        // there is one.
        Map<String, Object> vo = m("isRecord", !today.isEmpty(), "days", streak(u.id));
        vo.putAll(agg(today));
        Plan p = currentPlan(u.id);
        if (p != null) {
            LocalDate start = memberStart(p, u.id);
            List<Rec> inPlan = recs(u.id).stream().filter(r -> !r.time.toLocalDate().isBefore(start)
                    && !r.time.toLocalDate().isAfter(p.end)).collect(Collectors.toList());
            vo.put("startTime", start.toString());
            // Distinct days with a session between the caller's start and the plan end.
            vo.put("planDays", inPlan.stream().map(r -> r.time.toLocalDate()).distinct().count());
            // Before the start the full length remains; otherwise days from today through the end
            // inclusive, so an end tomorrow gives 2.
            vo.put("surplusDays", status(p) == 1 ? p.days : ChronoUnit.DAYS.between(LocalDate.now(), p.end) + 1);
            // Daily target by integer division: 3000 over 30 days gives 100.
            vo.put("targetNumber", p.target / Math.max(1, p.days));
            vo.put("totalNumber", inPlan.stream().mapToInt(r -> r.number).sum());
        }
        return vo;
    }

    /** Users with sessions, by total count, highest first, ranked from 1. */
    private List<Map<String, Object>> ranking() {
        Map<Long, Integer> totals = new HashMap<>();
        for (Rec r : records) {
            // Sums each user's counts across all sessions.
            totals.merge(r.userId, r.number, Integer::sum);
        }
        List<Long> ids = new ArrayList<>(totals.keySet());
        // Highest total first, ties broken by lower user id; position plus one is the ranking.
        ids.sort(Comparator.comparingInt((Long id) -> totals.get(id)).reversed().thenComparing(id -> id));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long id : ids) {
            User u = users.get(id);
            list.add(m("userId", id, "head", u.head, "nick", u.nick, "ranking", list.size() + 1, "totalNumber", totals.get(id)));
        }
        return list;
    }

    private Map<String, Object> achieve(long userId) {
        String[] earned = new String[ACHIEVE_TOTALS.length];
        long sum = 0;
        for (Rec r : recs(userId)) {
            sum += r.number;
            for (int i = 0; i < earned.length; i++) {
                // Id 1 is earned on the first session's date; the others on the date the running
                // sum first reaches their total, so sessions of 3000 then 2500 earn id 2 on the
                // second session's date.
                if (earned[i] == null && (i == 0 || sum >= ACHIEVE_TOTALS[i])) {
                    earned[i] = r.time.toLocalDate().toString();
                }
            }
        }
        List<Map<String, Object>> done = new ArrayList<>();
        List<Map<String, Object>> undone = new ArrayList<>();
        for (int i = 0; i < earned.length; i++) {
            int id = i + 1;
            Map<String, Object> item = m("id", (long) id, "achieveId", id,
                    "achieveUrl", baseUrl + "static/achieve-" + id + ".png",
                    "achieveUrlUn", baseUrl + "static/achieve-" + id + "-un.png",
                    "remarks", ACHIEVE_REMARKS[i], "createdTime", earned[i]);
            (earned[i] != null ? done : undone).add(item);
        }
        return m("achieve", done, "achieveUn", undone);
    }

    // ---------------------------------------------------------------- plans

    private Plan plan(long id) {
        // Linear search; an unknown id gives 1005.
        return found(plans.stream().filter(p -> p.id == id).findFirst().orElse(null), "Plan");
    }

    private static LocalDate member(Plan p, long userId) {
        LocalDate joined = p.members.get(userId);
        if (joined == null) {
            throw new ApiError(1006, "You have not joined this plan");
        }
        return joined;
    }

    /** The owner and early joiners start with the plan; a later joiner on the day of joining. */
    private static LocalDate memberStart(Plan p, long userId) {
        LocalDate joined = member(p, userId);
        // Someone who joined after the plan started begins on their joining day; the owner and
        // anyone who joined before the start begin with the plan.
        return p.userId != userId && joined.isAfter(p.start) ? joined : p.start;
    }

    /** 1 not started, 2 running, 3 done. */
    private static int status(Plan p) {
        LocalDate today = LocalDate.now();
        // Compared with today in the system's zone; the end day itself still counts as running.
        return today.isBefore(p.start) ? 1 : today.isAfter(p.end) ? 3 : 2;
    }

    /** The user's running plan, else the next one to start. */
    private Plan currentPlan(long userId) {
        return plans.stream().filter(p -> p.members.containsKey(userId) && status(p) != 3)
                .min(Comparator.comparingInt(ApiServer::status).reversed().thenComparing(p -> p.start)).orElse(null);
    }

    private void savePlan(Call c, Plan p) {
        p.days = c.i("days");
        p.target = c.i("targetNumber");
        // Both fields are read first and checked together; zero or missing values give 1001.
        if (p.days <= 0 || p.target <= 0) {
            throw new ApiError(1001, "Days and target must be positive");
        }
        p.start = LocalDate.parse(need(c.s("startTime"), "Start time").substring(0, 10));
        // Seven days from a start give the start through six days later.
        p.end = p.start.plusDays(p.days - 1);
        p.open = c.b("open");
        p.cover = c.s("cover");
        p.title = c.s("title");
        p.content = c.s("content");
        p.reminder = c.s("reminderTime");
        // Only open plans must have a title.
        if (p.open) {
            need(p.title, "Title");
        }
    }

    private Map<String, Object> planVO(Plan p) {
        // endTime and overTime carry the same date.
        return m("id", p.id, "userId", p.userId, "status", status(p), "days", p.days, "targetNumber", p.target,
                "startTime", p.start.toString(), "endTime", p.end.toString(), "reminderTime", p.reminder,
                "overTime", p.end.toString(), "open", p.open, "title", p.title, "cover", p.cover, "content", p.content);
    }

    private Map<String, Object> planSimple(Plan p) {
        User owner = users.get(p.userId);
        return m("id", p.id, "userId", p.userId, "head", owner.head, "nick", owner.nick, "title", p.title,
                "cover", p.cover, "memberNumber", p.members.size(), "status", status(p));
    }

    /** One member's part of a plan: clock-ins with that day's figures, and daily records in the plan. */
    private Map<String, Object> planContent(Plan p, long userId) {
        User u = users.get(userId);
        LocalDate start = memberStart(p, userId);
        // The member's clock-ins by date, each with the totals of that day's sessions.
        List<Map<String, Object>> clockList = clocks.stream().filter(k -> k.planId == p.id && k.userId == userId)
                .sorted(Comparator.comparing((Clock k) -> k.date)).map(k -> {
                    Map<String, Object> day = agg(recsOn(userId, k.date));
                    return m("id", k.id, "planId", p.id, "cartoonUrl", cartoonUrl(u), "clockDate", k.date.toString(),
                            "attachmentType", String.valueOf(k.type), "attachmentUrl", k.url,
                            "averageBpm", day.get("averageBpm"), "calorie", day.get("calorie"), "highBpm", day.get("highBpm"),
                            "number", day.get("number"), "sportTime", day.get("sportTime"));
                }).collect(Collectors.toList());
        // One entry per day with sessions inside the member's part of the plan, in date order.
        List<Map<String, Object>> dayRecord = recs(userId).stream()
                .filter(r -> !r.time.toLocalDate().isBefore(start) && !r.time.toLocalDate().isAfter(p.end))
                .collect(Collectors.groupingBy(r -> r.time.toLocalDate().toString(), TreeMap::new, Collectors.toList()))
                .entrySet().stream().map(e -> {
                    Map<String, Object> vo = m("recordTime", e.getKey());
                    vo.putAll(agg(e.getValue()));
                    vo.remove("frequency");
                    return vo;
                }).collect(Collectors.toList());
        return m("userId", userId, "planId", p.id, "nick", u.nick, "head", u.head,
                "joinTime", p.members.get(userId).toString(), "startTime", start.toString(), "overTime", p.end.toString(),
                "clock", clockList, "dayRecord", dayRecord);
    }

    // ---------------------------------------------------------------- files

    /** One part of a multipart/form-data body. */
    private static final class Part {
        String name;
        String filename;
        String type = "application/octet-stream";
        byte[] data;
    }

    private static List<Part> multipart(Call c, String field) {
        String ct = c.header("Content-Type");
        // The boundary comes from the Content-Type header; without one the body is refused with
        // 1001.
        int at = ct == null ? -1 : ct.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError(1001, "A multipart body is required");
        }
        // Takes the text after "boundary=", up to any ';', without quotes.
        String boundary = ct.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each character to one byte, so the delimiter matches the body byte for
        // byte.
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = c.body;
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" right after a delimiter marks the closing delimiter and ends the scan.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // A part's headers end at the first blank line after its delimiter.
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            // The part's data runs to the CRLF that comes before the next delimiter, so that CRLF
            // is not kept.
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd);
            // A part without a header end or a following delimiter stops the scan, and that part
            // is lost.
            if (headerEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            // Headers are decoded as UTF-8 so non-ASCII file names survive.
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    // The word boundary keeps "filename=" from being read as the name.
                    Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(line);
                    Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                    part.name = name.find() ? name.group(1) : null;
                    part.filename = file.find() ? file.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    // 13 is the length of "content-type:".
                    part.type = line.substring(13).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headerEnd + 4, next);
            // Parts with other field names are skipped.
            if (field.equals(part.name)) {
                parts.add(part);
            }
            // Skips the CRLF so pos points at the next "--" delimiter again.
            pos = next + 2;
        }
        if (parts.isEmpty()) {
            throw new ApiError(1001, "No '" + field + "' part in the upload");
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Keeps an upload and returns the URL it is served back at. */
    private String store(Part part) {
        String name = part.filename == null ? "" : part.filename;
        int dot = name.lastIndexOf('.');
        // A random name keeps the extension of the uploaded file, with characters other than
        // letters, digits and dots removed, so "clip.mp4" gives ".mp4" and a name without a dot
        // gives none.
        String path = "/files/" + UUID.randomUUID().toString().replace("-", "")
                + (dot >= 0 ? name.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : "");
        blobs.put(path, new Blob(part.data, part.type));
        // The URL points back at this server, where serve returns the blob by the same path.
        return baseUrl + path.substring(1);
    }

    /** An object PUT by the OSS SDK (path style /bucket/key), signed with a key this server handed out. */
    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        boolean allowed;
        synchronized (this) {
            // The header looks like "OSS keyId:signature"; the key id sits between "OSS " and the
            // first ':', and the signature itself is not checked.
            String keyId = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4 ? auth.substring(4, auth.indexOf(':')) : null;
            // The security token must be the one handed out with that key id.
            allowed = keyId != null && ossKeys.containsKey(keyId) && ossKeys.get(keyId).equals(token);
            if (allowed) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                // A PUT to an existing path replaces the object.
                blobs.put(path, new Blob(body, type == null ? "application/octet-stream" : type));
            }
        }
        if (!allowed) {
            // A refused upload gets an XML error body like the OSS service's.
            send(ex, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>AccessDenied</Code>"
                    + "<Message>Unknown access key or security token</Message></Error>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                // The ETag is the body's MD5 in upper-case hex, in quotes.
                md5.append(String.format("%02X", b));
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        // Success carries no body.
        ex.sendResponseHeaders(200, -1);
    }

    /** A small solid-colour picture for achievement and cartoon URLs; "-un" pictures are grey. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // The hue comes from the low 8 bits of the path's hash, so the same URL always gives the
        // same colour.
        Color color = path.endsWith("-un.png") ? Color.LIGHT_GRAY : Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

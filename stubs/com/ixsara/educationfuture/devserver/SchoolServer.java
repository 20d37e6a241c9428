package com.ixsara.educationfuture.devserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import jiguang.chat.config.ServerUrls;

/**
 * Stands in for the school backend, which can't be had: a small HTTP server on 127.0.0.1 that the
 * app reaches through ApiService (Retrofit), HttpUtil and ApiUrls/ApiUrl. It starts from the seed
 * file seed.json beside it, keeps what it is told in memory (SchoolData) and answers in the
 * envelopes the app parses: {status, errorMessage, result} with SUCCESS/ERROR/REDIRECT for the
 * Retrofit calls, {sign, msg, ...} for the HttpUtil calls. Log-in opens a session whose id the app
 * sends back in the sessionId/session_id headers; a call that needs a session and carries an
 * unknown one is answered REDIRECT. The bytes of each upload are kept (keep()) and served back at
 * their address, as are those made for the files the seed names (SeedFiles); the web pages the
 * app opens are plain HTML (PageRoutes).
 *
 * The app is pointed at it by the system property ServerUrls.SETTING ("school.server") set to
 * url(); local() does both. Endpoints live in a route table, one entry per path; each group
 * of them registers itself from the constructor (AccountRoutes: start, log-in, registration, roles).
 * Run alone: java ... com.ixsara.educationfuture.devserver.SchoolServer [port]
 */
public class SchoolServer {

    /** One endpoint: answers a call with an object that is written out as JSON. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The server's clock: China time, as the app's own clock (TimeTicker) shows it. */
    static final ZoneId ZONE = ZoneId.of("GMT+8");

    public final SchoolData data = new SchoolData();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private static SchoolServer local;

    public SchoolServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        AccountRoutes.register(this);
        ClassRoutes.register(this);
        ContactRoutes.register(this);
        MainRoutes.register(this);
        PunchRoutes.register(this);
        NoticeRoutes.register(this);
        StudentRoutes.register(this);
        GroupRoutes.register(this);
        SignInRoutes.register(this);
        PageRoutes.register(this);
        GroupRoutes.toChat(data);
        SeedFiles.keep(this);
    }

    /** Starts a server on the port (0: any free one). */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer server = new SchoolServer(port);
        server.http.start();
        return server;
    }

    /**
     * The one server of this run (tests, the start command): started on a free port at first use,
     * with the app's address setting pointed at it.
     */
    public static synchronized SchoolServer local() throws IOException {
        if (local == null) {
            local = start(0);
            System.setProperty(ServerUrls.SETTING, local.url());
        }
        return local;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("school server at " + server.url());
    }

    /** The address to give the app, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed: drops what the calls stored, the sessions and the SMS codes; the seed's work groups have their chat groups, its files their bytes. */
    public void reset() {
        synchronized (data) {
            data.load();
            GroupRoutes.toChat(data);
            SeedFiles.keep(this);
        }
    }

    /** The last SMS code sent to a phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (data) {
            return data.smsCodes.get(phone);
        }
    }

    /** Adds an endpoint; paths match whatever their case and however many slashes they carry. */
    public void route(String path, Route route) {
        routes.put(key(path), route);
    }

    /** Adds an endpoint that needs a known session: without one it answers REDIRECT. */
    public void sessionRoute(String path, Route route) {
        route(path, call -> call.user() == null ? redirect() : route.answer(call));
    }

    /** Keeps the bytes of an upload, served back at the path (relative to url()); answers the path. */
    public String keep(String path, byte[] bytes) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("path", key(path));
        file.put("bytes", bytes);
        data.insert("uploads", file);
        return path;
    }

    /** A reply that is not JSON: bytes of a content type (a stored upload, a web page). */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A plain HTML page (UTF-8); the body is HTML, put text in through text(). */
    public static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + text(title) + "</title></head><body><h1>"
                + text(title) + "</h1>" + body + "</body></html>";
        return new Raw("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Text made safe to put into HTML. */
    public static String text(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The time now on the server's clock, in the pattern (yyyy-MM-dd HH:mm:ss). */
    static String now(String pattern) {
        return LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern(pattern));
    }

    // ---- envelopes ----

    public static Map<String, Object> success(Object result) {
        Map<String, Object> m = status("SUCCESS", "");
        m.put("result", result);
        return m;
    }

    public static Map<String, Object> failure(String message) {
        return status("ERROR", message);
    }

    public static Map<String, Object> redirect() {
        return status("REDIRECT", "登录已失效，请重新登录");
    }

    private static Map<String, Object> status(String status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("errorMessage", message);
        return m;
    }

    /** The {sign, msg} envelope of the HttpUtil calls; callers add their own keys. */
    public static Map<String, Object> sign(boolean ok, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sign", ok);
        m.put("msg", msg);
        return m;
    }

    // ---- HTTP ----

    private static String key(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase(Locale.ROOT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            // a path that starts with "//" is read as an authority: put it back in front
            URI uri = exchange.getRequestURI();
            String path = (uri.getRawAuthority() == null ? "" : uri.getRawAuthority() + "/") + uri.getRawPath();
            Route route = routes.get(key(path));
            if (route == null) {
                // a stored upload, asked for by its decoded path
                String file = (uri.getAuthority() == null ? "" : uri.getAuthority() + "/") + uri.getPath();
                synchronized (data) {
                    Map<String, Object> stored = data.find("uploads", "path", key(file));
                    answer = stored == null ? null : new Raw(contentType(file), (byte[]) stored.get("bytes"));
                }
                if (answer == null) {
                    code = 404;
                    answer = failure("no such path: " + path);
                }
            } else {
                Call call = new Call(this, exchange, readAll(exchange.getRequestBody()));
                synchronized (data) {
                    answer = route.answer(call);
                }
            }
        } catch (Exception e) {
            code = 500;
            answer = failure(String.valueOf(e));
        }
        byte[] body = answer instanceof Raw ? ((Raw) answer).bytes : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof Raw ? ((Raw) answer).type : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds k=v pairs to params; empty pairs are skipped, values that are not URL-encoded are kept as sent. */
    static void parsePairs(String s, Map<String, String> params) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}

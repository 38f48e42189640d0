// Stand-in for the platform server (stubs/, not the real server): a small HTTP server on
// loopback that keeps what the app sends in memory and answers the paths of the app's *Api
// classes from that state. The app reaches it through its own server-address setting
// (HttpApiConfig.useCusromModel, ServerConfigActivity). Each area's paths are in a *Routes file.
package standin.platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PlatformServer {

    /** One path's answer: the data of a successful reply, or a {@link Reply} for a refusal. */
    public interface Route {
        Object handle(Request request) throws Reply;
    }

    /** A refusal: the reply's code (not 0) and message, and optional attributes. */
    public static final class Reply extends Exception {
        final int code;
        final Object attributes;

        public Reply(int code, String message, Object attributes) {
            super(message);
            this.code = code;
            this.attributes = attributes;
        }

        public Reply(String message) {
            this(1, message, null);
        }
    }

    /** A fault of the server's own that it names (a service behind it is down): answered 500 with its message. */
    public static final class Outage extends RuntimeException {
        public Outage(String message) {
            super(message);
        }
    }

    /** What the app sent: form, query or JSON fields as strings, and the headers. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** Set by a login: sent back in the authorization header. */
        public String issuedToken;

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String require(String name) throws Reply {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Reply(name + " is required");
            }
            return value;
        }

        /** A password field, sent AES-encoded with the key the app and the platform share; null if absent. */
        public String password(String name) throws Reply {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                return null;
            }
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                        Files.readAllBytes(Paths.get(System.getProperty("standin.platform.aeskey", "src/main/assets/AESKey"))), "AES"));
                return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new Reply(name + " is not encoded with the shared key");
            }
        }
    }

    /** In-memory tables of rows (field maps), each row with a numeric "id". */
    public static final class Store {
        private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
        private long nextId = 1;

        public synchronized List<Map<String, Object>> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }

        public synchronized Map<String, Object> insert(String table, Map<String, ?> fields) {
            Map<String, Object> row = new LinkedHashMap<>(fields);
            row.put("id", nextId++);
            table(table).add(row);
            return row;
        }

        public synchronized Map<String, Object> find(String table, Predicate<Map<String, Object>> match) {
            for (Map<String, Object> row : table(table)) {
                if (match.test(row)) {
                    return row;
                }
            }
            return null;
        }

        public synchronized List<Map<String, Object>> select(String table, Predicate<Map<String, Object>> match) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : table(table)) {
                if (match.test(row)) {
                    rows.add(row);
                }
            }
            return rows;
        }

        public synchronized boolean delete(String table, Predicate<Map<String, Object>> match) {
            return table(table).removeIf(match);
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final java.util.Set<String> rawPaths = ConcurrentHashMap.newKeySet();
    /** Refusal messages in other languages, by the app's "locale" header (e.g. "zh-CN"). */
    private final Map<String, Map<String, String>> translations = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store = new Store();
    /** Tokens handed out at login, to the user row they stand for. */
    final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /** Services behind the platform that are down (as "mail", "sms"): what needs one fails, see {@link #need}. */
    public final java.util.Set<String> down = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    /** Milliseconds each answer takes, as over a real network (0: at once). */
    public volatile long latency;

    public PlatformServer() {
        AccountRoutes.register(this);
        DeviceRoutes.register(this);
        HomeRoutes.register(this);
        StationRoutes.register(this);
        AgentRoutes.register(this);
        DiagnosisRoutes.register(this);
        ProtocolRoutes.register(this);
    }

    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** A path answered with its data alone, without the code/message wrapper (as the local storage system answers). */
    public void onRaw(String path, Route route) {
        routes.put(path, route);
        rawPaths.add(path);
    }

    /** Says a refusal message in another language; the app names its language in each request. */
    public void translate(String locale, String message, String translated) {
        translations.computeIfAbsent(locale, k -> new ConcurrentHashMap<>()).put(message, translated);
    }

    /** The logged-in user of a request (by its token header), or a refusal. */
    public Map<String, Object> user(Request request) throws Reply {
        String token = request.headers.get("token");
        Map<String, Object> user = token == null ? null : sessions.get(token);
        if (user == null) {
            throw new Reply("not logged in");
        }
        return user;
    }

    /** A request that needs a service that is down fails as the server's own fault. */
    public void need(String service) {
        if (down.contains(service)) {
            throw new Outage(service + " service is unavailable, please try again later");
        }
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and returns the root URL to point the app at. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (latency > 0) {
            try {
                Thread.sleep(latency);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Request request = new Request(exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.contains("json") || body.startsWith("{")) {
            JsonElement json = body.isEmpty() ? null : JsonParser.parseString(body);
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    request.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            parseForm(body, request.params);
        }
        JsonObject reply = new JsonObject();
        String rawBody = null;
        byte[] file = null;
        Route route = routes.get(request.path);
        int status = 200;
        if (route == null) {
            status = 404;
            System.err.println("platform stand-in: unknown path " + request.path);
            reply.addProperty("code", 1);
            reply.addProperty("message", "unknown path " + request.path);
        } else {
            try {
                Object data = route.handle(request);
                rawBody = rawPaths.contains(request.path) ? gson.toJson(data) : null;
                file = data instanceof byte[] ? (byte[]) data : null;
                reply.addProperty("code", 0);
                reply.addProperty("message", "success");
                reply.add("data", gson.toJsonTree(data));
            } catch (Reply refusal) {
                reply.addProperty("code", refusal.code);
                Map<String, String> language = translations.get(request.headers.getOrDefault("locale", ""));
                reply.addProperty("message", language == null
                        ? refusal.getMessage() : language.getOrDefault(refusal.getMessage(), refusal.getMessage()));
                if (refusal.attributes != null) {
                    reply.addProperty("attributes", gson.toJson(refusal.attributes));
                }
            } catch (Outage outage) {
                status = 500;
                reply.addProperty("code", 1);
                reply.addProperty("message", outage.getMessage());
            } catch (RuntimeException fault) {
                // a fault of the stand-in's own: shown, and answered as a server error
                System.err.println("platform stand-in: " + request.path + " " + request.params);
                fault.printStackTrace();
                status = 500;
                reply.addProperty("code", 1);
                reply.addProperty("message", String.valueOf(fault));
            }
        }
        if (request.issuedToken != null) {
            exchange.getResponseHeaders().add("authorization", request.issuedToken);
        }
        byte[] bytes = (rawBody != null ? rawBody : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        if (route != null && rawBody != null && file != null) {
            // a file's content as it is (a download)
            bytes = file;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}

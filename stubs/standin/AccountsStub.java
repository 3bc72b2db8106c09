// Stand-in for the accounts (OAuth sign-in) service the accounts SDK calls: authorize, token and refresh, user info, revoke.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountsStub {
    public static final String AUTHORIZE = "/oauth/v2/auth";
    public static final String TOKEN = "/oauth/v2/token";
    public static final String REVOKE = "/oauth/v2/token/revoke";
    public static final String USER_INFO = "/oauth/user/info";
    public static final String DEFAULT_EMAIL = "user@example.com";
    public static final long EXPIRES_IN = 3600000L;

    static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Map<String, String> REFRESH = new ConcurrentHashMap<>();
    static final Map<String, String> ACCESS = new ConcurrentHashMap<>();
    static final Map<String, String> ACCESS_TO_REFRESH = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ZUID = new AtomicLong(60000001L);
    private static HttpServer server;
    private static volatile String base;

    private AccountsStub() {
    }

    public static synchronized String start() {
        if (server != null) return base;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", AccountsStub::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public static String baseUrl() {
        return base;
    }

    /** Ends every session of a user at the server, as a sign-out elsewhere does: its refresh and access tokens stop working. */
    public static void revokeSessions(String email) {
        String zuid = user(email).get("ZUID").getAsString();
        REFRESH.values().removeIf(zuid::equals);
        ACCESS.values().removeIf(zuid::equals);
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        base = null;
        for (Map<String, ?> map : Arrays.asList(USERS, CODES, REFRESH, ACCESS, ACCESS_TO_REFRESH)) map.clear();
    }

    static JsonObject user(String email) {
        return USERS.computeIfAbsent(email.toLowerCase(), key -> {
            String name = key.substring(0, key.contains("@") ? key.indexOf('@') : key.length());
            JsonObject user = new JsonObject();
            user.addProperty("ZUID", String.valueOf(NEXT_ZUID.getAndIncrement()));
            user.addProperty("Email", key);
            user.addProperty("Display_Name", name);
            user.addProperty("First_Name", name);
            user.addProperty("Last_Name", "");
            user.addProperty("Created_Time", System.currentTimeMillis());
            return user;
        });
    }

    static JsonObject userByZuid(String zuid) {
        for (JsonObject user : USERS.values()) if (user.get("ZUID").getAsString().equals(zuid)) return user;
        return null;
    }

    static String zuidOf(String authorization) {
        if (authorization == null) return null;
        String token = authorization.replaceFirst("^(Zoho-oauthtoken|Bearer)\\s+", "").trim();
        return ACCESS.get(token);
    }

    private static String issueAccess(String zuid, String refresh) {
        String token = "1000." + UUID.randomUUID().toString().replace("-", "");
        ACCESS.put(token, zuid);
        ACCESS_TO_REFRESH.put(token, refresh);
        return token;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = BackendStub.params(exchange, BackendStub.body(exchange));
        String path = exchange.getRequestURI().getPath();
        JsonObject out = new JsonObject();
        if (path.endsWith(AUTHORIZE)) {
            String email = BackendStub.first(params, "login_id", BackendStub.first(params, "email", DEFAULT_EMAIL));
            String code = "code." + UUID.randomUUID();
            CODES.put(code, user(email).get("ZUID").getAsString());
            String redirect = BackendStub.first(params, "redirect_uri", "taskplanner://");
            String state = BackendStub.first(params, "state", null);
            String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&location=us&accounts-server="
                    + URLEncoder.encode(base, "UTF-8") + (state == null ? "" : "&state=" + URLEncoder.encode(state, "UTF-8"));
            exchange.getResponseHeaders().add("Location", location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        int status = 200;
        if (path.endsWith(REVOKE)) {
            String token = BackendStub.first(params, "token", BackendStub.first(params, "refresh_token", ""));
            if (REFRESH.remove(token) != null) {
                ACCESS_TO_REFRESH.entrySet().removeIf(entry -> {
                    if (entry.getValue().equals(token)) ACCESS.remove(entry.getKey());
                    return entry.getValue().equals(token);
                });
            }
            out.addProperty("status", "success");
        } else if (path.endsWith(TOKEN)) {
            String grant = BackendStub.first(params, "grant_type", "");
            String zuid = null;
            String refresh = null;
            if (grant.equals("authorization_code")) {
                zuid = CODES.remove(BackendStub.first(params, "code", ""));
                if (zuid != null) {
                    refresh = "1000." + UUID.randomUUID().toString().replace("-", "");
                    REFRESH.put(refresh, zuid);
                    out.addProperty("refresh_token", refresh);
                }
            } else if (grant.equals("refresh_token")) {
                refresh = BackendStub.first(params, "refresh_token", "");
                zuid = REFRESH.get(refresh);
            }
            if (zuid == null) {
                out.addProperty("error", grant.equals("refresh_token") ? "invalid_mobile_code" : "invalid_code");
            } else {
                out.addProperty("access_token", issueAccess(zuid, refresh));
                out.addProperty("expires_in", EXPIRES_IN);
                out.addProperty("token_type", "Bearer");
                out.addProperty("api_domain", BackendStub.baseUrl() != null ? BackendStub.baseUrl() : base);
            }
        } else if (path.endsWith(USER_INFO)) {
            String zuid = zuidOf(exchange.getRequestHeaders().getFirst("Authorization"));
            if (zuid == null) {
                status = 401;
                out.addProperty("error", "invalid_oauthtoken");
            } else {
                out = userByZuid(zuid).deepCopy();
            }
        } else {
            out.addProperty("status", "success");
        }
        BackendStub.send(exchange, status, out.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }
}

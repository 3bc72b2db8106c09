// Stand-in for the accounts (OAuth sign-in) service the accounts SDK calls: authorize, token and refresh, scope enhancement, user info, revoke,
// close account, federated sign-in with a Google code; its users at the eu data centre (addresses ending in .eu) reach it, and the backend,
// under the name localhost.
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
    public static final String ENHANCE = "/oauth/v2/token/enhance";
    public static final String USER_INFO = "/oauth/user/info";
    public static final String CLOSE = "/oauth/v2/user/close";
    public static final String NATIVE_FEDERATED = "/oauth/v2/native/federated";
    public static final String DEFAULT_EMAIL = "user@example.com";
    /**
     * Nothing here expires a token. An access token stays valid until revoked, closed or the
     * server stops, whatever expires_in reports, while a real OAuth server rejects it once that
     * lifetime is over.
     */
    public static final long EXPIRES_IN = 3600000L;

    static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Map<String, String> REFRESH = new ConcurrentHashMap<>();
    static final Map<String, String> ACCESS = new ConcurrentHashMap<>();
    static final Map<String, String> ACCESS_TO_REFRESH = new ConcurrentHashMap<>();
    static final Map<String, String> SCOPES = new ConcurrentHashMap<>();
    static final Map<String, String> FEDERATED = new ConcurrentHashMap<>();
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
        for (Map<String, ?> map : Arrays.asList(USERS, CODES, REFRESH, ACCESS, ACCESS_TO_REFRESH, SCOPES, FEDERATED)) map.clear();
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

    static String tokenOf(String authorization) {
        return authorization == null ? "" : authorization.replaceFirst("^(Zoho-oauthtoken|Bearer)\\s+", "").trim();
    }

    static String zuidOf(String authorization) {
        return ACCESS.get(tokenOf(authorization));
    }

    /** A server of this stand-in as the user's data centre names it. */
    static String dataCentreUrl(String zuid, String url) {
        return userByZuid(zuid).get("Email").getAsString().endsWith(".eu") ? url.replace("127.0.0.1", "localhost") : url;
    }

    private static void issueAccess(JsonObject out, String zuid, String refresh) {
        String token = "1000." + UUID.randomUUID().toString().replace("-", "");
        ACCESS.put(token, zuid);
        ACCESS_TO_REFRESH.put(token, refresh);
        out.addProperty("access_token", token);
        out.addProperty("expires_in", EXPIRES_IN);
        out.addProperty("token_type", "Bearer");
        out.addProperty("scope", SCOPES.getOrDefault(zuid, ""));
        out.addProperty("api_domain", dataCentreUrl(zuid, BackendStub.baseUrl() != null ? BackendStub.baseUrl() : base));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = BackendStub.params(exchange, BackendStub.body(exchange));
        String path = exchange.getRequestURI().getPath();
        JsonObject out = new JsonObject();
        // A real authorization endpoint signs the user in before issuing a code. Here a code is
        // issued at once, with no password, for the federated token's address, login_id, email or
        // DEFAULT_EMAIL. Any address not seen before gets a new user.
        if (path.endsWith(AUTHORIZE)) {
            String federated = FEDERATED.remove(BackendStub.first(params, "fs_token", ""));
            String email = federated != null ? federated : BackendStub.first(params, "login_id", BackendStub.first(params, "email", DEFAULT_EMAIL));
            String code = "code." + UUID.randomUUID();
            String zuid = user(email).get("ZUID").getAsString();
            CODES.put(code, zuid);
            SCOPES.put(zuid, BackendStub.first(params, "scope", ""));
            String redirect = BackendStub.first(params, "redirect_uri", "taskplanner://");
            String state = BackendStub.first(params, "state", null);
            String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&location=" + (email.endsWith(".eu") ? "eu" : "us")
                    + "&accounts-server=" + URLEncoder.encode(dataCentreUrl(zuid, base), "UTF-8") + (state == null ? "" : "&state=" + URLEncoder.encode(state, "UTF-8"));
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
        } else if (path.endsWith(ENHANCE)) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String zuid = zuidOf(authorization);
            if (zuid == null) {
                status = 401;
                out.addProperty("error", "invalid_oauthtoken");
            } else {
                SCOPES.put(zuid, BackendStub.first(params, "scope", ""));
                issueAccess(out, zuid, ACCESS_TO_REFRESH.get(tokenOf(authorization)));
            }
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
                issueAccess(out, zuid, refresh);
            }
        } else if (path.endsWith(CLOSE)) {
            String zuid = zuidOf(exchange.getRequestHeaders().getFirst("Authorization"));
            if (zuid == null) {
                status = 401;
                out.addProperty("error", "invalid_oauthtoken");
            } else {
                REFRESH.values().removeIf(zuid::equals);
                ACCESS.values().removeIf(zuid::equals);
                USERS.values().removeIf(user -> user.get("ZUID").getAsString().equals(zuid));
                out.addProperty("status", "success");
            }
        } else if (path.endsWith(NATIVE_FEDERATED)) {
            String email = GoogleStandIn.CODES.remove(BackendStub.first(params, "id_data", ""));
            if (email == null) {
                status = 400;
                out.addProperty("error", "invalid_federated_token");
            } else {
                String token = "fs." + UUID.randomUUID();
                FEDERATED.put(token, email);
                out.addProperty("tok", token);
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

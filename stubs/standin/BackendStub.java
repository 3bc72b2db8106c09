// Stand-in for the app's backend hosts (task and mail API, contacts, attachment downloads, analytics sink): an in-memory HTTP server on 127.0.0.1.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class BackendStub {
    static final Gson GSON = new Gson();
    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static final Set<String> DOWN = ConcurrentHashMap.newKeySet();
    private static final List<JsonObject> FEEDBACK = Collections.synchronizedList(new ArrayList<>());
    private static final List<JsonObject> ENGAGEMENTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<JsonObject> DEVICES = Collections.synchronizedList(new ArrayList<>());
    private static final List<JsonObject> USERS = Collections.synchronizedList(new ArrayList<>());
    private static final List<JsonObject> EXCEPTIONS = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static volatile String base;
    static TaskStore store;
    private static final Map<String, JsonObject> UPDATES = new ConcurrentHashMap<>();
    /** The addresses of the users given a mail account; none unless set. */
    private static final Set<String> MAIL_USERS = ConcurrentHashMap.newKeySet();
    /** Each user's own contacts, by the user's address: each contact's address and usage count; none unless set. */
    private static final Map<String, Map<String, Integer>> SELF_CONTACTS = new ConcurrentHashMap<>();

    interface Route {
        Object handle(Req r) throws Exception;
    }

    static {
        ROUTES.put("/zm/taskGetAPI.do", r -> store.taskGet(r));
        ROUTES.put("/zm/taskActionAPI.do", r -> store.taskAction(r));
        ROUTES.put("/zm/TaskPostAPI.do", r -> store.post(r));
        ROUTES.put("/zm/PostAPI.do", r -> store.post(r));
        ROUTES.put("/zm/TaskCommentAPI.do", r -> store.comments(r));
        ROUTES.put("/zm/TaskStreamAPI.do", r -> store.stream(r));
        ROUTES.put("/zm/TaskNotifyAPI.do", r -> store.notifications(r));
        ROUTES.put("/zm/TaskRemAPI.do", r -> store.complete(r));
        ROUTES.put("/zm/TaskSnoozeAPI.do", r -> store.snooze(r));
        ROUTES.put("/zm/taskAtt.do", BackendStub::upload);
        ROUTES.put("/zm/AttachmentAPI", BackendStub::attachmentDomains);
        ROUTES.put("/zm/TaskCustomFieldsAPI.do", GroupCustomFields::list);
        ROUTES.put("/zm/MailAppAPI", BackendStub::mailApp);
        ROUTES.put("/mail/MailAPI", BackendStub::checkMailUser);
        ROUTES.put("/streams/groupmembers", BackendStub::groupMembers);
        ROUTES.put("/api/accounts", r -> rest(accountsOf(r.zuid)));
        ROUTES.put("/api/v1/tasks/tags", BackendStub::tags);
        ROUTES.put("/api/streams/groups", BackendStub::groups);
        ROUTES.put("/api/v1/streams/groups", BackendStub::groups);
        ROUTES.put("/api/v1/accounts/org/contacts", BackendStub::contacts);
        ROUTES.put("/api/v1/accounts/self/contacts", BackendStub::contacts);
        ROUTES.put("/file/download", r -> avatar(r.p("ID", r.zuid)));
        ROUTES.put("/download", BackendStub::download);
        ROUTES.put("/sdk/", BackendStub::sdk);
        ROUTES.put("/hsdk/", BackendStub::exception);
    }

    private BackendStub() {
    }

    /** getInsId gives the user's installation id; registerDevice keeps the push token for an installation id the server gave. */
    private static Object mailApp(Req r) {
        String insId = store.insIds.computeIfAbsent(r.zuid, z -> store.next());
        if (!r.p("action", "").equals("registerDevice")) return obj("status", "success", "data", obj("id", insId));
        if (!r.p("insId", "").equals(insId) || r.p("token", "").isEmpty()) throw fail("INVALID_INSID", "Unknown installation or no token");
        store.pushTokens.put(insId, r.p("token", ""));
        return obj("status", "success");
    }

    /** zmudDomains gives the attachment hosts (downloads under /download, uploads here). */
    private static Object attachmentDomains(Req r) {
        if (!r.p("action", "").equals("zmudDomains")) throw fail("INVALID_ACTION", "Unknown action " + r.p("action", ""));
        return ok(obj("download", base + "/download", "upload", base));
    }

    /** checkMailUser tells whether the user has a mail account. */
    private static Object checkMailUser(Req r) {
        if (!r.p("action", "").equals("checkMailUser")) throw fail("INVALID_ACTION", "Unknown action " + r.p("action", ""));
        return obj("mailUser", String.valueOf(hasMail(r.zuid)));
    }

    private static boolean hasMail(String zuid) {
        return MAIL_USERS.contains(AccountsStub.userByZuid(zuid).get("Email").getAsString());
    }

    /** Gives the user of this address a mail account (its mailbox is the address), as an administrator would. */
    public static void addMailAccount(String email) {
        MAIL_USERS.add(email.toLowerCase());
    }

    /** Puts a contact in the own contacts of the user of this address, with how often the user wrote to it. */
    public static void addContact(String userEmail, String contactEmail, int usageCount) {
        SELF_CONTACTS.computeIfAbsent(userEmail.toLowerCase(), k -> new ConcurrentHashMap<>()).put(contactEmail.toLowerCase(), usageCount);
    }

    /** Marks a task as one the user made a favourite (the mail client's star; the app sends no such action). */
    public static void favourite(String zuid, String taskId) {
        store.favourites.add(zuid + "#" + taskId);
    }

    /** Marks a task as created from a mail, as the mail client's "add as task" would. */
    public static void createdFromMail(String taskId) {
        store.fromMail.add(taskId);
    }

    /** The push token the user's device registered, or null. */
    public static String pushToken(String zuid) {
        String insId = store.insIds.get(zuid);
        return insId == null ? null : store.pushTokens.get(insId);
    }

    public static synchronized String start() {
        if (server != null) return base;
        AccountsStub.start();
        store = new TaskStore();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", BackendStub::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public static String baseUrl() {
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        base = null;
        RECEIVED.clear();
        UPDATES.clear();
        GroupCustomFields.clear();
        DOWN.clear();
        FEEDBACK.clear();
        ENGAGEMENTS.clear();
        DEVICES.clear();
        USERS.clear();
        EXCEPTIONS.clear();
        MAIL_USERS.clear();
        SELF_CONTACTS.clear();
        AccountsStub.stop();
    }

    /** Takes the service at a route down (it answers 503 until brought back up) or brings it back up. */
    public static void setDown(String route, boolean down) {
        if (down) DOWN.add(route);
        else DOWN.remove(route);
    }

    /**
     * Sets the settings of one section that getupdates serves ("rateus", "appupdate", "remoteconfig", ...), as the
     * analytics console would; null takes the section away. None is set at the start.
     */
    public static void setUpdates(String section, JsonObject settings) {
        if (settings == null) UPDATES.remove(section);
        else UPDATES.put(section, settings.deepCopy());
    }

    /**
     * Turns an organisation's multiple-assignee setting (by its zoid, as getTaskUserType gives it) on or off, as its
     * admin would in the admin console; the app reads it at its next sync. It is on at the start.
     */
    public static void setMultipleAssignee(String zoid, boolean allowed) {
        store.multipleAssignee.put(zoid, allowed);
    }

    public static List<String> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    /** The feedback the feedback upload received, in order: its feedinfo, its meta and its attachments (part name, file name, bytes). */
    public static List<JsonObject> feedback() {
        synchronized (FEEDBACK) {
            return new ArrayList<>(FEEDBACK);
        }
    }

    /** The analytics events the engagement sync sent, in order, each as the SDK sent it (event, group, starttime, ...). */
    public static List<JsonObject> engagements() {
        synchronized (ENGAGEMENTS) {
            return new ArrayList<>(ENGAGEMENTS);
        }
    }

    /** The devices registered with the analytics host (device/add): uuid, devicestatus, isanonrequired and the ids given. */
    public static List<JsonObject> devices() {
        synchronized (DEVICES) {
            return new ArrayList<>(DEVICES);
        }
    }

    /** The users registered with the analytics host (user/register): deviceid, userid and orgid. */
    public static List<JsonObject> users() {
        synchronized (USERS) {
            return new ArrayList<>(USERS);
        }
    }

    /**
     * The analytics host: feedback/add keeps the feedback (the gzip JWT in the query's feedinfo) and gives its feedid;
     * feedback/addattachment keeps the multipart file under the feedback its feedid names; engagement/add keeps the
     * events of its body (a gzip JWT); device/add registers a device (the one its deviceid or uuid names, else a new
     * one) with its tracking status and gives its deviceid, and an anondeviceid when isanonrequired; user/register keeps the
     * user of its body (a gzip JWT) under a registered device; other calls succeed.
     */
    private static Object sdk(Req r) throws IOException {
        JsonObject data = new JsonObject();
        if (r.path.endsWith("/feedback/add")) {
            String[] jwt = r.p("feedinfo", "").split("\\.");
            if (jwt.length != 3) return obj("result", "failure", "error_code", "INVALID_DATA");
            byte[] zipped = java.util.Base64.getUrlDecoder().decode(jwt[1]);
            String json = new String(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
            JsonObject feedback = JsonParser.parseString(json).getAsJsonObject();
            feedback.addProperty("feedid", store.next());
            feedback.add("attachments", new JsonArray());
            FEEDBACK.add(feedback);
            data.add("feedid", feedback.get("feedid"));
        } else if (r.path.endsWith("/getupdates")) {
            // The sections set through setUpdates.
            UPDATES.forEach((section, settings) -> data.add(section, settings.deepCopy()));
        } else if (r.path.endsWith("/feedback/addattachment")) {
            JsonObject feedback = feedback().stream().filter(f -> f.get("feedid").getAsString().equals(r.p("feedid", ""))).findFirst().orElse(null);
            if (feedback == null || r.file == null) return obj("result", "failure", "error_code", "INVALID_DATA");
            JsonObject file = r.file.deepCopy();
            file.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(r.fileBytes));
            feedback.getAsJsonArray("attachments").add(file);
        } else if (r.path.endsWith("/engagement/add")) {
            String[] jwt = new String(r.raw, StandardCharsets.UTF_8).trim().split("\\.");
            if (jwt.length != 3) return obj("result", "failure", "error_code", "INVALID_DATA");
            byte[] zipped = java.util.Base64.getUrlDecoder().decode(jwt[1]);
            String json = new String(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
            for (JsonElement event : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("events")) ENGAGEMENTS.add(event.getAsJsonObject());
        } else if (r.path.endsWith("/device/add")) {
            String uuid = String.valueOf(r.headers.getFirst("uuid"));
            JsonObject device = devices().stream().filter(d -> d.get("deviceid").getAsString().equals(r.p("deviceid", "")) || d.get("uuid").getAsString().equals(uuid)).findFirst().orElse(null);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("deviceid", String.valueOf(store.next()));
                device.addProperty("uuid", uuid);
                DEVICES.add(device);
            }
            device.addProperty("devicestatus", r.p("devicestatus", ""));
            device.addProperty("isanonrequired", r.p("isanonrequired", "false"));
            if (Boolean.parseBoolean(r.p("isanonrequired", "false")) && !device.has("anondeviceid")) device.addProperty("anondeviceid", String.valueOf(store.next()));
            data.add("deviceid", device.get("deviceid"));
            if (device.has("anondeviceid")) data.add("anondeviceid", device.get("anondeviceid"));
        } else if (r.path.endsWith("/user/register")) {
            String[] jwt = new String(r.raw, StandardCharsets.UTF_8).trim().split("\\.");
            if (jwt.length != 3 || devices().stream().noneMatch(d -> d.get("deviceid").getAsString().equals(r.p("deviceid", "")))) return obj("result", "failure", "error_code", "INVALID_DATA");
            byte[] zipped = java.util.Base64.getUrlDecoder().decode(jwt[1]);
            JsonObject user = JsonParser.parseString(new String(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            user.addProperty("deviceid", r.p("deviceid", ""));
            USERS.add(user);
        }
        return obj("result", "success", "data", data);
    }

    /**
     * The analytics host's exception upload (/hsdk/v1/{portal}/{project}/exception/{id}): keeps each exception of the
     * batch (exceptiondetails in the gzip JWT body) with the path's id, the batch's meta and the query's attempt figures.
     */
    private static Object exception(Req r) throws IOException {
        String[] jwt = new String(r.raw, StandardCharsets.UTF_8).split("\\.");
        if (!r.path.contains("/exception/") || jwt.length != 3) return obj("result", "failure", "error_code", "INVALID_DATA");
        byte[] zipped = java.util.Base64.getUrlDecoder().decode(jwt[1]);
        String json = new String(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
        JsonObject batch = JsonParser.parseString(json).getAsJsonObject();
        for (JsonElement element : batch.getAsJsonArray("exceptiondetails")) {
            JsonObject exception = element.getAsJsonObject().deepCopy();
            exception.addProperty("id", r.path.substring(r.path.lastIndexOf('/') + 1));
            exception.add("meta", batch.get("meta"));
            exception.addProperty("attempt", r.p("attempt", ""));
            EXCEPTIONS.add(exception);
        }
        return obj("result", "success", "data", new JsonObject());
    }

    /** The exceptions the exception upload received, in order. */
    public static List<JsonObject> exceptions() {
        synchronized (EXCEPTIONS) {
            return new ArrayList<>(EXCEPTIONS);
        }
    }

    static final class Req {
        String method;
        String path;
        String zuid;
        Map<String, List<String>> params;
        JsonObject json;
        JsonObject file;
        byte[] fileBytes;
        byte[] raw;
        com.sun.net.httpserver.Headers headers;

        boolean has(String key) {
            return params.containsKey(key);
        }

        String p(String key, String fallback) {
            return first(params, key, fallback);
        }

        List<String> all(String key) {
            return params.getOrDefault(key, Collections.emptyList());
        }
    }

    static final class Fail extends RuntimeException {
        final int status;
        final JsonElement body;

        Fail(int status, JsonElement body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }

        Fail accessRequest(String state) {
            ((JsonArray) body).get(1).getAsJsonObject().addProperty("accessRequest", state);
            return this;
        }
    }

    static Fail fail(String code, String msg) {
        JsonArray body = new JsonArray();
        body.add(0);
        body.add(obj("msg", msg, "code", code));
        return new Fail(200, body);
    }

    static JsonArray ok(Object payload) {
        JsonArray out = new JsonArray();
        out.add(1);
        out.add(tree(payload));
        return out;
    }

    static JsonObject rest(Object data) {
        return obj("status", obj("code", 200, "description", "success"), "data", data);
    }

    static Fail restFail(int code, String description) {
        return new Fail(200, obj("status", obj("code", code, "description", description), "data", new JsonObject()));
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) out.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        return out;
    }

    static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    static String first(Map<String, List<String>> params, String key, String fallback) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? fallback : values.get(0);
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    static Map<String, List<String>> params(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, List<String>> out = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), out);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) decode(new String(body, StandardCharsets.UTF_8), out);
        return out;
    }

    private static void decode(String query, Map<String, List<String>> out) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        RECEIVED.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        String key = null;
        for (String route : ROUTES.keySet()) if (path.startsWith(route) && (key == null || route.length() > key.length())) key = route;
        Object out;
        int status = 200;
        try {
            byte[] body = body(exchange);
            Req r = new Req();
            r.method = exchange.getRequestMethod();
            r.path = path;
            r.params = params(exchange, body);
            r.raw = body;
            r.headers = exchange.getRequestHeaders();
            r.zuid = AccountsStub.zuidOf(exchange.getRequestHeaders().getFirst("Authorization"));
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
            else if (body.length > 0 && (type.contains("json") || body[0] == '{')) r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (key == null) throw new Fail(404, fail("URL_NOT_FOUND", "No such path " + path).body);
            if (DOWN.contains(key)) throw new Fail(503, fail("SERVICE_UNAVAILABLE", "Service down " + key).body);
            if (r.zuid == null && !key.endsWith("sdk/")) throw new Fail(401, fail("INVALID_OAUTHTOKEN", "Invalid or missing OAuth token").body);
            synchronized (ROUTES) {
                out = ROUTES.get(key).handle(r);
                if (!(out instanceof byte[])) out = out.toString();
            }
        } catch (Fail f) {
            status = f.status;
            out = f.body.toString();
        } catch (Exception e) {
            status = 500;
            out = fail("INTERNAL_ERROR", String.valueOf(e)).body.toString();
        }
        if (out instanceof byte[]) send(exchange, status, (byte[]) out, "application/octet-stream");
        else send(exchange, status, ((String) out).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String type = headers.matches("(?is).*Content-Type:\\s*([^\\r\\n]+).*") ? headers.replaceAll("(?is).*Content-Type:\\s*([^\\r\\n]+).*", "$1") : "application/octet-stream";
                r.file = obj("name", name, "n", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), "ct", type.trim());
                r.fileBytes = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                r.params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Object upload(Req r) {
        if (!r.p("method", "").equals("uploadAttachmentTemp")) throw fail("INVALID_METHOD", "Unknown method " + r.p("method", ""));
        if (r.file == null || !r.file.get("name").getAsString().equals("attach")) throw fail("NO_FILE", "No file in part attach");
        if (r.fileBytes.length > 10485760) throw new Fail(413, fail("FILE_SIZE_EXCEEDED", "Attachments are limited to 10 MB").body);
        String store = "tmp" + BackendStub.store.next();
        String size = String.valueOf(r.fileBytes.length);
        String path = "/" + r.zuid + "/" + store + "-" + r.file.get("n").getAsString();
        JsonObject file = r.file.deepCopy();
        file.addProperty("size", size);
        file.addProperty("fP", path);
        file.addProperty("sN", store);
        BackendStub.store.files.put(store, file);
        BackendStub.store.bytes.put(store, r.fileBytes);
        return ok(obj("size", size, "fP", path, "sN", store, "FP", path, "SN", store));
    }

    private static Object download(Req r) {
        List<String> keys = new ArrayList<>(r.all("attachId"));
        keys.addAll(r.all("id"));
        keys.addAll(r.all("ID"));
        Collections.addAll(keys, r.path.split("/"));
        for (String key : keys) if (store.bytes.containsKey(key)) return store.bytes.get(key);
        throw new Fail(404, fail("ATTACHMENT_NOT_FOUND", "No such attachment").body);
    }

    private static byte[] avatar(String zuid) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((zuid.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonArray accountsOf(String zuid) {
        JsonObject user = AccountsStub.userByZuid(zuid);
        JsonArray out = new JsonArray();
        if (!hasMail(zuid)) return out;
        out.add(obj("accountId", "1" + zuid, "zuid", Long.parseLong(zuid), "accountDisplayName", user.get("Display_Name"),
                "firstName", user.get("First_Name"), "lastName", user.get("Last_Name"), "mailboxAddress", user.get("Email"),
                "accountName", user.get("Email"), "status", true));
        return out;
    }

    private static Object contacts(Req r) {
        List<JsonObject> all = new ArrayList<>();
        if (r.path.contains("/org/")) {
            long since = Long.parseLong(r.p("filter_updated_time", "0"));
            for (JsonObject user : AccountsStub.USERS.values()) {
                if (user.get("Created_Time").getAsLong() <= since) continue;
                String email = user.get("Email").getAsString();
                JsonArray emails = new JsonArray();
                emails.add(obj("email_id", email, "is_primary", true));
                all.add(obj("contact_id", user.get("ZUID"), "contact_type", "1", "contact_zuid", user.get("ZUID"), "created_time", user.get("Created_Time"),
                        "emails", emails, "first_name", user.get("First_Name"), "gender", "", "is_org", "true", "is_writable", false,
                        "last_name", user.get("Last_Name"), "nick_name", user.get("Display_Name"), "photo_url",
                        base + "/file/download?t=user&fs=thumb&ID=" + user.get("ZUID").getAsString(), "primary_email_id", email,
                        "status", 1, "updated_time", user.get("Created_Time"), "usage_count", 0, "zid", TaskStore.ZOID));
            }
        } else {
            // The user's own contacts: one in the organisation carries its zuid, any other -1.
            String owner = AccountsStub.userByZuid(r.zuid).get("Email").getAsString();
            SELF_CONTACTS.getOrDefault(owner, Collections.emptyMap()).forEach((email, usage) -> {
                JsonObject user = AccountsStub.USERS.get(email);
                String zuid = user == null ? "-1" : user.get("ZUID").getAsString();
                String name = user == null ? email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')) : user.get("Display_Name").getAsString();
                JsonArray emails = new JsonArray();
                emails.add(obj("email_id", email, "is_primary", true));
                all.add(obj("contact_id", "c" + zuid + email.hashCode(), "contact_type", "2", "contact_zuid", zuid, "created_time", 0, "emails", emails,
                        "first_name", name, "gender", "", "is_org", String.valueOf(user != null), "is_writable", true, "last_name", "", "nick_name", name,
                        "photo_url", "", "primary_email_id", email, "status", 1, "updated_time", 0, "usage_count", usage, "zid", TaskStore.ZOID));
            });
        }
        int perPage = Integer.parseInt(r.p("per_page", "1000"));
        int page = Math.max(1, Integer.parseInt(r.p("page", "1")));
        JsonArray contacts = new JsonArray();
        all.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(contacts::add);
        return obj("contacts", contacts, "has_more", page * perPage < all.size(), "resource_name", "contacts", "status_code", 200);
    }

    private static Object groupMembers(Req r) {
        String gid = r.p("gid", "");
        if (!store.member(gid, r.zuid)) throw fail("OPERATION_NOT_PERMITTED", "Not a member of this group");
        JsonObject roles = store.groups.containsKey(gid) ? store.groups.get(gid).getAsJsonObject("members") : obj(gid, "owner");
        JsonObject glist = new JsonObject();
        roles.entrySet().forEach(e -> {
            JsonObject user = AccountsStub.userByZuid(e.getKey());
            String role = e.getValue().getAsString();
            glist.add(e.getKey(), obj("nn", user.get("Display_Name"), "eid", user.get("Email"), "zid", Long.parseLong(e.getKey()),
                    "isowner", role.equals("owner"), "ismoderator", !role.equals("member"),
                    "fn", (user.get("First_Name").getAsString() + " " + user.get("Last_Name").getAsString()).trim(), "photo", "", "status", 1));
        });
        return obj("glist", glist, "result", "success");
    }

    private static Object groups(Req r) {
        String[] parts = r.path.replaceFirst("^/api/(v1/)?streams/groups/?", "").split("/");
        String gid = parts[0];
        if (gid.isEmpty()) {
            if (!r.method.equals("POST") || r.json == null) throw restFail(400, "A group needs a name");
            String name = r.json.has("name") ? r.json.get("name").getAsString().trim() : "";
            if (name.isEmpty()) throw restFail(400, "A group needs a name");
            String id = store.next();
            JsonObject members = obj(r.zuid, "owner");
            store.groups.put(id, obj("id", id, "name", name, "description", r.json.has("description") ? r.json.get("description") : "",
                    "owner", r.zuid, "created", System.currentTimeMillis(), "members", members));
            addMembers(members, r.json.getAsJsonArray("membersWithEMail"));
            return rest(groupData(id));
        }
        JsonObject group = store.groups.get(gid);
        if (group == null || !store.member(gid, r.zuid)) throw restFail(404, "No such group");
        JsonObject members = group.getAsJsonObject("members");
        if (r.method.equals("DELETE")) {
            if (!group.get("owner").getAsString().equals(r.zuid)) throw restFail(403, "Only the owner can delete the group");
            JsonObject data = groupData(gid);
            store.groups.remove(gid);
            store.tasks.values().removeIf(t -> t.get("gid").getAsString().equals(gid));
            return rest(data);
        }
        if (members.get(r.zuid).getAsString().equals("member")) throw restFail(403, "Only moderators can change members");
        if (parts.length > 1 && parts[1].equals("members")) addMembers(members, r.json == null ? null : r.json.getAsJsonArray("membersWithEMail"));
        else if (r.json != null && r.json.has("removeMembers")) {
            for (JsonElement zuid : r.json.getAsJsonArray("removeMembers")) {
                if (zuid.getAsString().equals(group.get("owner").getAsString())) throw restFail(400, "The owner can't be removed");
                members.remove(zuid.getAsString());
            }
        }
        return rest(groupData(gid));
    }

    private static void addMembers(JsonObject members, JsonArray added) {
        if (added == null) return;
        for (JsonElement e : added) {
            JsonObject m = e.getAsJsonObject();
            String zuid = m.has("zuid") && AccountsStub.userByZuid(m.get("zuid").getAsString()) != null ? m.get("zuid").getAsString()
                    : AccountsStub.user(m.get("emailAddress").getAsString()).get("ZUID").getAsString();
            if (!members.has(zuid)) members.addProperty(zuid, "member");
        }
    }

    private static JsonObject groupData(String gid) {
        JsonObject g = store.groups.get(gid);
        JsonArray members = new JsonArray();
        JsonArray moderators = new JsonArray();
        g.getAsJsonObject("members").entrySet().forEach(e -> {
            JsonObject user = AccountsStub.userByZuid(e.getKey());
            JsonObject m = obj("emailAddress", user.get("Email"), "name", user.get("Display_Name"), "id", e.getKey(), "orgID", TaskStore.ZOID);
            members.add(m);
            if (!e.getValue().getAsString().equals("member")) moderators.add(m);
        });
        String owner = g.get("owner").getAsString();
        return obj("id", gid, "name", g.get("name"), "description", g.get("description"), "photo", "", "createdAt", g.get("created"),
                "createdBy", obj("name", TaskStore.name(owner), "id", owner), "members", members, "moderators", moderators,
                "totalMembers", members.size(), "unreadPosts", 0, "favourite", false, "hidden", false, "archived", false,
                "streamsEnabled", true, "organizationGroup", false);
    }

    private static Object tags(Req r) {
        JsonArray mine = store.tags.computeIfAbsent(r.zuid, z -> new JsonArray());
        if (!r.method.equals("POST")) return rest(mine);
        String name = r.p("tagName", "").trim();
        if (name.isEmpty()) throw restFail(400, "A tag needs a name");
        for (JsonElement e : mine) if (e.getAsJsonObject().get("tagName").getAsString().equalsIgnoreCase(name)) throw restFail(400, "Tag already exists");
        JsonObject tag = obj("tagId", Long.parseLong(store.next()), "tagName", name, "tagColor", r.p("tagColor", "#CDC8C8"), "sequence", mine.size() + 1);
        mine.add(tag);
        JsonObject data = tag.deepCopy();
        data.addProperty("tagId", tag.get("tagId").getAsString());
        return rest(data);
    }
}

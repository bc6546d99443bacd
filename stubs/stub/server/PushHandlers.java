// Stand-in for the push server that the push SDK calls, under /push/ (the SDK's apiHost carries the prefix):
// v2/<token>/r|d|e|events|ce/<apiKey> keep what the app posts, i/ serves the inbox and iam/ the in-app messages
// from this store, form/<id> serves a message's page, and pub/acc|cc resolve the links of e-mails to the app's link
// and the web page. Tests place messages and links and read what was kept.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PushHandlers {
    private static final Gson GSON = new Gson();
    private static final List<Map<String, String>> REGISTRATIONS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> UNREGISTRATIONS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> ENGAGEMENTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> CRASH_REPORTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<JsonObject> EVENT_BATCHES = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> INBOX = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> IN_APP = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> LINKS = Collections.synchronizedList(new ArrayList<>());

    /** How long the in-app answer (iam/) asks the app to wait before its next fetch; tests may shorten it. */
    public static int iamFetchWaitSeconds = 60;

    private PushHandlers() {
    }

    static void register(HttpServer server) {
        for (List<?> list : new List<?>[]{REGISTRATIONS, UNREGISTRATIONS, ENGAGEMENTS, CRASH_REPORTS, EVENT_BATCHES, INBOX, IN_APP, LINKS}) {
            list.clear();
        }
        server.createContext("/push/", PushHandlers::handle);
    }

    /** The registrations (r/) in the order they came, each the decoded form payload (dt token, di device id, usr user...). */
    public static List<Map<String, String>> registrations() {
        return copy(REGISTRATIONS);
    }

    /** The event batches (events/) as posted: {global:{sent_at,client_id}, events:[{type,id,user_id,...}]}. */
    public static List<JsonObject> eventBatches() {
        return copy(EVENT_BATCHES);
    }

    /** The engagement posts (e/): ei, m, di... */
    public static List<Map<String, String>> engagements() {
        return copy(ENGAGEMENTS);
    }

    /** Places a message in the inbox of a device (deviceId) or, when userId is given, of that user. */
    public static void placeInInbox(String id, String subject, String message, String deviceId, String userId) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("subject", subject);
        m.put("message", message);
        m.put("message_center_name", "Primary");
        m.put("device_id", deviceId);
        m.put("user_id", userId);
        m.put("sent_ts", java.time.Instant.now().toString().replaceAll("\\.\\d+Z$", "Z"));
        INBOX.add(m);
    }

    /** Places an in-app message shown on the given event ($ExplicitAppOpen...), of a type ALERT/FULLSCREEN/BANNER. */
    public static void placeInAppMessage(String id, String eventType, String type, String html) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("ei", id);
        m.put("event_type", eventType);
        m.put("type", type);
        m.put("html", html);
        IN_APP.add(m);
    }

    /** Withdraws the in-app messages placed so far. */
    public static void withdrawInAppMessages() {
        IN_APP.clear();
    }

    /** Places the target of an e-mail link (.../pub/acc?_ri_=...&_ei_=id): the app's link and the web page, either may be null. */
    public static void placeLink(String id, String deepLink, String webLink) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("_ei_", id);
        m.put("mobileDeepLinkUrl", deepLink);
        m.put("webLinkUrl", webLink);
        LINKS.add(m);
    }

    private static <T> List<T> copy(List<T> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/push/".length());
        String[] parts = path.split("/");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/push/";
        if (parts.length == 2 && parts[0].equals("form")) {
            for (Map<String, String> m : copy(IN_APP)) {
                if (m.get("ei").equals(parts[1])) {
                    send(ex, 200, "text/html", m.get("html"));
                    return;
                }
            }
            send(ex, 404, "text/plain", "no such form");
            return;
        }
        if (parts.length == 2 && parts[0].equals("pub") && (parts[1].equals("acc") || parts[1].equals("cc"))) {
            for (Map<String, String> m : copy(LINKS)) {
                if (m.get("_ei_").equals(query.get("_ei_"))) {
                    Map<String, Object> answer = o("_ri_", query.get("_ri_"), "max-age", 86400);
                    answer.putAll(m);
                    send(ex, 200, "application/json", GSON.toJson(answer));
                    return;
                }
            }
            send(ex, 404, "text/plain", "no such link");
            return;
        }
        // v2/<accountToken>/<endpoint>/<apiKey>
        if (parts.length != 4 || !parts[0].equals("v2")) {
            send(ex, 404, "text/plain", "unknown push path " + path);
            return;
        }
        String body = read(ex.getRequestBody());
        switch (parts[2]) {
            case "r":
                REGISTRATIONS.add(form(body));
                send(ex, 202, "application/json", "{}");
                break;
            case "d":
                UNREGISTRATIONS.add(form(body));
                send(ex, 202, "application/json", "{}");
                break;
            case "e":
                Map<String, String> engagement = form(body);
                ENGAGEMENTS.add(engagement);
                send(ex, 200, "application/json", GSON.toJson(o("_ei_", engagement.get("ei"), "_ri_", "", "max-age", 86400)));
                break;
            case "events":
                EVENT_BATCHES.add(new JsonParser().parse(body).getAsJsonObject());
                send(ex, 202, "application/json", "{}");
                break;
            case "ce":
                CRASH_REPORTS.add(form(body));
                send(ex, 202, "application/json", "{}");
                break;
            case "i":
                List<Map<String, String>> messages = new ArrayList<>();
                String user = query.get("userID");
                for (Map<String, String> m : copy(INBOX)) {
                    boolean forUser = m.get("user_id") != null && m.get("user_id").equals(user);
                    boolean forDevice = m.get("user_id") == null && m.get("device_id").equals(query.get("deviceId"));
                    if (forUser || forDevice) {
                        messages.add(m);
                    }
                }
                send(ex, 200, "application/json", GSON.toJson(o("messages", messages)));
                break;
            case "iam":
                List<Object> actions = new ArrayList<>();
                for (Map<String, String> m : copy(IN_APP)) {
                    String actionUri = "pio-app://iam?type=" + m.get("type") + "&url=" + base + "form/" + m.get("ei");
                    actions.add(o("ei", m.get("ei"), "p_event_action", o("event_type", m.get("event_type"),
                            "start_ts", "2000-01-01T00:00:00Z", "expiry_ts", "2100-01-01T00:00:00Z", "action_uri", actionUri)));
                }
                // The answer asks for the next fetch (next_req_time) not before the wait from now.
                String next = java.time.Instant.now().plusSeconds(iamFetchWaitSeconds).toString().replaceAll("\\.\\d+Z$", "Z");
                send(ex, 200, "application/json", GSON.toJson(o("next_req_time", next, "event_actions", actions)));
                break;
            default:
                send(ex, 404, "text/plain", "unknown push endpoint " + parts[2]);
        }
    }

    private static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Decodes "k=v&k2=v2"; a missing text gives an empty map. */
    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

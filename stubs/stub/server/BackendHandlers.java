// Stand-in for the carrier's backend services (the JSON services under /appserver/json/<service>_<version>/,
// the .pkpass download service and the small web pages they link to). A working replacement that keeps its
// state in memory: the routes of each service live in Flights, Bookings, Checkin, Loyalty and Billing.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class BackendHandlers {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new Random();
    /** What the stand-in "sends" (activation and restore codes, e-mails) and logs; tests read it from here. */
    static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());

    /** One route: the request, the answer (a Map/List tree, a String sent as bare text, or null for an empty 200). */
    interface Route {
        Object call(Req q);
    }

    /** A page or file route under /stub/ or /appserver/download. */
    interface Page {
        void serve(HttpExchange ex, Map<String, String> params, String base) throws IOException;
    }

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Page> pages = new HashMap<>();
    final Flights flights = new Flights(this);
    final Loyalty loyalty = new Loyalty();
    final Bookings bookings = new Bookings(this);
    final Checkin checkin = new Checkin(this);
    final Billing billing = new Billing(this);

    private BackendHandlers() {
        flights.routes(routes, pages);
        loyalty.routes(routes);
        bookings.routes(routes);
        checkin.routes(routes, pages);
        billing.routes(routes, pages);
        routes.put("monitoring/logMessage", q -> {
            log("client log: " + q.str("message"));
            return null;
        });
        pages.put("update", (ex, p, base) -> html(ex, "Update", "<p>A newer version of the app is needed.</p>"));
        pages.put("captcha", this::captchaPage);
    }

    static void register(HttpServer server) {
        BackendHandlers h = new BackendHandlers();
        server.createContext("/appserver/json/", h::json);
        server.createContext("/appserver/download", ex -> h.page(ex, "download"));
        server.createContext("/stub/", ex -> h.page(ex, ex.getRequestURI().getPath().substring(6)));
    }

    static void log(String line) {
        LOG.add(line);
        System.out.println("[stand-in backend] " + line);
    }

    // ---- the JSON services ----

    private void json(HttpExchange ex) throws IOException {
        // /appserver/json/main_2019_01/ping -> "main/ping"; a trailing slash is ignored.
        String[] parts = ex.getRequestURI().getPath().substring("/appserver/json/".length()).split("/");
        String key = parts.length < 2 ? "" : parts[0].replaceFirst("_.*", "") + "/" + parts[1];
        Route route = routes.get(key);
        if (route == null) {
            send(ex, 404, "text/plain", "no such call: " + key);
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (StubServer.UNREACHABLE.contains(key)) {
            send(ex, 502, "text/plain", "bad gateway");
            return;
        }
        Object answer;
        int code = 200;
        synchronized (this) {
            try {
                JsonElement parsed = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body);
                Req q = new Req(parsed.getAsJsonObject(), baseUrl(ex));
                q.checkVersion();
                if (StubServer.FAILING.contains(key)) {
                    throw new IllegalStateException("failing on purpose: " + key);
                }
                answer = route.call(q);
            } catch (Fail f) {
                code = 409;
                answer = o("className", f.className, "serializedObject", GSON.toJson(f.payload));
            } catch (RuntimeException e) {
                code = 500;
                answer = o("className", "JsonCommonError", "serializedObject", GSON.toJson(o("message", String.valueOf(e))));
                e.printStackTrace();
            }
        }
        if (answer == null) {
            send(ex, code, "text/plain", "");
        } else if (answer instanceof String) {
            send(ex, code, "text/plain; charset=utf-8", (String) answer);
        } else {
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(answer));
        }
    }

    private void page(HttpExchange ex, String name) throws IOException {
        Page page = pages.get(name);
        if (page == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            params.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        synchronized (this) {
            page.serve(ex, params, baseUrl(ex));
        }
    }

    private static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void html(HttpExchange ex, String title, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>");
    }

    // ---- the error contract NetworkErrorMapper reads: HTTP 409 with {className, serializedObject} ----

    static final class Fail extends RuntimeException {
        final String className;
        final Object payload;

        Fail(String className, Object payload) {
            super(className);
            this.className = className;
            this.payload = payload;
        }
    }

    /** JsonCommonError with a message in the request's language. */
    static Fail fail(Req q, String en, String ru) {
        String text = q.ru() ? ru : en;
        return new Fail("JsonCommonError", o("message", en, "humanReadableMsg", text));
    }

    // ---- captcha: asked for after too many searches or failed imports from one device ----

    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, List<Instant>> searches = new HashMap<>();

    /** Throws JsonCaptchaRequiredError while the device has a captcha to solve; the right answer solves it. */
    void checkCaptcha(Req q, String answer, boolean search) {
        String device = q.device();
        if (search) {
            List<Instant> times = searches.computeIfAbsent(device, k -> new ArrayList<>());
            times.removeIf(t -> t.isBefore(Instant.now().minusSeconds(60)));
            times.add(Instant.now());
            if (times.size() > 20) {
                demandCaptcha(device);
                times.clear();
            }
        }
        String code = captchas.get(device);
        if (code != null && code.equals(answer)) {
            captchas.remove(device);
        } else if (code != null) {
            throw new Fail("JsonCaptchaRequiredError", o("captchaUrl",
                    q.base + "stub/captcha?device=" + URLEncoder.encode(device, StandardCharsets.UTF_8)));
        }
    }

    void demandCaptcha(String device) {
        captchas.putIfAbsent(device, code(5, "0123456789"));
    }

    private void captchaPage(HttpExchange ex, Map<String, String> p, String base) throws IOException {
        String device = p.getOrDefault("device", "");
        String code = captchas.get(device);
        if (code == null || code.equals(p.get("answer"))) {
            captchas.remove(device);
            // The app's captcha view takes the answer through its script object "captcha".
            html(ex, "Captcha", "<p id=\"solved\">Thank you, you may go on.</p><script>if (window.captcha) captcha.submit('"
                    + escape(p.getOrDefault("answer", "")) + "');</script>");
        } else {
            html(ex, "Captcha", "<p>Type the code <b id=\"code\">" + code + "</b></p><form method=\"post\">"
                    + "<input type=\"hidden\" name=\"device\" value=\"" + escape(device) + "\">"
                    + "<input name=\"answer\"><button type=\"submit\">OK</button></form>");
        }
    }

    // ---- one request: its body and the commonData envelope ----

    static final class Req {
        final JsonObject body;
        final JsonObject common;
        final String base;

        Req(JsonObject body, String base) {
            this.body = body;
            this.common = body.has("commonData") && body.get("commonData").isJsonObject()
                    ? body.getAsJsonObject("commonData") : new JsonObject();
            this.base = base;
        }

        boolean ru() {
            return !"en".equals(BackendHandlers.str(common, "currentLanguage"));
        }

        String token() {
            return BackendHandlers.str(common, "authToken");
        }

        String device() {
            String id = BackendHandlers.str(common, "deviceId");
            return "dev:" + (id == null ? "unknown" : id);
        }

        String str(String k) {
            return BackendHandlers.str(body, k);
        }

        JsonObject obj(String k) {
            return BackendHandlers.obj(body, k);
        }

        /** The lowest client version the stand-in serves is the system property stub.minClientVersion (unset: any). */
        void checkVersion() {
            String min = System.getProperty("stub.minClientVersion");
            String version = BackendHandlers.str(common, "clientVersion");
            if (min != null && version != null && compareVersions(version, min) < 0) {
                throw new Fail("JsonVersionMismatchError", o("humanReadableMsg", ru()
                        ? "Версия приложения устарела, обновите его" : "This version of the app is out of date, please update it",
                        "updateUrl", base + "stub/update"));
            }
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static int num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) {
            o.getAsJsonArray(k).forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    /** A JSON object as an ordered map; null values are left out. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    static LocalDate date(JsonObject d) {
        return d == null ? null : LocalDate.of(num(d, "year"), num(d, "month"), num(d, "day"));
    }

    static Map<String, Object> jdate(LocalDate d) {
        return d == null ? null : o("year", d.getYear(), "month", d.getMonthValue(), "day", d.getDayOfMonth());
    }

    static Map<String, Object> jdt(LocalDateTime t) {
        return t == null ? null : o("year", t.getYear(), "month", t.getMonthValue(), "day", t.getDayOfMonth(),
                "hour", t.getHour(), "minute", t.getMinute(), "second", t.getSecond());
    }

    static Map<String, Object> jtime(LocalTime t) {
        return o("hour", t.getHour(), "minute", t.getMinute(), "second", t.getSecond());
    }

    /** A well-spread hash of a text: picks the stand-in's pseudo-random but repeatable facts (taken seats, delays). */
    static int hash(String s) {
        int h = s.hashCode() * 0x9E3779B1;
        return (h ^ (h >>> 15)) & 0x7fffffff;
    }

    static String code(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A solid-colour PNG with a lighter band across its middle (banner pictures, pass icons). */
    static byte[] png(int width, int height, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        int light = rgb | 0x808080;
        for (int y = 0; y < height; y++) {
            raw.write(0);
            int c = Math.abs(y - height / 2) < height / 8 ? light : rgb;
            for (int x = 0; x < width; x++) {
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.writeBytes(int4(width));
        header.writeBytes(int4(height));
        header.writeBytes(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(int4(data.length));
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(int4(crc.getValue()));
    }

    private static byte[] int4(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}

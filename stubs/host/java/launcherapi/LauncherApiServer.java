/*
 * Stand-in for the launcher API server (http://www.launcher-api.example/velnotro.php/...), which
 * can't be had here. It serves the wallpaper list, the version check and the release APK, all
 * computed from the data files (wallpapers.json, releases.json, images/) and the release directory.
 *
 * The app keeps its fixed URLs; it reaches this server because the JVM's http.proxyHost/proxyPort
 * point here (see useAsProxy()). Requests then arrive in absolute form, so routing uses only the
 * path of the request URI, whatever the host. Image and APK URLs handed out point at this server
 * directly (http://127.0.0.1:<port>/...), since loopback addresses are never proxied.
 *
 * Bad or missing query parameters are answered with HTTP 200 and {"error":{"text":"..."}}, so
 * that the app reaches its own error-object branch (the way the real server reports errors).
 */
package launcherapi;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

public class LauncherApiServer {

    /** cmd sent when the caller already has the newest (or a newer) version. */
    private static final String NO_UPGRADE_CMD = "NO_NEED_UPGRADE";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File dataDir, releaseDir;
    private HttpServer server;
    private ExecutorService executor;

    public LauncherApiServer(File dataDir, File releaseDir) {
        this.dataDir = dataDir;
        this.releaseDir = releaseDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "launcher-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null; executor = null;
    }

    /** Routes the JVM's plain-HTTP traffic through this server (http.nonProxyHosts left as is). */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private String baseUrl() { return "http://127.0.0.1:" + getPort(); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            if (!"GET".equals(ex.getRequestMethod()) || path == null) {
                notFound(ex);
            } else if ("/velnotro.php/wallpaper/get".equals(path)) {
                sendJson(ex, 200, wallpapers(q));
            } else if ("/velnotro.php/upgrade/check_version".equals(path)) {
                sendJson(ex, 200, checkVersion(q));
            } else if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                String type = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
                sendFile(ex, new File(dataDir, "images"), name, type);
            } else if (path.startsWith("/apk/")) {
                sendFile(ex, releaseDir, path.substring("/apk/".length()), "application/vnd.android.package-archive");
            } else {
                notFound(ex);
            }
        } catch (RuntimeException | IOException e) {
            if (ex.getResponseCode() != -1) throw e; // headers already sent: nothing more to say
            sendJson(ex, 500, error("server error: " + e));
        } finally {
            ex.close();
        }
    }

    private JsonObject wallpapers(Map<String, String> q) throws IOException {
        int perPage = parseInt(q.get("num_per_page"));
        int pageIndex = parseInt(q.get("page_index"));
        if (perPage < 1) return error("num_per_page must be an integer >= 1");
        if (pageIndex < 0) return error("page_index must be an integer >= 0");
        JsonArray all = readJson("wallpapers.json").getAsJsonArray();
        JsonArray page = new JsonArray();
        long from = (long) pageIndex * perPage;
        for (long i = from; i < all.size() && i < from + perPage; i++) {
            JsonObject src = all.get((int) i).getAsJsonObject();
            JsonObject w = new JsonObject();
            w.addProperty("id", str(src, "id"));
            w.addProperty("categoryName", str(src, "categoryName"));
            w.addProperty("name", str(src, "name"));
            w.addProperty("url", baseUrl() + "/images/" + str(src, "image"));
            w.addProperty("thumbnailUrl", baseUrl() + "/images/" + str(src, "thumbnail"));
            w.addProperty("author", str(src, "author"));
            w.addProperty("from", str(src, "from"));
            page.add(w);
        }
        return obj("wallpapers", page);
    }

    private JsonObject checkVersion(Map<String, String> q) throws IOException {
        String current = q.get("current_version");
        if (current == null || current.trim().isEmpty()) return error("current_version is required");
        // The channel parameter is accepted and ignored: every channel gets the same releases.
        JsonObject newest = null;
        for (JsonElement e : readJson("releases.json").getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (newest == null || compareVersions(str(r, "version"), str(newest, "version")) > 0) newest = r;
        }
        if (newest == null || compareVersions(str(newest, "version"), current.trim()) <= 0) {
            return obj("cmd", new JsonPrimitive(NO_UPGRADE_CMD));
        }
        File apk = new File(releaseDir, str(newest, "apk"));
        JsonObject out = obj("cmd", new JsonPrimitive("RECOMMEND_UPGRADE"));
        out.addProperty("newApkVersion", str(newest, "version"));
        out.addProperty("newTitle", str(newest, "title"));
        out.add("newFeatures", newest.has("features") ? newest.get("features") : new JsonArray());
        out.addProperty("newApkUrl", baseUrl() + "/apk/" + str(newest, "apk"));
        out.addProperty("newApkSize", apk.isFile() ? (int) Math.min(apk.length(), Integer.MAX_VALUE) : 0);
        return out;
    }

    /** Compares dotted versions segment by segment, numerically; missing segments count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(segment(x, i), segment(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    /** Leading digits of segment i ("3-beta" -> 3); absent or non-numeric counts as 0. */
    private static long segment(String[] parts, int i) {
        String d = i < parts.length ? parts[i].trim().replaceAll("\\D.*", "") : "";
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }

    private void sendFile(HttpExchange ex, File dir, String name, String type) throws IOException {
        File f = new File(dir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !f.isFile()) {
            notFound(ex);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, f.length()); // fixed length -> Content-Length header
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f.toPath(), os);
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(Files.readString(new File(dataDir, name).toPath(), StandardCharsets.UTF_8));
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject error(String text) { return obj("error", obj("text", new JsonPrimitive(text))); }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Returns -1 for a missing or non-numeric value, so callers reject it like a negative one. */
    private static int parseInt(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}

// Stand-in for the feed publishers and the app maker's session host: serves files from a data
// folder and answers /analytics/log_application_download session calls checked by their MD5 key.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FeedServer {
    public static final String SESSION_PATH = "/analytics/log_application_download";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final String secret;
    private final List<String> sessions = Collections.synchronizedList(new ArrayList<>());

    private FeedServer(HttpServer server, ExecutorService executor, File dataDir, String secret) {
        this.server = server;
        this.executor = executor;
        this.dataDir = dataDir;
        this.secret = secret;
    }

    public static FeedServer start(int port, File dataDir, String secret) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        FeedServer fs = new FeedServer(http, pool, dataDir, secret);
        http.createContext("/", fs::handle);
        http.setExecutor(pool);
        http.start();
        return fs;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<String> getSessions() {
        return sessions;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", bytes("Method Not Allowed"));
            } else if (SESSION_PATH.equals(path)) {
                handleSession(ex);
            } else {
                handleFile(ex, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", bytes("Error"));
        } finally {
            ex.close();
        }
    }

    private void handleSession(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> params = parseQuery(query);
        String udid = params.getOrDefault("udid", "");
        String app = params.getOrDefault("app", "");
        String build = params.getOrDefault("build", "");
        String k = params.getOrDefault("k", "");
        String expected = md5Hex(secret + udid + app).toUpperCase();
        int code = expected.equals(k) ? 200 : 403;
        System.out.println("Session udid=" + udid + " app=" + app + " build=" + build + " -> " + code);
        if (code == 200) {
            sessions.add(query);
            send(ex, 200, "text/plain", bytes("OK"));
        } else {
            send(ex, 403, "text/plain", bytes("Forbidden"));
        }
    }

    private void handleFile(HttpExchange ex, String path) throws IOException {
        if (path == null || path.contains("..")) {
            send(ex, 403, "text/plain", bytes("Forbidden"));
            return;
        }
        File file = new File(dataDir, path);
        if (!file.isFile()) {
            send(ex, 404, "text/plain", bytes("Not Found"));
            return;
        }
        send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".xml")) {
            return "application/rss+xml";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (!pair.isEmpty()) {
                map.put(pair, "");
            }
        }
        return map;
    }

    static String md5Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        String secret = args.length > 2 ? args[2] : "YOUR_SECRET";
        start(port, dir, secret);
        System.out.println("Stand-in feed server on http://127.0.0.1:" + port + "/ serving " + dir);
    }
}

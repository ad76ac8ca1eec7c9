/*
 * Stand-in for the remote services the app reads (no network here): one small HTTP server on
 * 127.0.0.1 that serves the remote ad settings, the speed-test client position and server list
 * (every server points back here), download payloads of the size asked for and an upload sink.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalServer {
    private static final Pattern PAYLOAD = Pattern.compile(".*/random(\\d+)x(\\d+)\\.jpg");

    private final HttpServer server;
    /** Bytes the upload endpoint has received. */
    public final AtomicLong uploadedBytes = new AtomicLong();

    public LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/ad_settings.json", ex -> send(ex, "application/json", data("ad_settings.json")));
        server.createContext("/speedtest-config.php", ex -> send(ex, "text/xml", data("speedtest-config.xml")));
        server.createContext("/speedtest-servers-static.php",
                ex -> send(ex, "text/xml", data("speedtest-servers.xml").replace("{base}", baseUrl())));
        server.createContext("/", this::speedTest);
    }

    /** Starts the server on the port of the ad-settings address the app is given, or on a free one. */
    public static LocalServer startForApp() throws IOException {
        String link = System.getenv("StringAppId");
        LocalServer s = new LocalServer(link == null || link.isEmpty() ? 0 : URI.create(link).getPort());
        s.server.start();
        return s;
    }

    /** Starts a server built with the constructor; returns it. */
    public LocalServer start() {
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void speedTest(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = PAYLOAD.matcher(path);
        if (path.endsWith("/upload.php")) {
            long n = 0;
            byte[] buf = new byte[16384];
            try (InputStream in = ex.getRequestBody()) {
                for (int r; (r = in.read(buf)) > 0; ) {
                    n += r;
                }
            }
            uploadedBytes.addAndGet(n);
            send(ex, "text/plain", "size=" + n);
        } else if (m.matches()) {
            long size = 2L * Long.parseLong(m.group(1)) * Long.parseLong(m.group(2));
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, size);
            byte[] buf = new byte[16384];
            try (OutputStream out = ex.getResponseBody()) {
                for (long left = size; left > 0; left -= buf.length) {
                    out.write(buf, 0, (int) Math.min(buf.length, left));
                }
            }
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    private static String data(String name) throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream("/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

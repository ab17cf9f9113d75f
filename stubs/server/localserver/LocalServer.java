/*
 * Local server: stands in for every remote host that the app names (the app's backend, storage, lyrics,
 * lrclib.net, KuGou's lyric API, YouTube and the media it hands out). It runs in the JVM of the tests and of
 * the start: the hosts file stubs/server/hosts maps those names to 127.0.0.2 (-Djdk.net.hosts.file), the
 * server listens there on 443 with a certificate for them (made by stubs/server/keystore.sh at build time)
 * and on 80, and the JVM trusts that certificate (-Djavax.net.ssl.trustStore); the media host listens on its
 * own address (MediaServer). Answers are computed from stubs/server/catalog.json (Catalog) and from the request.
 *
 * Route sets: each is a class with a static register() that calls route(...); add one line to ROUTE_SETS.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer {

    /** The route sets; a new set is one more entry here. */
    private static final Runnable[] ROUTE_SETS = {
            BackendRoutes::register,
            YouTubeRoutes::register,
            RecognitionRoutes::register,
            YtmRoutes::register,
    };

    /** A request as the routes see it. */
    public static final class Request {
        public final String method, host, path, body;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;

        Request(String method, String host, String path, Map<String, String> query, String body,
                Map<String, List<String>> headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** A query parameter, or the fallback when it is absent or not a number. */
        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The path after the route's prefix, e.g. "42" for /user/42 under /user/. */
        public String rest(String prefix) {
            return path.substring(prefix.length());
        }
    }

    /** An answer: status, content type, bytes. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] bytes;

        public Response(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String type, String text) {
            return new Response(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Response answer(Request request) throws Exception;
    }

    /** host + " " + path (a path ending in "/" matches every path under it) → route. */
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final String STARTED = "localserver.started";
    private static final String RUNNING = "localserver.running";

    private LocalServer() {
    }

    /** Registers a route: exact path, or every path under it when the path ends with "/". */
    public static void route(String host, String path, Route route) {
        ROUTES.put(host + " " + path, route);
    }

    /** The folder of the server's files (catalog, hosts, key store); the working directory's stubs/server. */
    public static File dir() {
        return new File(System.getProperty("localserver.dir", "stubs/server"));
    }

    /**
     * Starts the server once per JVM (the flag is a system property, so it holds across Robolectric's class
     * loaders). Waits while another process holds the address, as when two builds run on one machine.
     */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) return;
        // An idle keep-alive connection stays open 6 minutes (the JDK's server reads this once, at its first
        // start), longer than the 5 minutes that the app's OkHttp pools keep one for the next request.
        if (System.getProperty("sun.net.httpserver.idleInterval") == null) {
            System.setProperty("sun.net.httpserver.idleInterval", "360");
        }
        for (Runnable set : ROUTE_SETS) set.run();
        try {
            InetAddress address = InetAddress.getByName(System.getProperty("localserver.address", "127.0.0.2"));
            SSLContext ssl = sslContext();
            HttpsServer https = null;
            HttpServer http = null;
            Runnable media = null;
            long deadline = System.currentTimeMillis() + 600_000;
            while (media == null) {
                try {
                    https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
                    http = HttpServer.create(new InetSocketAddress(address, 80), 50);
                    media = MediaServer.start(ssl);
                } catch (BindException busy) {
                    if (https != null) https.stop(0);
                    if (http != null) http.stop(0);
                    https = null;
                    http = null;
                    if (System.currentTimeMillis() > deadline) throw busy;
                    Thread.sleep(500);
                }
            }
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", LocalServer::handle);
            http.createContext("/", LocalServer::handle);
            https.setExecutor(Executors.newCachedThreadPool(daemon()));
            http.setExecutor(Executors.newCachedThreadPool(daemon()));
            https.start();
            http.start();
            System.setProperty(STARTED, "true");
            HttpServer[] servers = {https, http};
            Runnable stopMedia = media;
            Runnable stop = () -> {
                for (HttpServer server : servers) server.stop(0);
                stopMedia.run();
            };
            System.getProperties().put(RUNNING, stop);
        } catch (Exception e) {
            throw new IllegalStateException("local server did not start", e);
        }
    }

    /** Stops the running server (a test of what the app does while its hosts are down); start() starts it again. */
    public static synchronized void stop() {
        Runnable running = (Runnable) System.getProperties().remove(RUNNING);
        if (running != null) running.run();
        System.clearProperty(STARTED);
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return runnable -> {
            Thread thread = new Thread(runnable, "localserver");
            thread.setDaemon(true);
            return thread;
        };
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        File file = new File(System.getProperty("localserver.keystore", "target/localserver/server.p12"));
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS sets up its named groups on the first engine. Done now, before Robolectric puts Conscrypt
        // first among the providers: Conscrypt's EC parameters refuse some of the JDK's curves.
        context.createSSLEngine();
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = exchange.getRequestURI().getRawPath();
            Route route = find(host, path);
            if (route == null) {
                response = Response.text(404, "text/plain", "no route for " + host + path);
            } else {
                Request request = new Request(exchange.getRequestMethod(), host, decode(path),
                        query(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()),
                        exchange.getRequestHeaders());
                response = route.answer(request);
            }
        } catch (Exception e) {
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(response.status, head ? -1 : response.bytes.length == 0 ? -1 : response.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(response.bytes);
        }
    }

    /** The exact route, else the longest prefix route ("…/") that holds the path. */
    private static Route find(String host, String path) {
        Route exact = ROUTES.get(host + " " + path);
        if (exact != null) return exact;
        Route best = null;
        int bestLength = -1;
        for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("/") && (host + " " + path).startsWith(key) && key.length() > bestLength) {
                best = entry.getValue();
                bestLength = key.length();
            }
        }
        return best;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            query.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
        return query;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}

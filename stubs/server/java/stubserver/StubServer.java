/*
 * Stand-in for the app's backend (not available): a small HTTP and HTTPS server on this machine.
 * The app's URLs name many hosts; stubs/server/hosts points them all at 127.0.0.1, so the path alone
 * names an endpoint. Each endpoint computes its answer from the request, the server's state and the data
 * file stubs/server/data.json; the files it serves (images, audio, offline zips, tiles) are made from that data.
 * Purchases stay in force: every pay status is unpaid and every activation code is refused.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** An endpoint: the answer to one request (a bean-like object sent as JSON, or a {@link Reply}). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A raw answer: status, content type and body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Route> ROUTES = new TreeMap<>();
    private static HttpServer http;
    private static HttpServer https;
    private static Data data;
    private static State state;

    private StubServer() {
    }

    /** Starts the server once per JVM (ports 80 and 443 on loopback) with fresh state. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        data = Data.load(System.getProperty("stub.data", "stubs/server/data.json"));
        state = new State(data);
        Routes.register();
        InetSocketAddress local = new InetSocketAddress("127.0.0.1", 80);
        http = HttpServer.create(local, 50);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https = secure;
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    public static Data data() {
        return data;
    }

    public static State state() {
        return state;
    }

    /** Adds an endpoint; a path ending in '/' matches every path below it. */
    static void route(String path, Route route) {
        ROUTES.put(path.toLowerCase(), route);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/tls/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static Route find(String path) {
        String key = path.toLowerCase();
        Route route = ROUTES.containsKey(key) ? ROUTES.get(key) : ROUTES.get(key + "/");
        // else the nearest folder above the path that has an endpoint: "/api/scenic/12/pay" -> "/api/scenic/"
        for (String folder = key; route == null && folder.lastIndexOf('/') > 0; ) {
            folder = folder.substring(0, folder.lastIndexOf('/'));
            route = ROUTES.get(folder + "/");
        }
        return route;
    }

    private static void serve(HttpExchange exchange) {
        Reply reply;
        try {
            Req req = new Req(exchange);
            Route route = find(req.path);
            Object answer = route == null ? null : route.handle(req);
            if (answer instanceof Reply) {
                reply = (Reply) answer;
            } else if (answer == null) {
                reply = new Reply(404, "text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
            } else {
                reply = new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    /** The envelope every JSON answer of the API has: errorCode "1" means success. */
    static Map<String, Object> ok(Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "1");
        answer.put("errorMsg", "");
        answer.put("result", result);
        return answer;
    }

    static Map<String, Object> fail(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", code);
        answer.put("errorMsg", message);
        answer.put("result", null);
        return answer;
    }
}

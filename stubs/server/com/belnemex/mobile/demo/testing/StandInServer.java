package com.belnemex.mobile.demo.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's servers, inside the JVM that runs the tests, the start or the example:
 * HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443. The code's host names reach it through
 * -Djdk.net.hosts.file=stubs/hosts, the client trusts its certificate through -Djavax.net.ssl.trustStore
 * (both set in the pom). Each backend registers the endpoints it answers, keyed by path and "do".
 */
public final class StandInServer implements AutoCloseable {

    /** One request: method, host, path and the query and form parameters together. */
    public static final class Req {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Req(String method, String host, String path, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
        }

        /** a parameter, "" when absent */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** Answers a request with the reply body (JSON text mostly). */
    public interface Endpoint {
        String answer(Req req) throws Exception;
    }

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final YxBackend yx;
    public final BelnemexBackend belnemex;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(int httpPort, int httpsPort) throws Exception {
        InetAddress loopback = InetAddress.getByAddress("localhost", new byte[] {127, 0, 0, 1});
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverSslContext()));
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.setExecutor(pool);
        https.setExecutor(pool);
        yx = new YxBackend(this);
        belnemex = new BelnemexBackend(this);
        http.start();
        https.start();
    }

    public static StandInServer start() throws Exception {
        return new StandInServer(Integer.getInteger("standin.httpPort", 80), Integer.getInteger("standin.httpsPort", 443));
    }

    /**
     * Registers the endpoint for a path (such as "/sdk/index.php", or "host/sdk/index.php" where two
     * hosts serve the same path) and a "do" value (null: any).
     */
    public void on(String path, String action, Endpoint endpoint) {
        endpoints.put(path + "#" + action, endpoint);
    }

    /** The requests seen whose path contains the text. */
    public long count(String pathPart) {
        return requests.stream().filter(r -> r.contains(pathPart)).count();
    }

    private static SSLContext serverSslContext() throws Exception {
        String path = System.getProperty("standin.keystore");
        char[] pass = System.getProperty("standin.keystorePassword", "changeit").toCharArray();
        if (path == null || !Files.isRegularFile(Paths.get(path))) {
            throw new IllegalStateException("standin.keystore not set or missing: " + path
                    + " (run through Maven: the build creates it with keytool)");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            ks.load(in, pass);
        }
        // SunJSSE, with conscryptMode=OFF (robolectric.properties)
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) buf.write(b, 0, n);
            body = buf.toString("UTF-8");
        }
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(body, params);
        String line = ex.getRequestMethod() + " " + (ex instanceof HttpsExchange ? "https://" : "http://") + host + path + " " + params;
        requests.add(line);
        System.out.println("[standin] " + line);
        Endpoint endpoint = null;
        for (String key : new String[] {host + path + "#" + params.get("do"), host + path + "#null",
                path + "#" + params.get("do"), path + "#null"}) {
            endpoint = endpoint != null ? endpoint : endpoints.get(key);
        }
        int status = 200;
        String reply;
        try {
            reply = endpoint == null ? null : endpoint.answer(new Req(ex.getRequestMethod(), host, path, params));
            if (reply == null) {
                status = 404;
                reply = "not found";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        System.out.println("[standin] -> " + status + " " + reply);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty() || form.startsWith("{")) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    @Override
    public void close() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }
}

/*
 * Stand-in for the app's API server (not available here): decrypts each request's "s" with the
 * key and IV of src/main/res/values/config.xml, keeps users, points and the rest in memory, and
 * answers every path the app calls from that state. Tests and the start example run it in-process
 * on the port of the configured base URL.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ApiStubServer {
    /** Answers one path: returns the reply for a decrypted request. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    public static final Gson GSON = new Gson();

    public final StubState state = new StubState();
    /** The decrypted parameters of the last request, for tests to read. */
    public volatile Map<String, String> lastParams;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final byte[] key;
    private final byte[] iv;

    private ApiStubServer(int port, String key, String iv) throws IOException {
        this.key = key.getBytes(StandardCharsets.UTF_8);
        this.iv = iv.getBytes(StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        ReportRoutes.register(this);
        TaskRoutes.register(this);
        PhoneRoutes.register(this);
        PointsRoutes.register(this);
        InviteRoutes.register(this);
        ExchangeRoutes.register(this);
    }

    /** Starts the server on the port of the app's configured base URL. */
    public static ApiStubServer start() throws IOException {
        String config = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
        URI base = URI.create(setting(config, "api_base_url"));
        ApiStubServer server = new ApiStubServer(base.getPort(), setting(config, "aes_key"), setting(config, "aes_iv"));
        server.http.start();
        return server;
    }

    private static String setting(String config, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(config);
        if (!m.find()) {
            throw new IllegalStateException("config.xml has no " + name);
        }
        return m.group(1).trim();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                send(exchange, 404, "{}");
                return;
            }
            Request request = new Request(exchange.getRequestURI().getPath(), state);
            String s = queryValue(exchange.getRequestURI().getRawQuery(), "s");
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                Multipart.parse(body, contentType, request.parts);
                if (s == null && request.parts.containsKey("s")) {
                    s = new String(request.parts.get("s").get(0), StandardCharsets.UTF_8);
                    // a String part passes the app's Gson converter, so it comes as a JSON string
                    if (s.startsWith("\"")) {
                        s = GSON.fromJson(s, String.class);
                    }
                }
            }
            if (s == null) {
                send(exchange, 400, "{}");
                return;
            }
            request.params.putAll(decrypt(s));
            lastParams = request.params;
            synchronized (state) {
                reply = route.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{}");
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", reply.code);
        if (reply.data != null) {
            JsonElement data = GSON.toJsonTree(reply.data);
            json.add("data", data);
        }
        send(exchange, 200, json.toString());
    }

    /** The signed query string "k=v&..." inside "s", values URI-decoded. */
    Map<String, String> decrypt(String s) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        String plain = new String(cipher.doFinal(Base64.getDecoder().decode(s.trim())), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
            }
        }
        return params;
    }

    private static String queryValue(String rawQuery, String name) throws IOException {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith(name + "=")) {
                // Base64's '+' may arrive unencoded, so it is kept as it is
                return URLDecoder.decode(pair.substring(name.length() + 1).replace("+", "%2B"), "UTF-8");
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

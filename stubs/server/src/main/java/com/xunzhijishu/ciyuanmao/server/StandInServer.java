// Stand-in for the app's own server (which can't be had): an HTTP server on 127.0.0.1 that answers the
// app's API calls from data it keeps in memory, checks each call's signature the way NetCrypto makes it,
// and serves the uploaded and seeded media.
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start it with {@link #main} (port on the command line, 0 for any free port; it prints the port it
 * took) or in-process with {@link #start(int)} and {@link #stop()}.
 */
public final class StandInServer {
    /** The key of the request signature (NetCrypto.signUrlV1). */
    private static final byte[] SIGN_KEY = "maga.net.sign.v1".getBytes(StandardCharsets.UTF_8);
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final Routes routes = new Routes();
    private final UploadApi uploads;
    private HttpServer http;
    private ExecutorService pool;
    private int port;

    public StandInServer() {
        store = Seed.load();
        AuthApi.register(routes);
        ConfigApi.register(routes);
        PostApi.register(routes);
        ReviewApi.register(routes);
        MemberApi.register(routes);
        TopicApi.register(routes);
        CollectApi.register(routes);
        ChatApi.register(routes);
        SearchApi.register(routes);
        MiscApi.register(routes);
        uploads = new UploadApi(store);
        uploads.register(routes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = new StandInServer();
        int bound = server.start(port);
        System.out.println(bound);
        System.err.println("stand-in server listening on 127.0.0.1:" + bound);
    }

    /** Starts serving on 127.0.0.1 and returns the port taken (any free one for 0). */
    public synchronized int start(int port) throws IOException {
        if (http != null) return this.port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    /** The last verification code "sent" (to the log, in place of SMS and mail) to a phone number or an email. */
    public String lastCode(String account) {
        synchronized (store) {
            return store.codes.get(account.contains("@") ? account.toLowerCase() : account);
        }
    }

    /** What was reported so far (with the other records that only pile up), oldest first. */
    public List<String> reports() {
        synchronized (store) {
            return new ArrayList<>(store.reports);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            if ("POST".equals(method) && routes.map.containsKey(path)) {
                api(ex, path);
            } else if (!"POST".equals(method) && uploads.serves(path)) {
                uploads.serve(ex, baseOf(ex));
            } else if ("GET".equals(method) && path.startsWith("/share/post/")) {
                synchronized (store) {
                    sendBytes(ex, 200, "text/html; charset=utf-8", MiscApi.sharePage(store, baseOf(ex), path));
                }
            } else if ("GET".equals(method) && AccountPages.serves(path)) {
                synchronized (store) {
                    sendBytes(ex, 200, "text/html; charset=utf-8", AccountPages.page(store, path,
                            ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("F-XC-Verify")));
                }
            } else {
                System.err.println("stand-in server: unknown path " + method + " " + ex.getRequestURI());
                if ("POST".equals(method)) {
                    envelope(ex, new ApiError(ApiError.PATH_NOT_VALID, "unknown path " + path), null);
                } else {
                    sendBytes(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(ex, new ApiError(ApiError.FAILED, "server error: " + e), null);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        byte[] bytes = readAll(ex.getRequestBody());
        String query = ex.getRequestURI().getRawQuery();
        if (!signatureMatches(path, query, bytes)) {
            System.err.println("stand-in server: bad signature " + ex.getRequestURI());
            envelope(ex, new ApiError(ApiError.BAD_SIGN, "sign error"), null);
            return;
        }
        JsonObject body = new JsonObject();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (bytes.length > 0 && (type == null || !type.contains("octet-stream"))) {
            try {
                JsonElement parsed = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            } catch (RuntimeException e) {
                envelope(ex, new ApiError(ApiError.FAILED, "bad json"), null);
                return;
            }
        }
        JsonElement data;
        try {
            synchronized (store) {
                String token = body.has("token") && !body.get("token").isJsonNull() ? body.get("token").getAsString() : "";
                Store.Session session = token.isEmpty() ? null : store.sessions.get(token);
                if (session != null && !store.members.containsKey(session.mid)) session = null;
                if (!token.isEmpty() && session == null && !routes.open.contains(path)) {
                    throw new ApiError(ApiError.TOKEN_INVALID, "token invalid");
                }
                Call call = new Call(path, body, store, baseOf(ex), session);
                if (session != null) {
                    session.ut = Store.now();
                    if (call.has("h_model")) session.model = call.text("h_model");
                }
                data = routes.map.get(path).handle(call);
            }
        } catch (ApiError e) {
            envelope(ex, e, null);
            return;
        }
        envelope(ex, null, data);
    }

    /**
     * NetCrypto.signUrlV1: the last query parameter is sign=1-hex, hex the HMAC-SHA256 of the encoded
     * path (with "?" and the rest of the query when there is one) followed by the body bytes.
     */
    static boolean signatureMatches(String rawPath, String rawQuery, byte[] body) {
        if (rawQuery == null) return false;
        int at = rawQuery.lastIndexOf("sign=");
        if (at < 0 || (at > 0 && rawQuery.charAt(at - 1) != '&')) return false;
        String sign = rawQuery.substring(at + 5);
        String rest = at == 0 ? "" : rawQuery.substring(0, at - 1);
        if (!sign.startsWith("1-")) return false;
        String signed = rest.isEmpty() ? rawPath : rawPath + "?" + rest;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            mac.update(signed.getBytes(StandardCharsets.UTF_8));
            byte[] expected = mac.doFinal(body);
            StringBuilder hex = new StringBuilder();
            for (byte b : expected) hex.append(String.format("%02x", b));
            return MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.US_ASCII),
                    sign.substring(2).getBytes(StandardCharsets.US_ASCII));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * {"ret":1,"data":...} for an answer, {"ret":code,"msg":...,"data":...} for an error; a line on
     * standard output tells each: path and ret.
     */
    private static void envelope(HttpExchange ex, ApiError error, JsonElement data) throws IOException {
        System.out.println("server " + ex.getRequestURI().getRawPath() + " ret=" + (error == null ? 1 : error.code)
                + (error == null ? "" : " " + error.getMessage()));
        JsonObject out = new JsonObject();
        if (error != null) {
            out.addProperty("ret", error.code);
            out.addProperty("msg", error.getMessage());
            if (error.data != null) out.add("data", error.data);
        } else {
            out.addProperty("ret", 1);
            out.add("data", data == null || data.isJsonNull() ? new JsonObject() : data);
        }
        sendBytes(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The answer; to HEAD, its headers alone, with the length that GET brings (the downloader asks it so). */
    static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /** "http://host:port" as the caller addressed this server. */
    private String baseOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
    }
}

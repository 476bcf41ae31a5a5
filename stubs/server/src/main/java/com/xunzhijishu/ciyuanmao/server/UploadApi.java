// Stand-in for the app's own server: uploads (MamaUploadService) and the object storage that the app's
// OSS stand-in talks to (HEAD, PUT, copy and GET of /bucket/key, signed by /upload/custom_auth), and the
// media addresses that posts, members and chats name (/img/view/id/{id}/sz/{size}).
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class UploadApi {
    private static final String ACCESS_KEY_ID = "standin";
    private static final String MEDIA_PATH = "/img/view/id/";

    private final Store store;
    /** The secret that /upload/custom_auth signs with and the object requests are checked against. */
    private final byte[] secret;

    UploadApi(Store store) {
        this.store = store;
        synchronized (store) {
            this.secret = store.randomHex(16).getBytes(StandardCharsets.UTF_8);
        }
    }

    void register(Routes r) {
        r.add("/upload/oss_config", this::ossConfig);
        r.add("/upload/custom_auth", this::sign);
        r.add("/upload/genid", this::genId);
    }

    // ---- API ----

    /** OSSTokenJson: this server is the endpoint; buckets per kind, folders per upload type. */
    private JsonObject ossConfig(Call c) {
        c.me();
        String type = c.text("type").replaceAll("[^a-z0-9_]", "");
        if (type.isEmpty()) type = "other";
        JsonObject o = new JsonObject();
        o.addProperty("apptoken", store.randomHex(16));
        o.addProperty("endpoint", c.base);
        o.addProperty("imgbuck", Store.IMAGE_BUCKET);
        o.addProperty("imgdir", "img/" + type);
        o.addProperty("videobuck", Store.VIDEO_BUCKET);
        o.addProperty("videodir", "video/" + type);
        o.addProperty("logbuck", Store.LOG_BUCKET);
        o.addProperty("logdir", "log/" + type);
        return o;
    }

    /** OSSToken: the OSS header signature ("OSS id:base64 HMAC-SHA1") of the string the client will send. */
    private JsonObject sign(Call c) {
        c.me();
        JsonObject o = new JsonObject();
        o.addProperty("appsig", signature(c.text("cont").isEmpty() ? "" : c.str("cont")));
        return o;
    }

    private String signature(String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            byte[] sig = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            return "OSS " + ACCESS_KEY_ID + ":" + Base64.getEncoder().encodeToString(sig);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives ids to uploaded objects: {res:[{uri, restype, fmt, md5b64, w, h, thumb_uri}], type} answers
     * {resinfo:{uri:{id, restype, fmt, w, h, url}}}.
     */
    private JsonObject genId(Call c) {
        Store.Member m = c.me();
        JsonElement res = c.body.get("res");
        if (res == null || !res.isJsonArray()) throw new ApiError(ApiError.FAILED, "没有要登记的资源");
        JsonObject info = new JsonObject();
        for (JsonElement e : res.getAsJsonArray()) {
            Call item = new Call(c.path, e.getAsJsonObject(), store, c.base, c.session);
            String uri = item.text("uri").isEmpty() ? item.text("resid") : item.text("uri");
            String restype = item.text("restype").isEmpty() ? "img" : item.text("restype");
            Store.Resource r = resourceFor(m, uri, restype, item.text("fmt"), item.num("w", 0), item.num("h", 0), item.text("md5b64"));
            if ("video".equals(restype) && !item.text("thumb_uri").isEmpty()) {
                r.thumb = resourceFor(m, item.text("thumb_uri"), "img", "jpeg", 0, 0, "").id;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("restype", r.type);
            o.addProperty("fmt", r.fmt);
            o.addProperty("w", r.w);
            o.addProperty("h", r.h);
            o.addProperty("url", c.render.url(r.id));
            info.add(item.text("resid").isEmpty() ? uri : item.text("resid"), o);
        }
        JsonObject o = new JsonObject();
        o.add("resinfo", info);
        return o;
    }

    private Store.Resource resourceFor(Store.Member m, String key, String restype, String fmt, int w, int h, String md5) {
        String object = null;
        for (String bucket : new String[] {Store.IMAGE_BUCKET, Store.VIDEO_BUCKET}) {
            if (store.objects.containsKey(bucket + "/" + key)) object = bucket + "/" + key;
        }
        if (object == null) throw new ApiError(ApiError.FAILED, "资源未上传：" + key);
        for (Store.Resource r : store.resources.values()) {
            if (object.equals(r.object)) return r;
        }
        Store.OssObject obj = store.objects.get(object);
        Store.Resource r = new Store.Resource();
        r.id = store.newId();
        r.type = restype;
        r.fmt = fmt.isEmpty() ? "jpeg" : fmt;
        r.mime = obj.contentType != null ? obj.contentType : Media.mimeOf(r.fmt);
        if (w <= 0 || h <= 0) {
            int[] size = Media.size(obj.data);
            w = size[0];
            h = size[1];
        }
        r.w = w;
        r.h = h;
        r.md5 = md5 == null || md5.isEmpty() ? Media.hex("MD5", obj.data) : md5;
        r.object = object;
        r.owner = m.id;
        r.ct = Store.now();
        store.resources.put(r.id, r);
        return r;
    }

    // ---- objects and media over plain HTTP ----

    boolean serves(String path) {
        return path.startsWith(MEDIA_PATH) || path.startsWith("/" + Store.IMAGE_BUCKET + "/")
                || path.startsWith("/" + Store.VIDEO_BUCKET + "/") || path.startsWith("/" + Store.LOG_BUCKET + "/")
                || path.startsWith("/" + Store.APK_BUCKET + "/");
    }

    void serve(HttpExchange ex, String base) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith(MEDIA_PATH)) {
            media(ex, path);
            return;
        }
        String rest = path.substring(1);
        String bucket = rest.substring(0, rest.indexOf('/'));
        String key = decodeKey(rest.substring(rest.indexOf('/') + 1));
        byte[] body = StandInServer.readAll(ex.getRequestBody());
        synchronized (store) {
            Store.OssObject obj = store.objects.get(bucket + "/" + key);
            // This stub serves GET (and HEAD on the APK bucket) with no signature check, whereas
            // OSS also checks the Authorization header unless the bucket's access rules allow
            // anonymous reads.
            if ("GET".equals(method) || "HEAD".equals(method) && bucket.equals(Store.APK_BUCKET)) {
                if (obj == null) {
                    ossError(ex, 404, "NoSuchKey");
                } else {
                    StandInServer.sendBytes(ex, 200, obj.contentType, obj.data);
                }
                return;
            }
            if (!authorized(ex, method, bucket, key)) {
                System.err.println("stand-in server: OSS signature mismatch for " + method + " " + path);
                ossError(ex, 403, "SignatureDoesNotMatch");
                return;
            }
            if ("HEAD".equals(method)) {
                if (obj == null) {
                    ossError(ex, 404, "NoSuchKey");
                } else {
                    answerObject(ex, obj);
                }
                return;
            }
            if (!"PUT".equals(method)) {
                ossError(ex, 405, "MethodNotAllowed");
                return;
            }
            String copySource = ex.getRequestHeaders().getFirst("x-oss-copy-source");
            Store.OssObject stored = new Store.OssObject();
            if (copySource != null) {
                String source = decodeKey(copySource.startsWith("/") ? copySource.substring(1) : copySource);
                Store.OssObject from = store.objects.get(source);
                if (from == null) {
                    ossError(ex, 404, "NoSuchKey");
                    return;
                }
                stored.data = from.data;
            } else {
                stored.data = body;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            stored.contentType = type == null ? "application/octet-stream" : type;
            stored.etag = Media.hex("MD5", stored.data).toUpperCase();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                String name = h.getKey().toLowerCase();
                if (name.startsWith("x-oss-meta-")) stored.meta.put(name, h.getValue().get(0));
            }
            store.objects.put(bucket + "/" + key, stored);
            // A copy here is answered like a plain PUT, with headers and an empty body, whereas
            // OSS answers a CopyObject request with an XML CopyObjectResult body that carries the
            // ETag and last-modified time.
            answerObject(ex, stored);
        }
    }

    private void answerObject(HttpExchange ex, Store.OssObject obj) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", store.randomHex(12).toUpperCase());
        ex.getResponseHeaders().set("ETag", "\"" + obj.etag + "\"");
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(Media.crc64(obj.data)));
        StandInServer.sendBytes(ex, 200, obj.contentType, new byte[0]);
    }

    private void ossError(HttpExchange ex, int status, String code) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code></Error>";
        StandInServer.sendBytes(ex, status, "application/xml", "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The request's Authorization must be the signature of its verb, type, date, x-oss- headers and /bucket/key. */
    private boolean authorized(HttpExchange ex, String method, String bucket, String key) {
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) return false;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String date = ex.getRequestHeaders().getFirst("Date");
        TreeMap<String, String> oss = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase();
            if (name.startsWith("x-oss-")) oss.put(name, h.getValue().get(0).trim());
        }
        StringBuilder headers = new StringBuilder();
        for (Map.Entry<String, String> h : oss.entrySet()) headers.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        // The line left empty after the verb is always empty here, so requests that carry
        // Content-MD5 fail the check, whereas OSS puts the request's Content-MD5 value on that
        // line. Query subresources are also left out of the resource, unlike OSS, which appends
        // them to /bucket/key.
        String stringToSign = method + "\n\n" + (type == null ? "" : type) + "\n" + (date == null ? "" : date) + "\n"
                + headers + "/" + bucket + "/" + key;
        return signature(stringToSign).equals(authorization);
    }

    private static String decodeKey(String raw) {
        List<String> parts = new ArrayList<>();
        for (String s : raw.split("/", -1)) parts.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        return String.join("/", parts);
    }

    /** GET /img/view/id/{id}/sz/{size}: the bytes of a resource (every size is the original). */
    private void media(HttpExchange ex, String path) throws IOException {
        String[] parts = path.substring(MEDIA_PATH.length()).split("/");
        Store.OssObject obj = null;
        String type = null;
        synchronized (store) {
            try {
                Store.Resource r = store.resources.get(Long.parseLong(parts[0]));
                if (r != null) {
                    obj = store.objects.get(r.object);
                    type = r.mime;
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        if (obj == null) {
            StandInServer.sendBytes(ex, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.sendBytes(ex, 200, type, obj.data);
    }
}

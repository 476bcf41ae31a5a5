// Stand-in for the app's own server: one API call, its JSON body read leniently (the app's org.json puts
// lists and arrays in as their toString(), numbers sometimes as strings), and who makes it.
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");
    private static final Pattern PAIR = Pattern.compile("(-?\\d+)\\s*[=:]\\s*\"?(-?\\d+)");

    final String path;
    final JsonObject body;
    final Store store;
    /** "http://host:port" as the app reached this server; media addresses are made from it. */
    final String base;
    final Render render;
    /** The session named by the body's token, or null. */
    final Store.Session session;

    Call(String path, JsonObject body, Store store, String base, Store.Session session) {
        this.path = path;
        this.body = body;
        this.store = store;
        this.base = base;
        this.session = session;
        this.render = new Render(store, base, session == null ? null : store.members.get(session.mid));
    }

    /** The member of the session, or null for a call without one. */
    Store.Member viewer() {
        return session == null ? null : store.members.get(session.mid);
    }

    /** The member of the session (a guest too); a call without a session is refused. */
    Store.Member me() {
        Store.Member m = viewer();
        if (m == null) throw new ApiError(ApiError.TOKEN_INVALID, "请先登录");
        return m;
    }

    /** The member of the session, who must have an account (not a guest). */
    Store.Member account() {
        Store.Member m = me();
        if (m.guest) throw new ApiError(ApiError.LOGIN_FIRST, "请先登录或注册");
        return m;
    }

    boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull();
    }

    String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The text at key, trimmed; "" when absent. */
    String text(String key) {
        String s = str(key);
        return s == null ? "" : s.trim();
    }

    long lng(String key) {
        return lng(key, 0);
    }

    long lng(String key, long def) {
        String s = str(key);
        if (s == null || s.isEmpty()) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    int num(String key, int def) {
        return (int) lng(key, def);
    }

    JsonObject obj(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return e.getAsJsonObject();
        try {
            JsonElement p = JsonParser.parseString(e.getAsString());
            return p.isJsonObject() ? p.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** The numbers of a JSON array, or of an array's toString() ("[1, 2]"). */
    List<Long> longs(String key) {
        List<Long> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                try {
                    out.add(x.getAsLong());
                } catch (RuntimeException ignored) {
                    // not a number
                }
            }
            return out;
        }
        Matcher m = NUMBER.matcher(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        while (m.find()) out.add(Long.parseLong(m.group()));
        return out;
    }

    /** The texts of a JSON array, or of a list's toString() ("[a, b]"). */
    List<String> strings(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            return out;
        }
        String s = e.getAsString().trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    /** The entries of a JSON object of numbers, or of a map's toString() ("{1=2, 3=4}"). */
    Map<Long, Long> pairs(String key) {
        Map<Long, Long> out = new LinkedHashMap<>();
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return out;
        Matcher m = PAIR.matcher(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        while (m.find()) out.put(Long.parseLong(m.group(1)), Long.parseLong(m.group(2)));
        return out;
    }

    /** The paging position of a cursor ("next_cb", "cursor", "offset", "t"): an index into a list. */
    int cursor(String... keys) {
        for (String k : keys) {
            long v = lng(k, -1);
            if (v > 0) return (int) v;
        }
        return 0;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}

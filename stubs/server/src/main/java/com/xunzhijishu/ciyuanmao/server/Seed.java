// Stand-in for the app's own server: its first data, read from seed.json (members and their logins on
// other devices, topics, posts with
// generated pictures, reviews, a chat, collections, report reasons, the push prompt,
// experiments, releases with generated APKs), so that a first start
// has a feed to show.
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Seed {
    private final Store store = new Store();
    private final long start = Store.now();

    private Seed() {
    }

    static Store load() {
        try (InputStream in = Seed.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json missing");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new Seed().fill(seed);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Store fill(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("parts")) {
            store.parts.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("avatars")) store.defaultAvatars.add(picture(e.getAsString(), 160, 160, 0));
        for (JsonElement e : seed.getAsJsonArray("stickers")) store.stickers.add(picture(e.getAsString(), 120, 120, 0));
        for (JsonElement e : seed.getAsJsonArray("members")) member(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("topics")) topic(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Store.Member m = store.members.get(o.get("id").getAsLong());
            long i = 0;
            for (JsonElement f : o.getAsJsonArray("follows")) m.following.put(f.getAsLong(), ++i);
            for (JsonElement t : o.getAsJsonArray("topics")) {
                m.topics.add(t.getAsLong());
                store.topics.get(t.getAsLong()).followers.add(m.id);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) post(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("reviews")) review(e.getAsJsonObject(), null);
        for (JsonElement e : seed.getAsJsonArray("chats")) chat(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("collections")) {
            JsonObject o = e.getAsJsonObject();
            Store.Member m = store.members.get(o.get("mid").getAsLong());
            String folder = o.get("folder").getAsString();
            var posts = folder.isEmpty() ? m.defaultFolder : m.folders.computeIfAbsent(folder, k -> new ArrayList<>());
            for (JsonElement p : o.getAsJsonArray("posts")) posts.add(p.getAsLong());
        }
        for (Map.Entry<String, JsonElement> kind : seed.getAsJsonObject("report_reasons").entrySet()) {
            Map<Integer, String> reasons = store.reportReasons.computeIfAbsent(kind.getKey(), k -> new LinkedHashMap<>());
            for (JsonElement e : kind.getValue().getAsJsonArray()) {
                reasons.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("text").getAsString());
            }
        }
        JsonObject prompt = seed.getAsJsonObject("push_prompt");
        for (String key : new String[] {"title", "desc", "button"}) store.pushPrompt.put(key, text(prompt, key));
        store.pushReward = text(prompt, "reward");
        store.experiments = seed.getAsJsonObject("experiments");
        for (JsonElement e : seed.getAsJsonArray("releases")) release(e.getAsJsonObject());
        return store;
    }

    private long ago(JsonObject o) {
        return start - (o.has("minutes_ago") ? o.get("minutes_ago").getAsLong() * 60 : 0);
    }

    /** A generated PNG, stored as an uploaded object and registered as a resource. */
    private long picture(String color, int w, int h, long owner) {
        byte[] png = Media.png(w, h, Integer.parseInt(color.substring(1), 16));
        Store.Resource r = new Store.Resource();
        r.id = store.newId();
        r.type = "img";
        r.fmt = "png";
        r.mime = "image/png";
        r.w = w;
        r.h = h;
        r.md5 = Media.hex("MD5", png);
        r.object = Store.IMAGE_BUCKET + "/seed/" + r.id + ".png";
        r.owner = owner;
        r.ct = start;
        Store.OssObject obj = new Store.OssObject();
        obj.data = png;
        obj.contentType = "image/png";
        obj.etag = r.md5.toUpperCase();
        store.objects.put(r.object, obj);
        store.resources.put(r.id, r);
        return r.id;
    }

    /** A released version with a generated APK (a zip holding a manifest of its package and version). */
    private void release(JsonObject o) {
        JsonObject r = o.deepCopy();
        r.remove("minutes_ago");
        r.addProperty("id", String.valueOf(store.newId()));
        r.addProperty("ct", ago(o));
        r.addProperty("dt", "0");
        r.addProperty("valid", 1);
        // The APK holds only this manifest, as plain-text XML in a zip, with no code and no
        // signature, so it carries just the package and version. A real Android APK keeps
        // AndroidManifest.xml as binary XML and must be signed before Android will install it, so
        // this generated file cannot be installed.
        String manifest = "<manifest package=\"" + text(o, "package") + "\" versionName=\"" + text(o, "version") + "\"/>";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Store.OssObject obj = new Store.OssObject();
        obj.data = bytes.toByteArray();
        obj.contentType = "application/vnd.android.package-archive";
        obj.etag = Media.hex("MD5", obj.data).toUpperCase();
        String object = Store.APK_BUCKET + "/" + text(o, "package") + "-" + text(o, "version") + ".apk";
        store.objects.put(object, obj);
        r.addProperty("object", object);
        store.releases.add(r);
    }

    private long picture(JsonObject spec, long owner) {
        return picture(spec.get("color").getAsString(), spec.get("w").getAsInt(), spec.get("h").getAsInt(), owner);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private void member(JsonObject o) {
        Store.Member m = new Store.Member();
        m.id = o.get("id").getAsLong();
        m.name = text(o, "name");
        m.sign = o.has("sign") ? text(o, "sign") : "";
        m.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
        m.phone = text(o, "phone");
        m.region = text(o, "region_code");
        m.email = text(o, "email");
        if (o.has("password")) m.pw = Media.sha256(text(o, "password"));
        m.registered = true;
        m.ct = start - 30L * 24 * 3600;
        m.avatar = o.has("avatar") ? picture(o.getAsJsonObject("avatar"), m.id) : store.defaultAvatars.get(0);
        store.members.put(m.id, m);
        for (JsonElement e : o.has("devices") ? o.getAsJsonArray("devices") : new JsonArray()) {
            Store.Session s = new Store.Session();
            s.token = store.randomHex(16);
            s.mid = m.id;
            s.loginType = AuthApi.PHONE;
            s.did = text(e.getAsJsonObject(), "did");
            s.model = text(e.getAsJsonObject(), "model");
            s.ut = ago(e.getAsJsonObject());
            store.sessions.put(s.token, s);
        }
    }

    private void topic(JsonObject o) {
        Store.Topic t = new Store.Topic();
        t.id = o.get("id").getAsLong();
        t.name = text(o, "name");
        t.brief = o.has("brief") ? text(o, "brief") : "";
        t.partId = o.get("part").getAsLong();
        t.mid = o.get("mid").getAsLong();
        t.attsTitle = o.has("atts_title") ? text(o, "atts_title") : "";
        t.ct = start - 7L * 24 * 3600;
        t.cover = o.has("cover") ? picture(o.getAsJsonObject("cover"), t.mid) : 0;
        store.topics.put(t.id, t);
    }

    private void post(JsonObject o) {
        Store.Post p = new Store.Post();
        p.id = o.get("id").getAsLong();
        p.mid = o.get("mid").getAsLong();
        p.tid = o.get("tid").getAsLong();
        p.ct = ago(o);
        p.content = text(o, "content");
        p.audited = true;
        if (o.has("images")) {
            for (JsonElement i : o.getAsJsonArray("images")) p.imgs.add(picture(i.getAsJsonObject(), p.mid));
        }
        if (o.has("likes")) {
            for (JsonElement l : o.getAsJsonArray("likes")) p.likes.put(l.getAsLong(), 1);
        }
        if (o.has("vote")) {
            JsonObject v = o.getAsJsonObject("vote");
            Store.Vote vote = new Store.Vote();
            vote.id = store.newId();
            vote.desc = text(v, "desc");
            for (JsonElement name : v.getAsJsonArray("options")) {
                Store.VoteOption opt = new Store.VoteOption();
                opt.id = store.newId();
                opt.name = name.getAsString();
                vote.options.add(opt);
            }
            for (Map.Entry<String, JsonElement> voter : v.getAsJsonObject("voters").entrySet()) {
                Store.VoteOption opt = vote.options.get(voter.getValue().getAsInt());
                opt.count++;
                vote.voters.put(Long.parseLong(voter.getKey()), opt.id);
            }
            p.vote = vote;
        }
        store.posts.put(p.id, p);
    }

    private void review(JsonObject o, Store.Review root) {
        Store.Review r = new Store.Review();
        r.id = o.get("id").getAsLong();
        r.mid = o.get("mid").getAsLong();
        r.ct = ago(o);
        r.text = text(o, "text");
        if (root == null) {
            r.pid = o.get("pid").getAsLong();
        } else {
            r.pid = root.pid;
            r.prid = root.id;
            r.sid = o.has("answers") ? o.get("answers").getAsLong() : root.id;
        }
        if (o.has("likes")) {
            for (JsonElement l : o.getAsJsonArray("likes")) r.likes.put(l.getAsLong(), 1);
        }
        store.reviews.put(r.id, r);
        if (o.has("replies")) {
            for (JsonElement reply : o.getAsJsonArray("replies")) review(reply.getAsJsonObject(), r);
        }
    }

    private void chat(JsonObject o) {
        Store.ChatSession s = new Store.ChatSession();
        s.id = store.newId();
        s.a = o.get("a").getAsLong();
        s.b = o.get("b").getAsLong();
        store.chats.put(s.id, s);
        for (JsonElement e : o.getAsJsonArray("messages")) {
            JsonObject msg = e.getAsJsonObject();
            Store.ChatMessage m = new Store.ChatMessage();
            m.id = store.newId();
            m.session = s.id;
            m.from = msg.get("from").getAsLong();
            m.to = s.other(m.from);
            m.time = ago(msg);
            m.localId = m.time;
            m.mtype = 1;
            m.content = text(msg, "text");
            store.messages.add(m);
            s.read.put(m.from, m.id);
        }
    }
}

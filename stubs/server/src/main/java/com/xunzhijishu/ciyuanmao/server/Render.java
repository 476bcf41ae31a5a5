// Stand-in for the app's own server: the kept things as the app's entity classes read them (the
// @SerializedName names of Member, Post, Review, Topic, Image, Video, ImgUrlStruct, ChatMessage...).
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;

final class Render {
    private final Store store;
    private final String base;
    private final Store.Member viewer;

    Render(Store store, String base, Store.Member viewer) {
        this.store = store;
        this.base = base;
        this.viewer = viewer;
    }

    /** Where a resource's bytes are served (the path that chat pictures also use). */
    String url(long resourceId) {
        return base + "/img/view/id/" + resourceId + "/sz/src";
    }

    JsonObject source(Store.Resource r) {
        JsonObject s = new JsonObject();
        s.addProperty("w", r.w);
        s.addProperty("h", r.h);
        JsonArray urls = new JsonArray();
        urls.add(url(r.id));
        s.add("urls", urls);
        return s;
    }

    /** ImgUrlStruct: {aspect_low, origin}. */
    JsonObject urlStruct(long resourceId) {
        Store.Resource r = store.resources.get(resourceId);
        if (r == null) return null;
        JsonObject o = new JsonObject();
        o.add("aspect_low", source(r));
        o.add("origin", source(r));
        return o;
    }

    /** Image: a picture, or the cover picture of a video (type 1). */
    JsonObject image(long resourceId) {
        Store.Resource r = store.resources.get(resourceId);
        if (r == null) return null;
        boolean video = "video".equals(r.type);
        Store.Resource shown = video ? store.resources.get(r.thumb) : r;
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("fmt", r.fmt);
        o.addProperty("type", video ? 1 : 0);
        o.addProperty("w", r.w);
        o.addProperty("h", r.h);
        o.addProperty("mp4", 0);
        if (shown != null) {
            JsonObject src = source(shown);
            JsonObject urls = new JsonObject();
            urls.add("origin", src);
            for (String size : new String[] {"240", "540"}) urls.add(size, src);
            o.add("urls", urls);
            o.add("origin", src);
            o.add("small", src);
        }
        return o;
    }

    /** Video: the entry of a post's or review's "videos" map. */
    JsonObject video(long resourceId) {
        Store.Resource r = store.resources.get(resourceId);
        if (r == null) return null;
        JsonObject v = new JsonObject();
        v.addProperty("id", r.id);
        v.addProperty("w", r.w);
        v.addProperty("h", r.h);
        v.addProperty("thumb", r.thumb);
        v.addProperty("dur", 0);
        v.addProperty("playcnt", 0);
        if (r.thumb != 0) {
            JsonArray covers = new JsonArray();
            covers.add(url(r.thumb));
            v.add("cover_urls", covers);
        }
        JsonObject address = new JsonObject();
        address.addProperty("url", url(r.id));
        address.addProperty("uniq_key", "video-" + r.id);
        JsonArray addresses = new JsonArray();
        addresses.add(address);
        JsonObject quality = new JsonObject();
        quality.addProperty("resolution", Math.max(Math.min(r.w, r.h), 240));
        quality.add("urls", addresses);
        Store.OssObject obj = store.objects.get(r.object);
        quality.addProperty("size", obj == null ? 0 : obj.data.length);
        JsonArray qualities = new JsonArray();
        qualities.add(quality);
        v.add("qualities", qualities);
        v.addProperty("url", url(r.id));
        v.addProperty("urlsrc", url(r.id));
        return v;
    }

    private void media(JsonObject o, List<Long> imgs, List<Long> videos) {
        JsonArray images = new JsonArray();
        for (long id : imgs) {
            JsonObject i = image(id);
            if (i != null) images.add(i);
        }
        o.add("imgs", images);
        JsonObject vs = new JsonObject();
        for (long id : videos) {
            JsonObject v = video(id);
            if (v != null) vs.add(String.valueOf(id), v);
        }
        o.add("videos", vs);
    }

    JsonObject member(Store.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("name", m.name);
        o.addProperty("sign", m.sign);
        o.addProperty("avatar", m.avatar);
        o.add("avatar_urls", orNull(urlStruct(m.avatar)));
        o.addProperty("cover", m.cover);
        if (m.cover != 0) o.add("cover_urls", orNull(urlStruct(m.cover)));
        o.addProperty("gender", m.gender);
        o.addProperty("birth", m.birth);
        o.addProperty("ct", m.ct);
        o.addProperty("atts", m.following.size());
        o.addProperty("fans", store.fansOf(m.id).size());
        int likes = store.likesReceived(m.id);
        o.addProperty("likes", likes);
        o.addProperty("up", likes);
        o.addProperty("atted", store.relation(viewer, m));
        o.addProperty("isreg", m.registered ? 1 : 0);
        o.addProperty("isbind", m.phone == null ? 0 : 1);
        o.addProperty("official", 0);
        o.addProperty("is_vote_user", m.guest ? 0 : 1);
        if (viewer != null && viewer.id == m.id) {
            if (m.phone != null) o.addProperty("phone", m.phone);
            if (m.pw != null) o.addProperty("pw", m.pw);
            String account = m.email != null ? m.email : m.phone;
            if (account != null) o.addProperty("account_login_number", account);
            o.addProperty("gender_modify_enable", true);
            o.addProperty("birth_modify_enable", true);
        }
        return o;
    }

    JsonObject topic(Store.Topic t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("topic", t.name);
        o.addProperty("brief", t.brief);
        o.addProperty("cover", t.cover);
        o.add("cover_img", orNull(image(t.cover)));
        o.add("cover_urls", orNull(urlStruct(t.cover)));
        o.addProperty("mid", t.mid);
        o.addProperty("atts", t.followers.size());
        o.addProperty("atted", viewer != null && t.followers.contains(viewer.id) ? 1 : 0);
        o.addProperty("atts_title", t.attsTitle);
        o.addProperty("ct", t.ct);
        o.addProperty("partid", t.partId);
        int posts = 0;
        boolean posted = false;
        for (Store.Post p : store.posts.values()) {
            if (p.tid == t.id && store.visible(p, null)) {
                posts++;
                if (viewer != null && p.mid == viewer.id) posted = true;
            }
        }
        o.addProperty("_posts", posts);
        o.addProperty("posts", String.valueOf(posts));
        o.addProperty("has_posted", posted ? 1 : 0);
        o.addProperty("hot", t.followers.size() >= 2 ? 1 : 0);
        JsonArray admins = new JsonArray();
        admins.add(t.mid);
        o.add("admins", admins);
        return o;
    }

    JsonObject vote(Store.Vote v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("desc", v.desc);
        JsonArray opts = new JsonArray();
        int total = 0;
        JsonObject voted = null;
        Long chosen = viewer == null ? null : v.voters.get(viewer.id);
        for (Store.VoteOption opt : v.options) {
            JsonObject item = new JsonObject();
            item.addProperty("id", opt.id);
            item.addProperty("name", opt.name);
            item.addProperty("pollcn", opt.count);
            opts.add(item);
            total += opt.count;
            if (chosen != null && chosen == opt.id) voted = item;
        }
        o.add("opts", opts);
        o.addProperty("total", total);
        o.add("voted", orNull(voted));
        return o;
    }

    JsonObject post(Store.Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("mid", p.mid);
        o.addProperty("ct", p.ct);
        o.addProperty("liked", viewer == null ? 0 : p.likes.getOrDefault(viewer.id, 0));
        int up = store.likesOf(p.likes, 1);
        o.addProperty("likes", up);
        o.addProperty("up", up);
        o.addProperty("down", store.likesOf(p.likes, -1));
        o.addProperty("share", p.shares);
        List<Store.Review> reviews = store.reviewsOf(p.id);
        o.addProperty("reviews", reviews.size());
        if (p.title != null) o.addProperty("title", p.title);
        o.addProperty("content", p.content);
        Store.Member author = store.members.get(p.mid);
        if (author != null) o.add("member", member(author));
        Store.Topic t = store.topics.get(p.tid);
        if (t != null) o.add("topic", topic(t));
        media(o, p.imgs, p.videos);
        if (p.vote != null) o.add("vote", vote(p.vote));
        o.addProperty("type", originType(p));
        o.addProperty("c_type", p.vote != null ? 121 : 1);
        o.addProperty("status", p.status);
        o.addProperty("favored", viewer != null && viewer.collected(p.id) ? 1 : 0);
        Store.Review god = reviews.stream()
                .filter(r -> r.prid == 0 && store.likesOf(r.likes, 1) > 0)
                .max(Comparator.comparingInt(r -> store.likesOf(r.likes, 1)))
                .orElse(null);
        JsonArray gods = new JsonArray();
        if (god != null) gods.add(review(god, false));
        o.add("god_reviews", gods);
        return o;
    }

    /** PostOriginType: 1 text, 2 one picture, 3 long picture, 4 gif, 5 video. */
    private int originType(Store.Post p) {
        if (!p.videos.isEmpty()) return 5;
        if (p.imgs.isEmpty()) return 1;
        if (p.imgs.size() > 1) return 2;
        Store.Resource r = store.resources.get(p.imgs.get(0));
        if (r == null) return 2;
        if ("gif".equals(r.type)) return 4;
        return r.w > 0 && r.h > 0 && (float) r.w / r.h < 5f / 11f ? 3 : 2;
    }

    /** Review; a top review carries its first replies when withReplies. */
    JsonObject review(Store.Review r, boolean withReplies) {
        JsonObject o = new JsonObject();
        o.addProperty("pid", r.pid);
        o.addProperty("id", r.id);
        o.addProperty("prid", r.prid);
        o.addProperty("mid", r.mid);
        o.addProperty("ct", r.ct);
        o.addProperty("review", r.text);
        Store.Member author = store.members.get(r.mid);
        if (author != null) {
            o.add("member", member(author));
            o.addProperty("mname", author.name);
            o.addProperty("avatar", author.avatar);
            o.add("avatar_urls", orNull(urlStruct(author.avatar)));
            o.addProperty("gender", author.gender);
            o.addProperty("atted", store.relation(viewer, author));
        }
        int up = store.likesOf(r.likes, 1);
        o.addProperty("likes", up);
        o.addProperty("up", up);
        o.addProperty("down", store.likesOf(r.likes, -1));
        o.addProperty("liked", viewer == null ? 0 : r.likes.getOrDefault(viewer.id, 0));
        media(o, r.imgs, r.videos);
        if (r.sid != 0) {
            Store.Review answered = store.reviews.get(r.sid);
            if (answered != null) {
                o.addProperty("sid", answered.id);
                o.addProperty("smid", answered.mid);
                Store.Member to = store.members.get(answered.mid);
                if (to != null) o.addProperty("sname", to.name);
                o.addProperty("sreview", answered.deleted ? "" : answered.text);
            }
        }
        o.addProperty("status", 0);
        o.addProperty("modify", viewer != null && viewer.id == r.mid);
        o.addProperty("del_flag", 0);
        o.addProperty("isgod", 0);
        o.addProperty("rec_godrev_status", r.recommended ? 1 : 0);
        if (r.prid == 0) {
            List<Store.Review> replies = store.repliesOf(r.id);
            o.addProperty("subreviewcnt", replies.size());
            if (withReplies) {
                JsonArray first = new JsonArray();
                for (int i = 0; i < Math.min(2, replies.size()); i++) first.add(review(replies.get(i), false));
                o.add("reply_reviews", first);
                boolean more = replies.size() > 2;
                o.addProperty("more", more ? 1 : 0);
                if (more) {
                    o.addProperty("more_next_cb", "2");
                    o.addProperty("next_cb", "2");
                }
            }
        }
        return o;
    }

    JsonObject chatMessage(Store.ChatMessage m) {
        JsonObject o = new JsonObject();
        o.addProperty("msgid", m.id);
        o.addProperty("session_id", m.session);
        o.addProperty("session_type", 1);
        o.addProperty("fromuser", m.from);
        o.addProperty("touser", m.to);
        o.addProperty("content", m.content);
        o.addProperty("time", m.time);
        o.addProperty("mtype", m.mtype);
        o.addProperty("status", 0);
        o.addProperty("localid", m.localId);
        Store.Member sender = store.members.get(m.from);
        if (sender != null) o.add("from", member(sender));
        return o;
    }

    static com.google.gson.JsonElement orNull(JsonObject o) {
        return o == null ? JsonNull.INSTANCE : o;
    }
}

// Stand-in for the app's own server: sharing, reports, audit, ads config, pulled notices, stats and
// diagnosis (ShareService, ReportService, UgcAuditService, AdServices, PullPushService, StatService,
// VideoRecordApiService).
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MiscApi {
    /** An address in a shared text ("看看这个帖子 http://..."). */
    private static final Pattern LINK = Pattern.compile("https?://[!-~]+");

    private MiscApi() {
    }

    static void register(Routes r) {
        r.add("/share/content", MiscApi::shareContent);
        r.add("/misc/get_ex_resource", MiscApi::sharedResources);
        r.add("/misc/add_adjust_ext", c -> {
            c.store.reports.add("attribution " + c.body);
            return new JsonObject();
        });
        r.add("/user/system_notification", c -> new JsonObject());
        r.add("/user/draw_inspire_reward", ConfigApi::pushReward);
        r.add("/communitygovern/report/control/report/create_report", MiscApi::report);
        r.add("/activity/ugc_list", MiscApi::auditList);
        r.add("/activity/ugc_commit", MiscApi::audit);
        r.add("/ad/config", MiscApi::adConfig);
        r.add("/ad/disgust", c -> {
            c.store.reports.add("ad disgust " + c.body);
            return new JsonObject();
        });
        r.add("/misc/get_latest_push", MiscApi::latestNotice);
        r.open("/stat/action", c -> {
            JsonElement list = c.body.get("list");
            c.store.statEvents += list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 1;
            return new JsonObject();
        });
        r.open("/stat/event_action_pb", c -> {
            c.store.statEvents++;
            return new JsonObject();
        });
        r.open("/diagnosis/video", c -> {
            JsonElement list = c.body.get("list");
            c.store.diagnosisRecords += list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 0;
            return new JsonObject();
        });
    }

    /** ShareContent of a post (or of one of its reviews, rid): title, text, picture, page address. */
    private static JsonObject shareContent(Call c) {
        Store.Post p = c.store.post(c.lng("pid"));
        Store.Member author = c.store.members.get(p.mid);
        Store.Topic topic = c.store.topics.get(p.tid);
        String title;
        String desc;
        String link = c.base + "/share/post/" + p.id;
        if (c.lng("rid") > 0) {
            Store.Review r = c.store.review(c.lng("rid"));
            Store.Member by = c.store.members.get(r.mid);
            title = (by == null ? "" : by.name) + "的评论";
            desc = r.text;
            link += "?rid=" + r.id;
        } else {
            title = p.title != null ? p.title : topic != null ? "#" + topic.name : (author == null ? "" : author.name) + "的帖子";
            desc = p.content;
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("desc", desc.length() > 60 ? desc.substring(0, 60) : desc);
        int index = Math.max(0, Math.min(c.num("img_index", 0), p.imgs.size() - 1));
        long picture = !p.imgs.isEmpty() ? p.imgs.get(index) : author == null ? 0 : author.avatar;
        Store.Resource pic = c.store.resources.get(picture);
        if (pic != null && "video".equals(pic.type)) pic = c.store.resources.get(pic.thumb);
        if (pic != null) {
            o.addProperty("icon", c.render.url(pic.id));
            o.addProperty("fmt", pic.fmt);
        }
        if (!p.videos.isEmpty()) o.addProperty("video_url", c.render.url(p.videos.get(0)));
        o.addProperty("share_url", link);
        o.addProperty("share_type", c.text("type"));
        return o;
    }

    /** The media behind a shared address of this server's post pages (in the shared text); no list for other addresses. */
    private static JsonObject sharedResources(Call c) {
        Matcher link = LINK.matcher(c.text("ex_url"));
        String url = link.find() ? link.group() : "";
        JsonArray resources = new JsonArray();
        String marker = "/share/post/";
        int at = url.indexOf(marker);
        String from = "";
        if (url.startsWith(c.base) && at >= 0) {
            String id = url.substring(at + marker.length()).replaceAll("[^0-9].*$", "");
            Store.Post p = id.isEmpty() ? null : c.store.posts.get(Long.parseLong(id));
            if (p != null && !p.deleted) {
                from = "ciyuanmao";
                for (long img : p.imgs) {
                    Store.Resource r = c.store.resources.get(img);
                    JsonObject o = new JsonObject();
                    o.addProperty("url", c.render.url(img));
                    o.addProperty("type", r != null && "video".equals(r.type) ? 1 : 0);
                    resources.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("share_from", from);
        if (resources.size() > 0) o.add("resources", resources);
        return o;
    }

    /** A report; what was reported also leaves the reporter's feeds. */
    private static JsonObject report(Call c) {
        Store.Member m = c.me();
        c.store.reports.add("report by " + m.id + ": " + c.body);
        switch (c.text("obj_type")) {
            case "post": m.hiddenPosts.add(c.lng("obj_id")); break;
            case "review": m.hiddenReviews.add(c.lng("obj_id")); break;
            case "account": m.hiddenMembers.add(c.lng("obj_id")); break;
            default: break;
        }
        return new JsonObject();
    }

    /** AuditResultList: posts nobody has reviewed yet, newest first. */
    private static JsonObject auditList(Call c) {
        c.account();
        List<Store.Post> pending = new ArrayList<>();
        for (Store.Post p : PostApi.visiblePosts(c)) {
            if (!p.audited) pending.add(p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", pending.size());
        o.add("list", PostApi.posts(c, pending.subList(0, Math.min(20, pending.size()))));
        return o;
    }

    /** The auditor's verdicts: contents_map pid to post status, pt_map pid to the topic it belongs in. */
    private static JsonObject audit(Call c) {
        c.account();
        for (Map.Entry<Long, Long> e : c.pairs("contents_map").entrySet()) {
            Store.Post p = c.store.posts.get(e.getKey());
            if (p != null) {
                p.status = e.getValue().intValue();
                p.audited = true;
            }
        }
        for (Map.Entry<Long, Long> e : c.pairs("pt_map").entrySet()) {
            Store.Post p = c.store.posts.get(e.getKey());
            if (p != null && c.store.topics.containsKey(e.getValue())) p.tid = e.getValue();
        }
        return new JsonObject();
    }

    /** No ads are served: the splash slot is off and no ad network is configured. */
    private static JsonObject adConfig(Call c) {
        JsonObject splash = new JsonObject();
        splash.addProperty("enable", 0);
        JsonObject o = new JsonObject();
        o.add("splash_config", splash);
        o.addProperty("req_serial", false);
        o.addProperty("collect_last", false);
        o.addProperty("ignore_init_fetch_ad_background", 0);
        return o;
    }

    /**
     * {pushdata} of the member's oldest notice not handed out yet (a like, review, reply, follow or
     * message), in the form PushMessage reads (type 2 with the post's id opens that post, type 900
     * opens its scheme), with the notice as Message reads it under "notice"; else a recommended post
     * (type 2); {} when there is neither.
     */
    private static JsonObject latestNotice(Call c) {
        Store.Member m = c.me();
        JsonObject o = new JsonObject();
        for (Store.Notice n : c.store.notices) {
            if (n.to != m.id || n.delivered) continue;
            n.delivered = true;
            JsonObject alert = new JsonObject();
            alert.addProperty("title", n.title);
            alert.addProperty("body", n.body);
            JsonObject aps = new JsonObject();
            aps.add("alert", alert);
            boolean post = n.scheme.contains("postdetail") || n.scheme.contains("reviewdetail");
            JsonObject push = new JsonObject();
            push.addProperty("id", post ? n.scheme.replaceFirst("^.*[?&]id=(\\d+).*$", "$1") : String.valueOf(n.id));
            push.addProperty("type", post ? 2 : 900);
            push.addProperty("notify_id", (int) (n.id % Integer.MAX_VALUE));
            push.add("aps", aps);
            push.addProperty("scheme", n.scheme);
            push.addProperty("no_render", false);
            push.addProperty("ct", n.ct);
            if (n.type != 0) {
                // The notice as Message reads it: for whom, from whom, and the post or review it is about.
                JsonObject notice = new JsonObject();
                notice.addProperty("id", String.valueOf(n.id));
                notice.addProperty("ct", n.ct);
                notice.addProperty("type", n.type);
                notice.addProperty("subtype", n.subtype);
                notice.addProperty("to_mid", n.to);
                Store.Member from = c.store.members.get(n.from);
                if (from != null) notice.add("member", c.render.member(from));
                if (n.type == 100) notice.add("src", c.render.post(c.store.post(n.src)));
                if (n.type == 110) notice.add("src", c.render.review(c.store.review(n.src), false));
                JsonObject made = n.made != 0 ? c.render.review(c.store.review(n.made), false) : new JsonObject();
                if (from != null) made.addProperty("atted", c.store.relation(m, from));
                notice.add("new", made);
                push.add("notice", notice);
            }
            o.add("pushdata", push);
            return o;
        }
        // No notice waits: the newest post of another member not pushed to this one yet, recommended.
        Store.Post best = null;
        for (Store.Post p : c.store.posts.values()) {
            if (p.deleted || p.mid == m.id || m.hiddenPosts.contains(p.id) || m.pushedPosts.contains(p.id)) continue;
            if (best == null || p.ct > best.ct) best = p;
        }
        if (best != null) {
            m.pushedPosts.add(best.id);
            Store.Member author = c.store.members.get(best.mid);
            JsonObject alert = new JsonObject();
            alert.addProperty("title", author == null ? "" : author.name);
            alert.addProperty("body", best.content);
            JsonObject aps = new JsonObject();
            aps.add("alert", alert);
            JsonObject push = new JsonObject();
            push.addProperty("id", String.valueOf(best.id));
            push.addProperty("type", 2);
            push.addProperty("notify_id", (int) (best.id % Integer.MAX_VALUE));
            push.add("aps", aps);
            push.addProperty("scheme", "ciyuanmao://postdetail?id=" + best.id);
            push.addProperty("no_render", false);
            push.addProperty("ct", Store.now());
            o.add("pushdata", push);
        }
        return o;
    }

    /** The page a shared address opens: the post's text and pictures. */
    static byte[] sharePage(Store store, String base, String path) {
        String id = path.substring("/share/post/".length()).replaceAll("[^0-9].*$", "");
        Store.Post p = id.isEmpty() ? null : store.posts.get(Long.parseLong(id));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (p == null || p.deleted) {
            html.append("帖子不存在</title></head><body><p>帖子不存在或已被删除</p>");
        } else {
            Store.Member author = store.members.get(p.mid);
            html.append(escape(author == null ? "" : author.name)).append("</title></head><body>");
            html.append("<h3>").append(escape(author == null ? "" : author.name)).append("</h3>");
            html.append("<p>").append(escape(p.content)).append("</p>");
            for (long img : p.imgs) html.append("<img src=\"").append(base).append("/img/view/id/").append(img).append("/sz/src\">");
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

// Stand-in for the app's own server: topics, their categories ("parts"), follows and the discovery
// feed (TopicService, SearchService.searchTopic).
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class TopicApi {
    private TopicApi() {
    }

    static void register(Routes r) {
        r.add("/topic/tab_page", TopicApi::tabPage);
        r.add("/topic/categories_in_addpage", TopicApi::categories);
        r.add("/topic/get_list_by_opcategory", TopicApi::byCategory);
        r.add("/topic/attention", c -> follow(c, true));
        r.add("/topic/cancel_attention", c -> follow(c, false));
        r.add("/topic/search", TopicApi::search);
        r.add("/search/topic", TopicApi::search);
        r.add("/topic/detail", TopicApi::detail);
        r.add("/topic/posts", TopicApi::posts);
        r.add("/topic/att_list", c -> PostApi.page(followed(c), c.cursor("next_cb", "offset"), 20, t -> c.render.topic(t)));
        r.add("/topic/get_create_list", TopicApi::createList);
        r.add("/topic/get_topic_list_by_part", TopicApi::byPart);
        r.add("/topic/tab_feed", TopicApi::discovery);
        r.add("/topic/create", TopicApi::create);
        r.add("/topic/disgust", TopicApi::disgust);
        r.add("/topic/edit", TopicApi::edit);
    }

    /** Topics by followers, most first. */
    static List<Store.Topic> popular(Call c) {
        List<Store.Topic> all = new ArrayList<>(c.store.topics.values());
        all.sort(Comparator.comparingInt((Store.Topic t) -> t.followers.size()).reversed()
                .thenComparing(Comparator.comparingLong((Store.Topic t) -> t.ct).reversed()));
        return all;
    }

    private static List<Store.Topic> followed(Call c) {
        List<Store.Topic> out = new ArrayList<>();
        Store.Member m = c.viewer();
        if (m == null) return out;
        List<Long> ids = new ArrayList<>(m.topics);
        for (int i = ids.size() - 1; i >= 0; i--) {
            Store.Topic t = c.store.topics.get(ids.get(i));
            if (t != null) out.add(t);
        }
        return out;
    }

    private static JsonArray topics(Call c, List<Store.Topic> list) {
        JsonArray a = new JsonArray();
        for (Store.Topic t : list) a.add(c.render.topic(t));
        return a;
    }

    private static JsonObject tabPage(Call c) {
        List<Store.Topic> rec = popular(c);
        rec.removeAll(followed(c));
        JsonObject o = new JsonObject();
        o.add("att_list", topics(c, followed(c)));
        o.add("rec_list", topics(c, rec));
        return o;
    }

    private static JsonObject categories(Call c) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, String> part : c.store.parts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", part.getValue());
            o.addProperty("classify_id", part.getKey());
            o.addProperty("icon", "");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("has_attentions", !followed(c).isEmpty());
        o.add("list", list);
        return o;
    }

    private static List<Store.Topic> inPart(Call c, long part) {
        List<Store.Topic> list = popular(c);
        list.removeIf(t -> t.partId != part);
        return list;
    }

    private static JsonObject byCategory(Call c) {
        long part = c.lng("cate_id");
        JsonObject o = PostApi.page(inPart(c, part), c.cursor("offset"), 20, t -> c.render.topic(t));
        o.addProperty("cate_id", part);
        o.addProperty("cursor", o.get("next_cb").getAsString());
        return o;
    }

    private static JsonObject follow(Call c, boolean on) {
        Store.Member m = c.account();
        Store.Topic t = c.store.topic(c.lng("tid"));
        if (on) {
            m.topics.add(t.id);
            t.followers.add(m.id);
        } else {
            m.topics.remove(t.id);
            t.followers.remove(m.id);
        }
        return new JsonObject();
    }

    static boolean matches(String text, String q) {
        return text != null && text.toLowerCase().contains(q.toLowerCase());
    }

    /**
     * Topics whose name or brief holds q (the popular ones when q is empty), with the fields of both
     * TopicSearchPageResult and TopicSearchResultJson; "create" when no topic has exactly that name.
     */
    static JsonObject search(Call c) {
        String q = c.text("q");
        List<Store.Topic> list = popular(c);
        boolean exact = false;
        if (!q.isEmpty()) {
            list.removeIf(t -> !matches(t.name, q) && !matches(t.brief, q));
            for (Store.Topic t : list) exact |= t.name.equalsIgnoreCase(q);
            list.sort(Comparator.comparingInt((Store.Topic t) -> t.name.equalsIgnoreCase(q) ? 0 : 1));
        }
        JsonObject o = PostApi.page(list, c.cursor("next_cb", "cursor"), 20, t -> c.render.topic(t));
        o.addProperty("cursor", o.get("next_cb").getAsString());
        o.addProperty("is_hot", q.isEmpty());
        o.addProperty("create", !q.isEmpty() && !exact);
        JsonObject history = new JsonObject();
        for (String name : c.strings("select_topics")) {
            for (Store.Topic t : c.store.topics.values()) {
                if (t.name.equals(name)) history.add(name, c.render.topic(t));
            }
        }
        o.add("select_topics_result", history);
        return o;
    }

    private static List<Store.Post> postsIn(Call c, Store.Topic t) {
        List<Store.Post> list = PostApi.visiblePosts(c);
        list.removeIf(p -> p.tid != t.id);
        return list;
    }

    private static JsonObject detail(Call c) {
        Store.Topic t = c.store.topic(c.lng("tid"));
        List<Store.Post> posts = postsIn(c, t);
        JsonObject o = PostApi.page(posts, 0, PostApi.PAGE, p -> c.render.post(p));
        o.add("topic", c.render.topic(t));
        List<Store.Post> top = new ArrayList<>(posts);
        top.removeIf(p -> c.store.likesOf(p.likes, 1) == 0);
        top.sort(Comparator.comparingInt((Store.Post p) -> c.store.likesOf(p.likes, 1)).reversed());
        o.add("top_posts", PostApi.posts(c, top.subList(0, Math.min(3, top.size()))));
        JsonArray fans = new JsonArray();
        for (long mid : t.followers) {
            Store.Member m = c.store.members.get(mid);
            if (m != null && fans.size() < 5) fans.add(c.render.member(m));
        }
        o.add("attedusers", fans);
        o.addProperty("attedcnt", t.followers.size());
        Store.Member viewer = c.viewer();
        o.addProperty("is_admin", viewer != null && viewer.id == t.mid);
        JsonArray owners = new JsonArray();
        Store.Member owner = c.store.members.get(t.mid);
        if (owner != null) owners.add(c.render.member(owner));
        o.add("owners", owners);
        return o;
    }

    /** The topic's posts, newest first; the post named by pid first. */
    private static JsonObject posts(Call c) {
        Store.Topic t = c.store.topic(c.lng("tid"));
        List<Store.Post> posts = postsIn(c, t);
        long first = c.lng("pid");
        if (first > 0) {
            posts.stream().filter(p -> p.id == first).findFirst().ifPresent(p -> {
                posts.remove(p);
                posts.add(0, p);
            });
        }
        return PostApi.page(posts, c.cursor("next_cb"), PostApi.PAGE, p -> c.render.post(p));
    }

    /** PartShowJson: the categories, and the first page of the first one's topics. */
    private static JsonObject createList(Call c) {
        JsonArray parts = new JsonArray();
        for (Map.Entry<Long, String> part : c.store.parts.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("id", part.getKey());
            p.addProperty("name", part.getValue());
            parts.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("part_list", parts);
        o.add("recent_list", new JsonArray());
        if (c.store.parts.isEmpty()) {
            o.add("topic_list", new JsonArray());
            o.addProperty("more", 0);
            return o;
        }
        JsonObject first = PostApi.page(inPart(c, c.store.parts.keySet().iterator().next()), 0, 20, t -> c.render.topic(t));
        o.add("topic_list", first.get("list"));
        o.add("more", first.get("more"));
        o.add("next_cb", first.get("next_cb"));
        return o;
    }

    private static JsonObject byPart(Call c) {
        return PostApi.page(inPart(c, c.lng("id")), c.cursor("next_cb"), 20, t -> c.render.topic(t));
    }

    /** RecTopicItem: the topics the viewer follows (first page only), then topic cards by popularity. */
    private static JsonObject discovery(Call c) {
        int from = c.cursor("next_cb");
        List<Store.Topic> all = popular(c);
        int end = Math.min(all.size(), from + PostApi.PAGE);
        JsonArray cards = new JsonArray();
        for (Store.Topic t : all.subList(Math.min(from, end), end)) {
            JsonObject card = new JsonObject();
            card.add("topic", c.render.topic(t));
            cards.add(card);
        }
        JsonObject o = new JsonObject();
        o.addProperty("more", end < all.size());
        o.addProperty("next_cb", String.valueOf(end));
        o.add("list", cards);
        if (from == 0 && c.viewer() != null) {
            List<Store.Topic> mine = followed(c);
            o.addProperty("att_count", mine.size());
            if (!mine.isEmpty()) o.add("att_list", topics(c, mine));
        }
        return o;
    }

    static Store.Topic newTopic(Call c, Store.Member m, String name, long cover, String brief, String attsTitle) {
        Store.Topic t = new Store.Topic();
        t.id = c.store.newId();
        t.name = name;
        t.cover = cover;
        t.brief = brief;
        t.attsTitle = attsTitle;
        t.mid = m.id;
        t.ct = Store.now();
        t.partId = c.store.parts.isEmpty() ? 0 : c.store.parts.keySet().iterator().next();
        t.followers.add(m.id);
        m.topics.add(t.id);
        c.store.topics.put(t.id, t);
        return t;
    }

    private static JsonObject create(Call c) {
        Store.Member m = c.account();
        String name = c.text("topic");
        if (name.isEmpty() || name.length() > 30) throw new ApiError(ApiError.FAILED, "话题名需为1到30个字");
        for (Store.Topic t : c.store.topics.values()) {
            if (t.name.equalsIgnoreCase(name)) throw new ApiError(ApiError.FAILED, "话题已存在");
        }
        long cover = c.lng("cover_id");
        if (cover != 0 && !c.store.resources.containsKey(cover)) throw new ApiError(ApiError.FAILED, "图片不存在");
        Store.Topic t = newTopic(c, m, name, cover, c.text("brief"), c.text("atts_title"));
        JsonObject o = new JsonObject();
        o.add("topic", c.render.topic(t));
        return o;
    }

    private static JsonObject disgust(Call c) {
        Store.Member m = c.me();
        c.store.reports.add("topic disgust by " + m.id + ": " + c.body);
        return new JsonObject();
    }

    /** By the topic's creator: cover, brief and the followers' title. */
    private static JsonObject edit(Call c) {
        Store.Member m = c.account();
        Store.Topic t = c.store.topic(c.lng("tid"));
        if (t.mid != m.id) throw new ApiError(ApiError.FAILED, "只有话题管理员可以编辑");
        if (c.lng("cover_id") > 0) {
            if (!c.store.resources.containsKey(c.lng("cover_id"))) throw new ApiError(ApiError.FAILED, "图片不存在");
            t.cover = c.lng("cover_id");
        }
        if (c.has("brief")) t.brief = c.text("brief");
        if (c.has("atts_title")) t.attsTitle = c.text("atts_title");
        JsonObject o = new JsonObject();
        o.add("topic", c.render.topic(t));
        return o;
    }
}

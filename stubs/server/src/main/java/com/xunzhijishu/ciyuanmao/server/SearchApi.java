// Stand-in for the app's own server: search over the posts, members and topics it keeps (SearchService).
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class SearchApi {
    private SearchApi() {
    }

    static void register(Routes r) {
        r.add("/search/search_complex", SearchApi::complex);
        r.add("/search/hot_search", SearchApi::hot);
        r.add("/search/post", c -> PostApi.page(posts(c, c.text("q")), c.cursor("next_cb"), PostApi.PAGE, p -> c.render.post(p)));
        r.add("/search/user", SearchApi::members);
    }

    static List<Store.Post> posts(Call c, String q) {
        List<Store.Post> list = PostApi.visiblePosts(c);
        if (q.isEmpty()) {
            list.clear();
            return list;
        }
        list.removeIf(p -> {
            Store.Topic t = c.store.topics.get(p.tid);
            Store.Member m = c.store.members.get(p.mid);
            return !TopicApi.matches(p.content, q) && !TopicApi.matches(p.title, q)
                    && !(t != null && TopicApi.matches(t.name, q)) && !(m != null && TopicApi.matches(m.name, q));
        });
        return list;
    }

    private static List<Store.Member> membersMatching(Call c, String q) {
        List<Store.Member> list = new ArrayList<>();
        if (q.isEmpty()) return list;
        for (Store.Member m : c.store.members.values()) {
            if (!m.guest && (TopicApi.matches(m.name, q) || String.valueOf(m.id).equals(q))) list.add(m);
        }
        return list;
    }

    private static JsonObject members(Call c) {
        JsonObject o = PostApi.page(membersMatching(c, c.text("q")), c.cursor("next_cb"), 20, m -> c.render.member(m));
        o.addProperty("cnt_per_page", 20);
        return o;
    }

    /** SearchContent: one page (cursor is the page number) of posts and topics, each as {source: ...}. */
    private static JsonObject complex(Call c) {
        String q = c.text("search_text");
        int page = Math.max(c.num("cursor", 0), 0);
        int size = PostApi.PAGE;
        List<Store.Post> posts = posts(c, q);
        List<Store.Topic> topics = TopicApi.popular(c);
        topics.removeIf(t -> q.isEmpty() || (!TopicApi.matches(t.name, q) && !TopicApi.matches(t.brief, q)));

        JsonArray postList = new JsonArray();
        for (int i = page * size; i < Math.min(posts.size(), (page + 1) * size); i++) {
            JsonObject s = new JsonObject();
            s.add("source", c.render.post(posts.get(i)));
            postList.add(s);
        }
        JsonArray topicList = new JsonArray();
        for (int i = page * size; i < Math.min(topics.size(), (page + 1) * size); i++) {
            JsonObject s = new JsonObject();
            s.add("source", c.render.topic(topics.get(i)));
            topicList.add(s);
        }
        JsonObject result = new JsonObject();
        result.add("post", section(postList, size, posts.size()));
        result.add("topic", section(topicList, size, topics.size()));
        boolean more = (page + 1) * size < Math.max(posts.size(), topics.size());
        JsonObject o = new JsonObject();
        o.add("list", result);
        o.addProperty("more", more ? 1 : 0);
        o.addProperty("cursor", page + 1);
        return o;
    }

    private static JsonObject section(JsonArray list, int size, int total) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("cnt_per_page", size);
        o.addProperty("max_page", (total + size - 1) / size);
        o.addProperty("total", total);
        return o;
    }

    /** HotSearchResult: the names of the most followed topics. */
    private static JsonObject hot(Call c) {
        JsonArray list = new JsonArray();
        for (Store.Topic t : TopicApi.popular(c)) {
            if (list.size() >= 10) break;
            JsonObject o = new JsonObject();
            o.addProperty("type", "topic");
            o.addProperty("hot_word", t.name);
            o.addProperty("img_url", t.cover == 0 ? "" : c.render.url(t.cover));
            o.addProperty("id", t.id);
            o.addProperty("tag", "");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }
}

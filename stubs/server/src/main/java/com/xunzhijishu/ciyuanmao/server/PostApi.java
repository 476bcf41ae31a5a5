// Stand-in for the app's own server: the feeds and posts (IndexService, PostService, the follow feed of
// MemberService): publishing, likes, votes, shares, deleting, hiding.
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PostApi {
    static final int PAGE = 10;

    private PostApi() {
    }

    static void register(Routes r) {
        r.add("/index/recommend", PostApi::recommend);
        r.add("/attention/follow_list", PostApi::followFeed);
        r.add("/post/detail", PostApi::detail);
        r.add("/post/create", PostApi::create);
        r.add("/post/like", c -> like(c, 1));
        r.add("/post/dislike", c -> like(c, -1));
        r.add("/post/cancel_like", c -> cancelLike(c, 1));
        r.add("/post/cancel_dislike", c -> cancelLike(c, -1));
        r.add("/post/vote", PostApi::vote);
        r.add("/share/appreport", PostApi::shared);
        r.add("/report/post", PostApi::report);
        r.add("/post/disgust", PostApi::hide);
        r.add("/post/notlike", PostApi::hide);
        r.add("/post/delete", PostApi::delete);
        r.add("/post/get_god_watermark_url", PostApi::videoUrl);
        r.add("/post/get_posts_by_pids", PostApi::byIds);
    }

    /** Visible posts, newest first. */
    static List<Store.Post> visiblePosts(Call c) {
        List<Store.Post> out = new ArrayList<>();
        Store.Member viewer = c.viewer();
        for (Store.Post p : c.store.posts.values()) {
            if (c.store.visible(p, viewer)) out.add(p);
        }
        out.sort(Comparator.comparingLong((Store.Post p) -> p.ct).thenComparingLong(p -> p.id).reversed());
        return out;
    }

    static JsonArray posts(Call c, List<Store.Post> posts) {
        JsonArray a = new JsonArray();
        for (Store.Post p : posts) a.add(c.render.post(p));
        return a;
    }

    /** One page of a list, with the PageResult fields: list, next_cb/offset (the next index), more, total. */
    static <T> JsonObject page(List<T> all, int from, int size, java.util.function.Function<T, com.google.gson.JsonElement> render) {
        int end = Math.min(all.size(), from + size);
        JsonArray list = new JsonArray();
        for (int i = Math.min(from, end); i < end; i++) list.add(render.apply(all.get(i)));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("next_cb", String.valueOf(end));
        o.addProperty("offset", end);
        o.addProperty("more", end < all.size() ? 1 : 0);
        o.addProperty("total", all.size());
        return o;
    }

    /**
     * The home feed: "down" starts again from the newest, "up" goes on where this member's last page
     * ended; the "image" filter keeps posts with pictures.
     */
    private static JsonObject recommend(Call c) {
        String filter = c.text("filter").isEmpty() ? "popular" : c.text("filter");
        List<Store.Post> all = visiblePosts(c);
        if (filter.equals("image")) {
            all.removeIf(p -> p.imgs.isEmpty() || !p.videos.isEmpty());
        }
        Store.Member viewer = c.viewer();
        int from = "up".equals(c.text("direction")) && viewer != null ? viewer.feedCursor.getOrDefault(filter, 0) : 0;
        int end = Math.min(all.size(), from + PAGE);
        if (viewer != null) viewer.feedCursor.put(filter, end);
        JsonObject o = new JsonObject();
        o.add("list", posts(c, all.subList(Math.min(from, end), end)));
        o.addProperty("interactive", true);
        return o;
    }

    /** IndexFollowPostList: posts of the members and topics the viewer follows. */
    private static JsonObject followFeed(Call c) {
        Store.Member viewer = c.me();
        List<Store.Post> all = visiblePosts(c);
        all.removeIf(p -> !viewer.following.containsKey(p.mid) && !viewer.topics.contains(p.tid));
        int from = c.cursor("offset");
        int end = Math.min(all.size(), from + PAGE);
        JsonObject o = new JsonObject();
        o.add("list", posts(c, all.subList(Math.min(from, end), end)));
        o.addProperty("offset", String.valueOf(end));
        o.addProperty("more", end < all.size() ? 1 : 0);
        return o;
    }

    /** PostDetail / PostDetailV2: the post and the first page of its reviews. */
    private static JsonObject detail(Call c) {
        Store.Post p = c.store.post(c.lng("pid"));
        if (p.status < 0 && (c.viewer() == null || c.viewer().id != p.mid)) {
            throw new ApiError(ApiError.POST_NOT_EXIST, "帖子不存在或已被删除");
        }
        JsonObject o = ReviewApi.reviewPage(c, p, 0);
        o.add("post", c.render.post(p));
        o.add("rev_list", o.remove("list"));
        return o;
    }

    private static JsonObject create(Call c) {
        Store.Member m = c.account();
        Store.Topic topic = topicFor(c, m);
        String content = c.text("content");
        List<Long> imgs = c.longs("imgs");
        List<Long> videos = c.longs("videos");
        for (long id : imgs) {
            if (!c.store.resources.containsKey(id)) throw new ApiError(ApiError.FAILED, "资源不存在：" + id);
        }
        if (content.isEmpty() && imgs.isEmpty()) throw new ApiError(ApiError.FAILED, "内容不能为空");
        Store.Post p = new Store.Post();
        p.id = c.store.newId();
        p.mid = m.id;
        p.tid = topic.id;
        p.ct = Store.now();
        p.content = content;
        if (!c.text("title").isEmpty()) p.title = c.text("title");
        p.imgs.addAll(imgs);
        for (long v : videos) {
            if (c.store.resources.containsKey(v)) p.videos.add(v);
        }
        if (c.num("c_type", 1) == 121) {
            List<String> options = c.strings("vote_opts");
            if (options.size() < 2) throw new ApiError(ApiError.FAILED, "投票至少需要两个选项");
            Store.Vote vote = new Store.Vote();
            vote.id = c.store.newId();
            vote.desc = c.text("vote_desc");
            for (String name : options) {
                Store.VoteOption opt = new Store.VoteOption();
                opt.id = c.store.newId();
                opt.name = name;
                vote.options.add(opt);
            }
            p.vote = vote;
        }
        c.store.posts.put(p.id, p);
        JsonObject o = new JsonObject();
        o.add("post", c.render.post(p));
        return ConfigApi.promptPush(c, m, o);
    }

    /** The topic named by tid, else by topic_name (made when new). */
    private static Store.Topic topicFor(Call c, Store.Member m) {
        long tid = c.lng("tid");
        if (tid > 0) return c.store.topic(tid);
        String name = c.text("topic_name");
        if (name.isEmpty()) throw new ApiError(ApiError.FAILED, "请选择话题");
        for (Store.Topic t : c.store.topics.values()) {
            if (t.name.equals(name)) return t;
        }
        return TopicApi.newTopic(c, m, name, 0, "", "");
    }

    private static JsonObject like(Call c, int sign) {
        Store.Member m = c.me();
        Store.Post p = c.store.post(c.lng("pid"));
        Integer before = p.likes.get(m.id);
        if (before != null && before == sign) throw new ApiError(ApiError.ALREADY_LIKED, sign > 0 ? "已经赞过了" : "已经踩过了");
        p.likes.put(m.id, sign);
        if (sign > 0) {
            c.store.notice(p.mid, m.id, "收到新的赞", m.name + " 赞了你的帖子", "ciyuanmao://postdetail?id=" + p.id + "&from=notify",
                    100, 10, p.id, 0);
            return ConfigApi.promptPush(c, m, likeData(c.store, p.likes, sign));
        }
        return likeData(c.store, p.likes, sign);
    }

    static JsonObject likeData(Store store, java.util.Map<Long, Integer> likes, int sign) {
        JsonObject o = new JsonObject();
        o.addProperty("liked", sign);
        o.addProperty("liken", store.likesOf(likes, 1));
        o.addProperty("login_pop", false);
        return o;
    }

    private static JsonObject cancelLike(Call c, int sign) {
        Store.Member m = c.me();
        Store.Post p = c.store.post(c.lng("pid"));
        p.likes.remove(m.id, sign);
        return new JsonObject();
    }

    private static JsonObject vote(Call c) {
        Store.Member m = c.me();
        Store.Post p = c.store.post(c.lng("pid"));
        if (p.vote == null) throw new ApiError(ApiError.FAILED, "该帖子没有投票");
        if (p.vote.voters.containsKey(m.id)) throw new ApiError(ApiError.FAILED, "已经投过票了");
        long opt = c.lng("opt");
        Store.VoteOption chosen = p.vote.options.stream().filter(o -> o.id == opt).findFirst()
                .orElseThrow(() -> new ApiError(ApiError.FAILED, "投票选项不存在"));
        chosen.count++;
        p.vote.voters.put(m.id, opt);
        JsonObject o = new JsonObject();
        o.add("vote", c.render.vote(p.vote));
        return o;
    }

    private static JsonObject shared(Call c) {
        Store.Post p = c.store.posts.get(c.lng("pid"));
        if (p != null && !p.deleted) p.shares++;
        return new JsonObject();
    }

    private static JsonObject report(Call c) {
        Store.Member m = c.me();
        c.store.reports.add("post " + c.lng("pid") + " by " + m.id + ": " + c.body);
        m.hiddenPosts.add(c.lng("pid"));
        return new JsonObject();
    }

    /** Not interested: the post leaves this member's feeds. */
    private static JsonObject hide(Call c) {
        c.me().hiddenPosts.add(c.lng("pid"));
        return new JsonObject();
    }

    private static JsonObject delete(Call c) {
        Store.Member m = c.me();
        Store.Post p = c.store.post(c.lng("pid"));
        if (p.mid != m.id) throw new ApiError(ApiError.FAILED, "只能删除自己的帖子");
        p.deleted = true;
        return new JsonObject();
    }

    private static JsonObject videoUrl(Call c) {
        Store.Post p = c.store.post(c.lng("pid"));
        if (p.videos.isEmpty()) throw new ApiError(ApiError.FAILED, "该帖子没有视频");
        long vid = c.has("vid") && p.videos.contains(c.lng("vid")) ? c.lng("vid") : p.videos.get(0);
        JsonObject o = new JsonObject();
        o.addProperty("download_url", c.render.url(vid));
        return o;
    }

    private static JsonObject byIds(Call c) {
        List<Store.Post> found = new ArrayList<>();
        for (long id : c.longs("pids")) {
            Store.Post p = c.store.posts.get(id);
            if (p != null && c.store.visible(p, c.viewer())) found.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("post_list", posts(c, found));
        return o;
    }
}

// Stand-in for the app's own server: reviews and their replies (ReviewService).
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ReviewApi {
    private ReviewApi() {
    }

    static void register(Routes r) {
        r.add("/review/reviews", c -> reviewPage(c, c.store.post(c.lng("pid")), c.cursor("next_cb")));
        r.add("/review/create", ReviewApi::create);
        r.add("/review/reply_review", ReviewApi::reply);
        r.add("/review/update", ReviewApi::update);
        r.add("/review/like", c -> like(c, 1));
        r.add("/review/dislike", c -> like(c, -1));
        r.add("/review/cancel_like", c -> cancelLike(c, 1));
        r.add("/review/cancel_dislike", c -> cancelLike(c, -1));
        r.add("/review/sub_reviews", ReviewApi::subReviews);
        r.add("/review/list_sub", ReviewApi::subReviews);
        r.add("/review/sub_reviews_by_nextcb", ReviewApi::replies);
        r.add("/review/rec_godrev", ReviewApi::recommend);
        r.add("/review/disgust", ReviewApi::hide);
        r.add("/review/del_review", ReviewApi::delete);
    }

    /**
     * The top reviews of a post, "hot" (most liked first) unless sort asks for time; reviews named
     * in rids come first.
     */
    static JsonObject reviewPage(Call c, Store.Post p, int from) {
        Store.Member viewer = c.viewer();
        List<Store.Review> top = new ArrayList<>();
        for (Store.Review r : c.store.reviewsOf(p.id)) {
            if (r.prid == 0 && (viewer == null || !viewer.hiddenReviews.contains(r.id))) top.add(r);
        }
        if ("hot".equals(c.text("sort")) || !c.has("sort")) {
            top.sort(Comparator.comparingInt((Store.Review r) -> c.store.likesOf(r.likes, 1)).reversed()
                    .thenComparing(Comparator.comparingLong((Store.Review r) -> r.ct).reversed()));
        } else {
            top.sort(Comparator.comparingLong((Store.Review r) -> r.ct).reversed());
        }
        List<Long> pinned = c.longs("rids");
        for (int i = pinned.size() - 1; i >= 0; i--) {
            long id = pinned.get(i);
            top.stream().filter(r -> r.id == id).findFirst().ifPresent(r -> {
                top.remove(r);
                top.add(0, r);
            });
        }
        return PostApi.page(top, from, PostApi.PAGE, r -> c.render.review(r, true));
    }

    private static List<Long> media(Call c) {
        List<Long> imgs = c.longs("imgs");
        for (long id : imgs) {
            if (!c.store.resources.containsKey(id)) throw new ApiError(ApiError.FAILED, "资源不存在：" + id);
        }
        return imgs;
    }

    private static Store.Review newReview(Call c, Store.Member m, Store.Post p) {
        List<Long> imgs = media(c);
        String text = c.text("review");
        if (text.isEmpty() && imgs.isEmpty()) throw new ApiError(ApiError.FAILED, "评论不能为空");
        Store.Review r = new Store.Review();
        r.id = c.store.newId();
        r.pid = p.id;
        r.mid = m.id;
        r.ct = Store.now();
        r.text = text;
        r.imgs.addAll(imgs);
        for (long v : c.longs("videos")) {
            if (c.store.resources.containsKey(v)) r.videos.add(v);
        }
        return r;
    }

    private static JsonObject created(Call c, Store.Review r) {
        c.store.reviews.put(r.id, r);
        JsonObject o = new JsonObject();
        o.add("review", c.render.review(r, true));
        return ConfigApi.promptPush(c, c.store.members.get(r.mid), o);
    }

    private static JsonObject create(Call c) {
        Store.Member m = c.account();
        Store.Post p = c.store.post(c.lng("pid"));
        Store.Review r = newReview(c, m, p);
        c.store.notice(p.mid, m.id, "收到新的评论", m.name + " 评论了你的帖子：" + r.text,
                "ciyuanmao://reviewdetail?id=" + p.id + "&rid=" + r.id + "&from=notify", 100, 40, p.id, r.id);
        return created(c, r);
    }

    private static JsonObject reply(Call c) {
        Store.Member m = c.account();
        Store.Post p = c.store.post(c.lng("pid"));
        Store.Review answered = c.store.review(c.lng("rid"));
        if (answered.pid != p.id) throw new ApiError(ApiError.FAILED, "评论不属于该帖子");
        Store.Review r = newReview(c, m, p);
        r.prid = answered.prid == 0 ? answered.id : answered.prid;
        r.sid = answered.id;
        c.store.notice(answered.mid, m.id, "收到新的回复", m.name + " 回复了你：" + r.text,
                "ciyuanmao://reviewdetail?id=" + p.id + "&rid=" + r.id + "&prid=" + r.prid + "&from=notify",
                110, 40, answered.id, r.id);
        return created(c, r);
    }

    private static JsonObject update(Call c) {
        Store.Member m = c.account();
        Store.Review r = c.store.review(c.lng("rid"));
        if (r.mid != m.id) throw new ApiError(ApiError.FAILED, "只能修改自己的评论");
        String text = c.text("review");
        if (text.isEmpty() && r.imgs.isEmpty()) throw new ApiError(ApiError.FAILED, "评论不能为空");
        r.text = text;
        return new JsonObject();
    }

    private static JsonObject like(Call c, int sign) {
        Store.Member m = c.me();
        Store.Review r = c.store.review(c.lng("rid"));
        Integer before = r.likes.get(m.id);
        if (before != null && before == sign) throw new ApiError(ApiError.ALREADY_LIKED, sign > 0 ? "已经赞过了" : "已经踩过了");
        r.likes.put(m.id, sign);
        if (sign > 0) {
            c.store.notice(r.mid, m.id, "收到新的赞", m.name + " 赞了你的评论",
                    "ciyuanmao://reviewdetail?id=" + r.pid + "&rid=" + r.id + "&from=notify", 110, 10, r.id, 0);
            return ConfigApi.promptPush(c, m, PostApi.likeData(c.store, r.likes, sign));
        }
        return PostApi.likeData(c.store, r.likes, sign);
    }

    private static JsonObject cancelLike(Call c, int sign) {
        Store.Member m = c.me();
        c.store.review(c.lng("rid")).likes.remove(m.id, sign);
        return new JsonObject();
    }

    /** The root review of rid (or prid), the replies under it by time, and the post. */
    private static JsonObject subReviews(Call c) {
        long id = c.lng("prid") > 0 ? c.lng("prid") : c.lng("rid");
        Store.Review asked = c.store.review(id);
        Store.Review root = asked.prid == 0 ? asked : c.store.review(asked.prid);
        JsonObject o = replyPage(c, root);
        o.add("rev_root", c.render.review(root, false));
        Store.Post p = c.store.posts.get(root.pid);
        if (p != null && !p.deleted) o.add("post", c.render.post(p));
        return o;
    }

    private static JsonObject replies(Call c) {
        Store.Review asked = c.store.review(c.lng("rid"));
        Store.Review root = asked.prid == 0 ? asked : c.store.review(asked.prid);
        return replyPage(c, root);
    }

    private static JsonObject replyPage(Call c, Store.Review root) {
        Store.Member viewer = c.viewer();
        List<Store.Review> replies = c.store.repliesOf(root.id);
        replies.removeIf(r -> viewer != null && viewer.hiddenReviews.contains(r.id));
        replies.sort(Comparator.comparingLong((Store.Review r) -> r.ct).thenComparingLong(r -> r.id));
        return PostApi.page(replies, c.cursor("next_cb", "offset"), PostApi.PAGE * 2, r -> c.render.review(r, false));
    }

    private static JsonObject recommend(Call c) {
        c.account();
        c.store.review(c.lng("rid")).recommended = true;
        return new JsonObject();
    }

    private static JsonObject hide(Call c) {
        c.me().hiddenReviews.add(c.lng("rid"));
        return new JsonObject();
    }

    /** By the review's author or the post's author. */
    private static JsonObject delete(Call c) {
        Store.Member m = c.account();
        Store.Review r = c.store.review(c.lng("rid"));
        Store.Post p = c.store.posts.get(r.pid);
        if (r.mid != m.id && (p == null || p.mid != m.id)) throw new ApiError(ApiError.FAILED, "只能删除自己的评论");
        r.deleted = true;
        return new JsonObject();
    }
}

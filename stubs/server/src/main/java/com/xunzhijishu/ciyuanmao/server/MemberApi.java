// Stand-in for the app's own server: members, profiles, follows and blocks (MemberService, UserService).
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MemberApi {
    private MemberApi() {
    }

    static void register(Routes r) {
        r.add("/member/set_name", c -> {
            rename(c, c.account());
            return c.render.member(c.me());
        });
        r.add("/member/set_sign", c -> {
            c.account().sign = c.text("sign");
            return c.render.member(c.me());
        });
        r.add("/account/set_avatar", MemberApi::setAvatar);
        r.add("/account/update", MemberApi::updateProfile);
        r.add("/account/update_name", c -> {
            rename(c, c.account());
            return memberResult(c, c.me());
        });
        r.add("/account/enable_editname", MemberApi::canRename);
        r.add("/member/update", MemberApi::completeProfile);
        r.add("/member/update_cover", MemberApi::updateCover);
        r.add("/member/avatar_list", MemberApi::defaultAvatars);

        r.add("/user/my_fans", c -> fans(c, c.me().id));
        r.add("/user/other_fans", c -> fans(c, c.lng("uid")));
        r.add("/user/my_atts", c -> follows(c, c.me().id));
        r.add("/user/other_atts", c -> follows(c, c.lng("uid")));
        r.add("/attention/add", MemberApi::follow);
        r.add("/attention/cancel", MemberApi::unfollow);

        r.add("/user/other_profile", c -> profile(c, c.store.member(c.lng("uid"))));
        r.add("/user/personal_info", c -> memberResult(c, c.me()));
        r.add("/user/my_profile", c -> profile(c, c.me()));
        r.add("/user/my_posts", c -> postsOf(c, c.me().id));
        r.add("/user/other_posts", c -> postsOf(c, c.lng("uid")));
        r.add("/user/my_reviews", c -> reviewsOf(c, c.me().id));
        r.add("/user/other_reviews", c -> reviewsOf(c, c.lng("uid")));
        r.add("/user/my_likes", c -> likedBy(c, c.me().id));
        r.add("/user/other_likes", c -> likedBy(c, c.lng("uid")));

        r.add("/user/block", MemberApi::block);
        r.add("/user/unblock", MemberApi::unblock);
        r.add("/user/getblock", MemberApi::blocked);
        r.add("/user/disgust", MemberApi::disgust);
        r.add("/user/get_rec_imgs", ConfigApi::stickers);
        r.add("/user/banner_list", MemberApi::banners);
        r.add("/my/profile", MemberApi::myPage);
    }

    // ---- own profile ----

    private static void rename(Call c, Store.Member m) {
        String name = c.text("name");
        if (name.isEmpty() || name.length() > 20) throw new ApiError(ApiError.FAILED, "昵称需为1到20个字");
        m.name = name;
        m.nameChanged = true;
    }

    private static JsonObject canRename(Call c) {
        c.account();
        JsonObject o = new JsonObject();
        o.addProperty("enable", 1);
        o.addProperty("msg", "");
        return o;
    }

    private static long picture(Call c, String key) {
        long id = c.lng(key);
        if (!c.store.resources.containsKey(id)) throw new ApiError(ApiError.FAILED, "图片不存在");
        return id;
    }

    private static JsonObject setAvatar(Call c) {
        Store.Member m = c.account();
        m.avatar = picture(c, "id");
        return memberResult(c, m);
    }

    private static void applyProfile(Call c, Store.Member m) {
        if (c.has("gender")) m.gender = c.num("gender", m.gender);
        if (c.has("sign")) m.sign = c.text("sign");
        if (c.has("birth")) m.birth = c.lng("birth");
    }

    private static JsonObject updateProfile(Call c) {
        Store.Member m = c.account();
        applyProfile(c, m);
        return memberResult(c, m);
    }

    /** /member/update: the profile of a new account is completed (isreg). */
    private static JsonObject completeProfile(Call c) {
        Store.Member m = c.account();
        if (c.has("name")) rename(c, m);
        if (c.has("avatar_id")) m.avatar = picture(c, "avatar_id");
        if (c.has("cover")) m.cover = picture(c, "cover");
        applyProfile(c, m);
        m.registered = true;
        return updateAccount(c, m);
    }

    private static JsonObject updateCover(Call c) {
        Store.Member m = c.account();
        m.cover = picture(c, "cover");
        return updateAccount(c, m);
    }

    private static JsonObject updateAccount(Call c, Store.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("mid", m.id);
        o.add("member_info", c.render.member(m));
        o.addProperty("point_inc", 0);
        o.addProperty("profile_incomplete", !m.registered);
        return o;
    }

    private static JsonObject defaultAvatars(Call c) {
        JsonArray list = new JsonArray();
        int n = 1;
        for (long id : c.store.defaultAvatars) {
            JsonObject i = new JsonObject();
            i.addProperty("id", id);
            i.add("urls", c.render.urlStruct(id));
            i.addProperty("name", "头像" + n++);
            list.add(i);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    // ---- profiles ----

    /** MemberResult: the member with counts and the privacy that their pages follow. */
    static JsonObject memberResult(Call c, Store.Member m) {
        Store.Member viewer = c.viewer();
        JsonObject o = new JsonObject();
        o.add("member_info", c.render.member(m));
        int likes = c.store.likesReceived(m.id);
        o.addProperty("gotlikes", likes);
        o.addProperty("gotrecs", 0);
        o.addProperty("block", viewer != null && viewer.blocked.contains(m.id) ? 1 : 0);
        o.addProperty("review_self", m.privacy.get("review_self"));
        o.addProperty("open", m.privacy.get("open"));
        o.addProperty("like_private", m.privacy.get("open") == 0 ? 1 : 0);
        int liked = 0, posts = 0, reviews = 0;
        for (Store.Post p : c.store.posts.values()) {
            if (!c.store.visible(p, null)) continue;
            if (p.mid == m.id) posts++;
            if (p.likes.getOrDefault(m.id, 0) == 1) liked++;
        }
        for (Store.Review r : c.store.reviews.values()) {
            if (r.mid == m.id && !r.deleted) reviews++;
        }
        o.addProperty("liked_num", liked);
        o.addProperty("posts_num", posts);
        o.addProperty("reviews_num", reviews);
        JsonArray topics = new JsonArray();
        for (long tid : m.topics) {
            Store.Topic t = c.store.topics.get(tid);
            if (t != null && topics.size() < 3) topics.add(c.render.topic(t));
        }
        o.add("topattedlist", topics);
        return o;
    }

    /** MemberResult together with MyProfileData's fields (the two calls of /user/other_profile). */
    private static JsonObject profile(Call c, Store.Member m) {
        JsonObject o = memberResult(c, m);
        Store.Member viewer = c.viewer();
        if (viewer != null && viewer.id == m.id) {
            JsonObject account = new JsonObject();
            account.addProperty("has_pw", m.pw == null ? 0 : 1);
            account.addProperty("open_type", c.session.loginType);
            if (m.phone != null) account.addProperty("phone", m.phone);
            if (m.email != null) account.addProperty("email", m.email);
            o.add("account", account);
        }
        o.addProperty("privacy_msg_type", m.privacy.get("chat"));
        o.addProperty("profile_incomplete", !m.guest && !m.registered);
        o.add("banner_list", new JsonArray());
        return o;
    }

    private static JsonObject banners(Call c) {
        JsonObject o = new JsonObject();
        o.add("list", new JsonArray());
        o.addProperty("interval", 0);
        return o;
    }

    private static JsonObject myPage(Call c) {
        JsonObject o = profile(c, c.me());
        o.add("list", new JsonArray());
        return o;
    }

    // ---- lists ----

    private static JsonObject fans(Call c, long uid) {
        c.store.member(uid);
        return PostApi.page(c.store.fansOf(uid), c.cursor("cursor", "offset"), 20, m -> c.render.member(m));
    }

    private static JsonObject follows(Call c, long uid) {
        Store.Member m = c.store.member(uid);
        List<Store.Member> list = new ArrayList<>();
        List<Long> ids = new ArrayList<>(m.following.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            Store.Member x = c.store.members.get(ids.get(i));
            if (x != null) list.add(x);
        }
        return PostApi.page(list, c.cursor("cursor", "offset"), 20, x -> c.render.member(x));
    }

    private static JsonObject postsOf(Call c, long uid) {
        c.store.member(uid);
        List<Store.Post> list = PostApi.visiblePosts(c);
        list.removeIf(p -> p.mid != uid);
        return PostApi.page(list, c.cursor("next_cb", "t"), PostApi.PAGE, p -> c.render.post(p));
    }

    /** PageResult of MemberReview {review, post}; empty for others when the member keeps reviews to themself. */
    private static JsonObject reviewsOf(Call c, long uid) {
        Store.Member m = c.store.member(uid);
        Store.Member viewer = c.viewer();
        List<Store.Review> list = new ArrayList<>();
        boolean self = viewer != null && viewer.id == uid;
        if (self || m.privacy.get("review_self") == 1) {
            for (Store.Review r : c.store.reviews.values()) {
                Store.Post p = c.store.posts.get(r.pid);
                if (r.mid == uid && !r.deleted && p != null && c.store.visible(p, viewer)) list.add(r);
            }
        }
        list.sort(Comparator.comparingLong((Store.Review r) -> r.ct).reversed());
        return PostApi.page(list, c.cursor("next_cb", "t"), PostApi.PAGE, r -> {
            JsonObject o = new JsonObject();
            o.add("review", c.render.review(r, false));
            o.add("post", c.render.post(c.store.posts.get(r.pid)));
            return o;
        });
    }

    private static JsonObject likedBy(Call c, long uid) {
        Store.Member m = c.store.member(uid);
        Store.Member viewer = c.viewer();
        List<Store.Post> list = PostApi.visiblePosts(c);
        boolean self = viewer != null && viewer.id == uid;
        list.removeIf(p -> p.likes.getOrDefault(uid, 0) != 1 || (!self && m.privacy.get("open") == 0));
        return PostApi.page(list, c.cursor("next_cb", "t"), PostApi.PAGE, p -> c.render.post(p));
    }

    // ---- follows and blocks ----

    private static JsonObject follow(Call c) {
        Store.Member m = c.account();
        Store.Member other = c.store.member(c.lng("uid"));
        if (other.id == m.id) throw new ApiError(ApiError.FAILED, "不能关注自己");
        if (other.blocked.contains(m.id) || m.blocked.contains(other.id)) throw new ApiError(ApiError.FAILED, "无法关注该用户");
        if (!m.following.containsKey(other.id)) {
            m.following.put(other.id, System.currentTimeMillis());
            c.store.notice(other.id, m.id, "新的关注", m.name + " 关注了你", "ciyuanmao://user?id=" + m.id, 111, 100, 0, 0);
        }
        JsonObject o = new JsonObject();
        o.addProperty("atted", c.store.relation(m, other));
        o.addProperty("ret", 1);
        return ConfigApi.promptPush(c, m, o);
    }

    private static JsonObject unfollow(Call c) {
        c.me().following.remove(c.lng("uid"));
        return new JsonObject();
    }

    private static JsonObject block(Call c) {
        Store.Member m = c.account();
        Store.Member other = c.store.member(c.lng("block_id"));
        if (other.id == m.id) throw new ApiError(ApiError.FAILED, "不能拉黑自己");
        m.blocked.add(other.id);
        m.following.remove(other.id);
        other.following.remove(m.id);
        return new JsonObject();
    }

    private static JsonObject unblock(Call c) {
        c.me().blocked.remove(c.lng("block_id"));
        return new JsonObject();
    }

    private static JsonObject blocked(Call c) {
        Store.Member m = c.me();
        List<Store.Member> list = new ArrayList<>();
        List<Long> ids = new ArrayList<>(m.blocked);
        for (int i = ids.size() - 1; i >= 0; i--) {
            Store.Member x = c.store.members.get(ids.get(i));
            if (x != null) list.add(x);
        }
        int limit = c.num("limit", 20);
        return PostApi.page(list, c.cursor("offset"), limit > 0 ? limit : 20, x -> c.render.member(x));
    }

    /** Not interested: a post (pid) or a member (uid) leaves this member's feeds. */
    private static JsonObject disgust(Call c) {
        Store.Member m = c.me();
        if (c.lng("pid") > 0) {
            m.hiddenPosts.add(c.lng("pid"));
        } else if (c.lng("uid") > 0) {
            m.hiddenMembers.add(c.lng("uid"));
        }
        c.store.reports.add("disgust by " + m.id + ": " + c.body);
        return new JsonObject();
    }
}

// Stand-in for the app's own server: everything it knows, kept in memory (members, sessions, posts,
// reviews, topics, follows, likes, collections, chats, notices, uploads, releases). Callers hold the
// store's lock.
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final String IMAGE_BUCKET = "maga-img";
    static final String VIDEO_BUCKET = "maga-video";
    static final String LOG_BUCKET = "maga-log";
    static final String APK_BUCKET = "maga-apk";

    final Map<Long, Member> members = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Review> reviews = new LinkedHashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    /** Topic categories ("parts"): id to name. */
    final Map<Long, String> parts = new LinkedHashMap<>();
    final Map<Long, Resource> resources = new HashMap<>();
    /** Uploaded objects by "bucket/key". */
    final Map<String, OssObject> objects = new HashMap<>();
    final Map<Long, ChatSession> chats = new LinkedHashMap<>();
    final List<ChatMessage> messages = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    /** Verification codes sent (to the log, in place of SMS and mail) by account. */
    final Map<String, String> codes = new HashMap<>();
    /** One-time values of /account/nonce and /account/get_reset_pwd_otp, to the member they were given to. */
    final Map<String, Long> nonces = new HashMap<>();
    final Map<String, Long> otps = new HashMap<>();
    /** Keys that allow removing a login device, to their member. */
    final Map<String, Long> deviceKeys = new HashMap<>();
    /** Reports and other records that only pile up. */
    final List<String> reports = new ArrayList<>();
    final List<Long> defaultAvatars = new ArrayList<>();
    final List<Long> stickers = new ArrayList<>();
    /** The reasons a report may give, by kind (post, review, member, topic, chat): code to text. */
    final Map<String, Map<Integer, String>> reportReasons = new LinkedHashMap<>();
    /** The prompt to turn push on (push_pop): title, desc, button; and the text of the reward for turning it on. */
    final Map<String, String> pushPrompt = new LinkedHashMap<>();
    String pushReward = "";
    /** The experiments every device is in (/config/abtest): name to its values. */
    JsonObject experiments = new JsonObject();
    /** Released versions (AppVersionInfo without its addresses) and, under "object", their APK's object. */
    final List<JsonObject> releases = new ArrayList<>();
    int statEvents;
    int diagnosisRecords;

    private long nextId = 100000;
    private final SecureRandom random = new SecureRandom();

    long newId() {
        return nextId++;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- relations ----

    boolean follows(long a, long b) {
        Member m = members.get(a);
        return m != null && m.following.containsKey(b);
    }

    /** How viewer stands to member: 0 not following, 1 following, 2 following each other. */
    int relation(Member viewer, Member member) {
        if (viewer == null || viewer.id == member.id || !viewer.following.containsKey(member.id)) return 0;
        return member.following.containsKey(viewer.id) ? 2 : 1;
    }

    List<Member> fansOf(long id) {
        List<Member> out = new ArrayList<>();
        for (Member m : members.values()) {
            if (m.following.containsKey(id)) out.add(m);
        }
        out.sort((x, y) -> Long.compare(x.following.get(id), y.following.get(id)) * -1);
        return out;
    }

    Member byPhone(String region, String phone) {
        for (Member m : members.values()) {
            if (phone.equals(m.phone) && (region == null || region.isEmpty() || m.region == null || region.equals(m.region))) return m;
        }
        return null;
    }

    Member byEmail(String email) {
        for (Member m : members.values()) {
            if (email.equalsIgnoreCase(m.email == null ? "" : m.email)) return m;
        }
        return null;
    }

    // ---- posts ----

    /** Whether the viewer may see the post in lists: not deleted, not hidden by the viewer. */
    boolean visible(Post p, Member viewer) {
        if (p.deleted || p.status < 0) return false;
        Member author = members.get(p.mid);
        if (author == null) return false;
        if (viewer != null) {
            if (viewer.hiddenPosts.contains(p.id) || viewer.hiddenMembers.contains(p.mid)) return false;
            if (viewer.blocked.contains(p.mid) || author.blocked.contains(viewer.id)) return false;
        }
        return true;
    }

    Post post(long id) {
        Post p = posts.get(id);
        if (p == null || p.deleted) throw new ApiError(ApiError.POST_NOT_EXIST, "帖子不存在或已被删除");
        return p;
    }

    Review review(long id) {
        Review r = reviews.get(id);
        if (r == null || r.deleted) throw new ApiError(ApiError.FAILED, "评论不存在或已被删除");
        return r;
    }

    Topic topic(long id) {
        Topic t = topics.get(id);
        if (t == null) throw new ApiError(ApiError.FAILED, "话题不存在");
        return t;
    }

    Member member(long id) {
        Member m = members.get(id);
        if (m == null) throw new ApiError(ApiError.FAILED, "用户不存在");
        return m;
    }

    List<Review> reviewsOf(long pid) {
        List<Review> out = new ArrayList<>();
        for (Review r : reviews.values()) {
            if (r.pid == pid && !r.deleted) out.add(r);
        }
        return out;
    }

    List<Review> repliesOf(long rootId) {
        List<Review> out = new ArrayList<>();
        for (Review r : reviews.values()) {
            if (r.prid == rootId && !r.deleted) out.add(r);
        }
        return out;
    }

    int likesOf(Map<Long, Integer> likes, int sign) {
        int n = 0;
        for (int v : likes.values()) {
            if (v == sign) n++;
        }
        return n;
    }

    /** Likes that the member's posts and reviews got. */
    int likesReceived(long mid) {
        int n = 0;
        for (Post p : posts.values()) {
            if (p.mid == mid && !p.deleted) n += likesOf(p.likes, 1);
        }
        for (Review r : reviews.values()) {
            if (r.mid == mid && !r.deleted) n += likesOf(r.likes, 1);
        }
        return n;
    }

    // ---- notices (pulled by /misc/get_latest_push) ----

    void notice(long to, long from, String title, String body, String scheme) {
        notice(to, from, title, body, scheme, 0, 0, 0, 0);
    }

    /**
     * A notice that the app also keeps in its message tab, as Message reads it: type (100 post, 110
     * review, 111 member), subtype (10 like, 40 review or reply, 100 follow), the liked or reviewed
     * post or review (src) and the review made (made).
     */
    void notice(long to, long from, String title, String body, String scheme, int type, int subtype, long src, long made) {
        if (to == from || !members.containsKey(to)) return;
        Member target = members.get(to);
        if (target.blocked.contains(from)) return;
        Notice n = new Notice();
        n.id = newId();
        n.to = to;
        n.from = from;
        n.ct = now();
        n.title = title;
        n.body = body;
        n.scheme = scheme;
        n.type = type;
        n.subtype = subtype;
        n.src = src;
        n.made = made;
        notices.add(n);
    }

    // ---- the kept things ----

    static final class Member {
        long id;
        String name;
        String sign = "";
        long avatar;
        long cover;
        int gender;
        long birth;
        long ct;
        String phone;
        String region;
        String email;
        /** The password as the app sends it (a SHA-256 hex); also the secret of /account/auth. */
        String pw;
        boolean guest;
        /** isreg: the profile was completed (/member/update). */
        boolean registered;
        boolean nameChanged;
        String did;
        boolean deleteRequested;
        /** The push prompt went out to this member (once); push is on once the member drew the reward for it. */
        boolean pushPrompted;
        boolean pushOn;
        /** Posts already pushed to this member as recommendations. */
        final Set<Long> pushedPosts = new HashSet<>();
        /** Who this member follows, with the time of following. */
        final LinkedHashMap<Long, Long> following = new LinkedHashMap<>();
        final LinkedHashSet<Long> blocked = new LinkedHashSet<>();
        final Set<Long> hiddenPosts = new HashSet<>();
        final Set<Long> hiddenMembers = new HashSet<>();
        final Set<Long> hiddenReviews = new HashSet<>();
        final LinkedHashSet<Long> topics = new LinkedHashSet<>();
        final Map<String, Integer> privacy = new LinkedHashMap<>();
        final Map<String, Integer> push = new LinkedHashMap<>();
        final Map<String, String> settings = new LinkedHashMap<>();
        /** Named collection folders with their posts (newest first); the default folder has no name here. */
        final LinkedHashMap<String, List<Long>> folders = new LinkedHashMap<>();
        final List<Long> defaultFolder = new ArrayList<>();
        /** Collected pictures (resource ids, newest first) and a key that changes with them. */
        final List<Long> emoticons = new ArrayList<>();
        String emoticonKey = "0";
        /** Where the recommendation feed of each filter stands for this member. */
        final Map<String, Integer> feedCursor = new HashMap<>();

        Member() {
            privacy.put("like_conf", 1);
            privacy.put("chat", 1);
            privacy.put("open", 1);
            privacy.put("online_status", 0);
            privacy.put("review_self", 1);
            privacy.put("show_pennants", 0);
            push.put("good", 1);
            push.put("review", 1);
            push.put("msg", 1);
            push.put("indirect", 1);
            push.put("sound_kind", 0);
        }

        boolean collected(long pid) {
            if (defaultFolder.contains(pid)) return true;
            for (List<Long> f : folders.values()) {
                if (f.contains(pid)) return true;
            }
            return false;
        }
    }

    static final class Session {
        String token;
        long mid;
        /** LoginType numbers: 3 phone, 4 email, 8 guest. */
        int loginType;
        String did;
        String model;
        long ut;
    }

    static final class Post {
        long id;
        long mid;
        long tid;
        long ct;
        String title;
        String content = "";
        final List<Long> imgs = new ArrayList<>();
        final List<Long> videos = new ArrayList<>();
        Vote vote;
        /** Member id to 1 (liked) or -1 (disliked). */
        final Map<Long, Integer> likes = new LinkedHashMap<>();
        int shares;
        int status;
        boolean deleted;
        boolean audited;
    }

    static final class Vote {
        long id;
        String desc;
        final List<VoteOption> options = new ArrayList<>();
        /** Member id to the option chosen. */
        final Map<Long, Long> voters = new HashMap<>();
    }

    static final class VoteOption {
        long id;
        String name;
        int count;
    }

    static final class Review {
        long id;
        long pid;
        long mid;
        /** The top review this one replies under (0 for a top review). */
        long prid;
        /** The review this one answers (0 for a top review). */
        long sid;
        long ct;
        String text = "";
        final List<Long> imgs = new ArrayList<>();
        final List<Long> videos = new ArrayList<>();
        final Map<Long, Integer> likes = new LinkedHashMap<>();
        /** Put forward as a god review (/review/rec_godrev). */
        boolean recommended;
        boolean deleted;
    }

    static final class Topic {
        long id;
        long partId;
        long mid;
        long ct;
        String name;
        String brief = "";
        String attsTitle = "";
        long cover;
        final LinkedHashSet<Long> followers = new LinkedHashSet<>();
    }

    /** A picture or video that was uploaded (or seeded), by the id that posts and reviews name. */
    static final class Resource {
        long id;
        /** "img", "gif" or "video". */
        String type;
        String fmt;
        String mime;
        int w;
        int h;
        String md5;
        /** Its object, "bucket/key". */
        String object;
        /** For a video: the resource of its cover picture. */
        long thumb;
        long owner;
        long ct;
    }

    static final class OssObject {
        byte[] data;
        String contentType;
        String etag;
        final Map<String, String> meta = new LinkedHashMap<>();
    }

    static final class ChatSession {
        long id;
        long a;
        long b;
        /** Per member: the last message read. */
        final Map<Long, Long> read = new HashMap<>();
        /** Per member: messages up to this id are cleared from their view. */
        final Map<Long, Long> clearedUpTo = new HashMap<>();

        long other(long me) {
            return me == a ? b : a;
        }
    }

    static final class ChatMessage {
        long id;
        long session;
        long from;
        long to;
        long time;
        long localId;
        int mtype;
        String content;
        final Set<Long> hiddenFor = new HashSet<>();
    }

    static final class Notice {
        long id;
        long to;
        long from;
        long ct;
        String title;
        String body;
        String scheme;
        int type;
        int subtype;
        long src;
        long made;
        boolean delivered;
    }
}

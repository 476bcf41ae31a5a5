// Stand-in for the app's own server: private messages between members (ChatService).
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ChatApi {
    private ChatApi() {
    }

    static void register(Routes r) {
        r.add("/chat/sessions", ChatApi::sessions);
        r.add("/chat/say", ChatApi::say);
        r.add("/chat/read_messages", ChatApi::read);
        r.add("/chat/hide_messages", ChatApi::clear);
        r.add("/chat/hide_message", ChatApi::hideOne);
        r.add("/chat/hide_session", ChatApi::clear);
        r.add("/chat/user_profile", c -> c.render.member(c.store.member(c.lng("user_id"))));
        r.add("/chat/messages", ChatApi::messages);
    }

    private static Store.ChatSession sessionOf(Call c, Store.Member me, long id) {
        Store.ChatSession s = c.store.chats.get(id);
        if (s == null || (s.a != me.id && s.b != me.id)) throw new ApiError(ApiError.FAILED, "会话不存在");
        return s;
    }

    private static Store.ChatSession between(Store store, long x, long y) {
        for (Store.ChatSession s : store.chats.values()) {
            if ((s.a == x && s.b == y) || (s.a == y && s.b == x)) return s;
        }
        Store.ChatSession s = new Store.ChatSession();
        s.id = store.newId();
        s.a = x;
        s.b = y;
        store.chats.put(s.id, s);
        return s;
    }

    /** The messages of a session that the member still sees, oldest first. */
    private static List<Store.ChatMessage> visible(Call c, Store.ChatSession s, long me) {
        long cleared = s.clearedUpTo.getOrDefault(me, 0L);
        List<Store.ChatMessage> out = new ArrayList<>();
        for (Store.ChatMessage m : c.store.messages) {
            if (m.session == s.id && m.id > cleared && !m.hiddenFor.contains(me)) out.add(m);
        }
        return out;
    }

    /** ListSession: the member's sessions with a message newer than msgid_begin, latest first. */
    private static JsonObject sessions(Call c) {
        Store.Member me = c.me();
        long begin = c.lng("msgid_begin");
        int limit = c.num("limit", 20);
        List<Store.ChatSession> mine = new ArrayList<>();
        for (Store.ChatSession s : c.store.chats.values()) {
            if (s.a != me.id && s.b != me.id) continue;
            List<Store.ChatMessage> msgs = visible(c, s, me.id);
            if (!msgs.isEmpty() && msgs.get(msgs.size() - 1).id > begin) mine.add(s);
        }
        mine.sort(Comparator.comparingLong((Store.ChatSession s) -> last(c, s, me.id).id).reversed());
        JsonArray list = new JsonArray();
        for (Store.ChatSession s : mine.subList(0, Math.min(limit > 0 ? limit : 20, mine.size()))) {
            long otherId = s.other(me.id);
            Store.Member other = c.store.members.get(otherId);
            long read = s.read.getOrDefault(me.id, 0L);
            int unread = 0;
            for (Store.ChatMessage m : visible(c, s, me.id)) {
                if (m.to == me.id && m.id > read) unread++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("session_id", s.id);
            o.addProperty("session_type", 1);
            o.addProperty("unread", unread);
            o.addProperty("is_stranger", !me.following.containsKey(otherId) && !c.store.follows(otherId, me.id));
            if (other != null) o.add("other", c.render.member(other));
            o.addProperty("mid", otherId);
            o.add("message", c.render.chatMessage(last(c, s, me.id)));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("sessions", list);
        return o;
    }

    private static Store.ChatMessage last(Call c, Store.ChatSession s, long me) {
        List<Store.ChatMessage> msgs = visible(c, s, me);
        return msgs.get(msgs.size() - 1);
    }

    /**
     * Sends {type:"chat", data:{session_id, touser, mtype, content, localid}}, if the receiver's chat
     * setting (1 everyone, 2 whom they follow, 3 friends, -1 no one) and blocks allow it.
     */
    private static JsonObject say(Call c) {
        Store.Member me = c.account();
        JsonObject data = c.obj("data");
        if (data == null) throw new ApiError(ApiError.FAILED, "消息为空");
        Call d = new Call(c.path, data, c.store, c.base, c.session);
        Store.Member to = c.store.member(d.lng("touser"));
        if (to.id == me.id) throw new ApiError(ApiError.FAILED, "不能给自己发私信");
        if (to.blocked.contains(me.id) || me.blocked.contains(to.id)) throw new ApiError(ApiError.FAILED, "对方暂时无法接收你的私信");
        int setting = to.privacy.getOrDefault("chat", 1);
        boolean allowed = setting == 1
                || (setting == 2 && to.following.containsKey(me.id))
                || (setting == 3 && to.following.containsKey(me.id) && me.following.containsKey(to.id));
        if (!allowed) throw new ApiError(ApiError.FAILED, "对方设置了私信权限，暂时无法发送");
        String content = d.str("content");
        if (content == null || content.isEmpty()) throw new ApiError(ApiError.FAILED, "消息为空");
        Store.ChatSession s = d.lng("session_id") > 0 ? sessionOf(c, me, d.lng("session_id")) : between(c.store, me.id, to.id);
        Store.ChatMessage m = new Store.ChatMessage();
        m.id = c.store.newId();
        m.session = s.id;
        m.from = me.id;
        m.to = to.id;
        m.time = Store.now();
        m.localId = d.lng("localid");
        m.mtype = d.num("mtype", 1);
        m.content = content;
        c.store.messages.add(m);
        s.read.put(me.id, m.id);
        c.store.notice(to.id, me.id, me.name, m.mtype == 1 ? content : "[图片]",
                "ciyuanmao://chat?mid=" + me.id + "&name=" + java.net.URLEncoder.encode(me.name, java.nio.charset.StandardCharsets.UTF_8));
        JsonObject o = c.render.chatMessage(m);
        // The app reads the sent content back from "imgs" (ChatViewModel).
        o.addProperty("imgs", content);
        return o;
    }

    private static JsonObject read(Call c) {
        Store.Member me = c.me();
        Store.ChatSession s = sessionOf(c, me, c.lng("session_id"));
        long upTo = c.lng("msgid");
        if (upTo <= 0) upTo = Long.MAX_VALUE;
        s.read.put(me.id, Math.max(s.read.getOrDefault(me.id, 0L), Math.min(upTo, lastId(c))));
        return new JsonObject();
    }

    private static long lastId(Call c) {
        return c.store.messages.isEmpty() ? 0 : c.store.messages.get(c.store.messages.size() - 1).id;
    }

    /** Clears the session's messages (up to msgid when given) from the member's view. */
    private static JsonObject clear(Call c) {
        Store.Member me = c.me();
        Store.ChatSession s = sessionOf(c, me, c.lng("session_id"));
        long upTo = c.lng("msgid") > 0 ? c.lng("msgid") : lastId(c);
        s.clearedUpTo.put(me.id, Math.max(s.clearedUpTo.getOrDefault(me.id, 0L), upTo));
        return new JsonObject();
    }

    private static JsonObject hideOne(Call c) {
        Store.Member me = c.me();
        Store.ChatSession s = sessionOf(c, me, c.lng("session_id"));
        for (Store.ChatMessage m : c.store.messages) {
            if (m.session == s.id && m.id == c.lng("msgid")) m.hiddenFor.add(me.id);
        }
        return new JsonObject();
    }

    /** Messages: the newest `limit` with ids in [id_begin, id_end], oldest first; OVER when none older are left. */
    private static JsonObject messages(Call c) {
        Store.Member me = c.me();
        Store.ChatSession s = sessionOf(c, me, c.lng("session_id"));
        long begin = c.lng("id_begin");
        long end = c.lng("id_end", Long.MAX_VALUE);
        int limit = c.num("limit", 20);
        List<Store.ChatMessage> inRange = new ArrayList<>();
        for (Store.ChatMessage m : visible(c, s, me.id)) {
            if (m.id >= begin && m.id <= end) inRange.add(m);
        }
        int from = Math.max(0, inRange.size() - (limit > 0 ? limit : 20));
        JsonArray list = new JsonArray();
        for (Store.ChatMessage m : inRange.subList(from, inRange.size())) list.add(c.render.chatMessage(m));
        JsonObject o = new JsonObject();
        o.addProperty("state", from == 0 ? "OVER" : "CONTINUE");
        o.add("messages", list);
        return o;
    }
}

// Stand-in for the app's own server: collection folders of posts (MyCollectService) and collected
// pictures (CollectImgService).
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class CollectApi {
    /** The folder every member has; the app names it itself and leaves "folder" out for it. */
    private static final String DEFAULT_FOLDER = "默认收藏夹";

    private CollectApi() {
    }

    static void register(Routes r) {
        r.add("/favorites/post/get_folder", c -> folders(c, c.me()));
        r.add("/favorites/post/add_folder", CollectApi::addFolder);
        r.add("/favorites/post/update_folder", CollectApi::renameFolder);
        r.add("/favorites/post/del_folder", CollectApi::deleteFolder);
        r.add("/favorites/post/add", CollectApi::collect);
        r.add("/favorites/post/remove", CollectApi::uncollect);
        r.add("/user/my_favor_posts", c -> collected(c, c.me()));
        r.add("/user/other_favor_posts", c -> collected(c, c.store.member(c.lng("uid"))));

        r.add("/user/add_emoticon", CollectApi::addPicture);
        r.add("/user/get_user_emoticons", CollectApi::pictures);
        r.add("/user/remove_emoticon", CollectApi::removePictures);
        r.add("/user/check_emoticon_key", CollectApi::checkKey);
    }

    private static boolean isDefault(String name) {
        return name == null || name.isEmpty() || name.equals(DEFAULT_FOLDER);
    }

    /** MyCollectListJson: the named folders (the app adds the default one itself). */
    private static JsonObject folders(Call c, Store.Member m) {
        List<String> names = new ArrayList<>(m.folders.keySet());
        int from = c.cursor("next_cb");
        int end = Math.min(names.size(), from + 50);
        JsonArray list = new JsonArray();
        for (String n : names.subList(Math.min(from, end), end)) list.add(n);
        JsonObject o = new JsonObject();
        o.add("folder_list", list);
        o.addProperty("more", end < names.size() ? 1 : 0);
        o.addProperty("next_cb", String.valueOf(end));
        return o;
    }

    private static String folderName(Call c, String key) {
        String name = c.text(key);
        if (isDefault(name)) throw new ApiError(ApiError.FAILED, "收藏夹名称不可用");
        if (name.length() > 20) throw new ApiError(ApiError.FAILED, "收藏夹名称最多20个字");
        return name;
    }

    private static JsonObject addFolder(Call c) {
        Store.Member m = c.account();
        String name = folderName(c, "folder");
        if (m.folders.containsKey(name)) throw new ApiError(ApiError.FAILED, "收藏夹已存在");
        m.folders.put(name, new ArrayList<>());
        return folders(c, m);
    }

    private static JsonObject renameFolder(Call c) {
        Store.Member m = c.account();
        String old = c.text("old_folder");
        String name = folderName(c, "new_folder");
        if (!m.folders.containsKey(old)) throw new ApiError(ApiError.FAILED, "收藏夹不存在");
        if (!name.equals(old) && m.folders.containsKey(name)) throw new ApiError(ApiError.FAILED, "收藏夹已存在");
        List<String> order = new ArrayList<>(m.folders.keySet());
        java.util.LinkedHashMap<String, List<Long>> renamed = new java.util.LinkedHashMap<>();
        for (String n : order) renamed.put(n.equals(old) ? name : n, m.folders.get(n));
        m.folders.clear();
        m.folders.putAll(renamed);
        return folders(c, m);
    }

    private static JsonObject deleteFolder(Call c) {
        Store.Member m = c.account();
        if (m.folders.remove(c.text("folder")) == null) throw new ApiError(ApiError.FAILED, "收藏夹不存在");
        return folders(c, m);
    }

    private static void removeEverywhere(Store.Member m, long pid) {
        m.defaultFolder.remove(pid);
        for (List<Long> f : m.folders.values()) f.remove(pid);
    }

    /** Into the named folder (made if new) or the default one; a post is in one folder at a time. */
    private static JsonObject collect(Call c) {
        Store.Member m = c.account();
        Store.Post p = c.store.post(c.lng("pid"));
        String name = c.text("folder");
        removeEverywhere(m, p.id);
        if (isDefault(name)) {
            m.defaultFolder.add(0, p.id);
        } else {
            m.folders.computeIfAbsent(name, k -> new ArrayList<>()).add(0, p.id);
        }
        return folders(c, m);
    }

    private static JsonObject uncollect(Call c) {
        Store.Member m = c.me();
        removeEverywhere(m, c.lng("pid"));
        return folders(c, m);
    }

    /** CollectPostListJson: the posts of a folder (the default one without "folder"). */
    private static JsonObject collected(Call c, Store.Member m) {
        String name = c.text("folder");
        List<Long> ids = isDefault(name) ? m.defaultFolder : m.folders.get(name);
        if (ids == null) throw new ApiError(ApiError.FAILED, "收藏夹不存在");
        List<Store.Post> posts = new ArrayList<>();
        for (long id : ids) {
            Store.Post p = c.store.posts.get(id);
            if (p != null && c.store.visible(p, c.viewer())) posts.add(p);
        }
        JsonObject o = PostApi.page(posts, c.cursor("next_cb"), PostApi.PAGE, p -> c.render.post(p));
        JsonArray names = new JsonArray();
        for (String n : m.folders.keySet()) names.add(n);
        o.add("folder_list", names);
        return o;
    }

    // ---- collected pictures ----

    private static void changed(Call c, Store.Member m) {
        m.emoticonKey = c.store.randomHex(6);
    }

    /**
     * By img_id, or by md5 of a picture the server already has: exist 1 added, -2 already there, -1 the
     * server has no such picture (the app then uploads it and asks again with its img_id).
     */
    private static JsonObject addPicture(Call c) {
        Store.Member m = c.account();
        long id = c.lng("img_id");
        if (id <= 0 && !c.text("md5").isEmpty()) {
            for (Store.Resource r : c.store.resources.values()) {
                if (r.md5 != null && r.md5.equalsIgnoreCase(c.text("md5")) && !"video".equals(r.type)) id = r.id;
            }
        }
        JsonObject o = new JsonObject();
        if (id <= 0 || !c.store.resources.containsKey(id)) {
            o.addProperty("img_id", 0);
            o.addProperty("exist", -1);
            return o;
        }
        o.addProperty("img_id", id);
        if (m.emoticons.contains(id)) {
            o.addProperty("exist", -2);
        } else {
            m.emoticons.add(0, id);
            changed(c, m);
            o.addProperty("exist", 1);
        }
        return o;
    }

    private static JsonObject pictures(Call c) {
        Store.Member m = c.me();
        int from = c.cursor("nextcb");
        int end = Math.min(m.emoticons.size(), from + 50);
        JsonArray list = new JsonArray();
        for (long id : m.emoticons.subList(Math.min(from, end), end)) {
            Store.Resource r = c.store.resources.get(id);
            JsonObject i = new JsonObject();
            i.addProperty("img_id", id);
            i.addProperty("img", c.render.url(id));
            i.addProperty("url", c.render.url(id));
            i.addProperty("fmt", r == null ? "png" : r.fmt);
            i.addProperty("status", 0);
            list.add(i);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("nextcb", String.valueOf(end));
        o.addProperty("more", end < m.emoticons.size() ? 1 : 0);
        o.addProperty("check_key", m.emoticonKey);
        return o;
    }

    private static JsonObject removePictures(Call c) {
        Store.Member m = c.me();
        if (m.emoticons.removeAll(c.longs("img_ids"))) changed(c, m);
        return new JsonObject();
    }

    /** result 1 when the app's key is the current one, 0 when its list is out of date. */
    private static JsonObject checkKey(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("result", c.me().emoticonKey.equals(c.text("check_key")) ? 1 : 0);
        return o;
    }
}

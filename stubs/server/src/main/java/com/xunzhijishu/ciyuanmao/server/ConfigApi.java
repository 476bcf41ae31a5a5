// Stand-in for the app's own server: app config and member settings (ConfigService, SettingService,
// UserService's push settings), the prompt to turn push on and its reward.
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Map;

final class ConfigApi {
    /** Bumped when the config below changes; the app sends the version it has. */
    private static final int CONFIG_VERSION = 2;

    private ConfigApi() {
    }

    static void register(Routes r) {
        r.open("/config/config", ConfigApi::config);
        r.add("/config/abtest", c -> {
            JsonObject o = new JsonObject();
            o.add("experiments", c.store.experiments.deepCopy());
            return o;
        });
        r.add("/config/get_cold_config", ConfigApi::coldConfig);
        r.add("/config/get_update_info", ConfigApi::updateInfo);
        r.add("/version/update", ConfigApi::versions);
        r.add("/config/update_alert_time", c -> new JsonObject());
        r.add("/config/get_stem_expressions", ConfigApi::stickers);
        r.add("/config/get_entrance", ConfigApi::entrances);
        r.add("/config/set_playback", c -> remember(c, c.me()));
        r.add("/config/update_user_beta_conf", c -> remember(c, c.me()));
        r.add("/config/get_push_config", ConfigApi::pushAlert);

        r.add("/config/get_individual_privacy", c -> privacy(c.me()));
        r.add("/config/set_individual_privacy_kv", ConfigApi::setPrivacy);
        r.add("/config/set_private_letter", ConfigApi::setPrivateLetter);
        r.add("/member/unregister", ConfigApi::unregister);
        r.add("/setting/get_push", c -> push(c.me(), false));
        r.add("/setting/push", ConfigApi::setPush);
        r.add("/config/get_push_setting", c -> push(c.me(), true));
        r.add("/config/push_setting", ConfigApi::setPush);
    }

    /**
     * MagaConfig reads data.config: http (use_https false), media from this server (domains_config),
     * no host_api, so the app keeps the API host it was given; inapp_domain is the bare host that
     * BrowserActivity trusts. PostReportDialogs reads data.conf.report_reasons.
     */
    private static JsonObject config(Call c) {
        String host = c.base.substring(c.base.indexOf("://") + 3);
        JsonObject domains = new JsonObject();
        domains.addProperty("image_domain", host);
        domains.addProperty("video_domain", host);
        JsonObject login = new JsonObject();
        login.addProperty("like", 0);
        JsonObject config = new JsonObject();
        config.addProperty("use_https", false);
        config.add("domains_config", domains);
        config.addProperty("inapp_domain", host.replaceFirst(":\\d+$", ""));
        config.addProperty("ugc_audit", false);
        config.addProperty("feedback_switch", false);
        config.add("login_required", login);
        JsonObject o = new JsonObject();
        o.addProperty("version", CONFIG_VERSION);
        o.add("config", config);
        JsonObject reasons = new JsonObject();
        for (Map.Entry<String, Map<Integer, String>> kind : c.store.reportReasons.entrySet()) {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, String> r : kind.getValue().entrySet()) {
                JsonObject reason = new JsonObject();
                reason.addProperty("id", r.getKey());
                reason.addProperty("text", r.getValue());
                list.add(reason);
            }
            reasons.add(kind.getKey(), list);
        }
        JsonObject conf = new JsonObject();
        conf.add("report_reasons", reasons);
        o.add("conf", conf);
        return o;
    }

    private static JsonObject coldConfig(Call c) {
        JsonObject cold = new JsonObject();
        cold.add("config", new JsonObject());
        JsonObject o = new JsonObject();
        o.add("cold_config", cold);
        return o;
    }

    /** No newer version than the app's. */
    private static JsonObject updateInfo(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("current_version", c.text("h_av"));
        o.addProperty("show_alert", false);
        o.addProperty("show_force_alert", false);
        o.addProperty("show_redpoint", false);
        return o;
    }

    /**
     * AppVersionJson: for each asked {package, version, version_type}, the releases of that package and
     * type other than the version asked, with their APK's address (url, and url_64 for 64-bit devices).
     */
    private static JsonObject versions(Call c) {
        JsonElement asked = c.body.get("list");
        if (asked != null && asked.isJsonPrimitive()) asked = JsonParser.parseString(asked.getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement e : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            for (JsonObject r : c.store.releases) {
                if (!r.get("package").equals(a.get("package")) || !r.get("version_type").equals(a.get("version_type"))
                        || r.get("version").equals(a.get("version"))) continue;
                JsonObject v = r.deepCopy();
                v.addProperty("url", c.base + "/" + v.remove("object").getAsString());
                v.add("url_64", v.get("url"));
                list.add(v);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** HotImgList of the stickers the server offers. */
    static JsonObject stickers(Call c) {
        JsonArray list = new JsonArray();
        for (long id : c.store.stickers) {
            Store.Resource res = c.store.resources.get(id);
            JsonObject i = new JsonObject();
            i.addProperty("id", id);
            i.addProperty("img", c.render.url(id));
            i.addProperty("url", c.render.url(id));
            i.addProperty("fmt", res == null ? "png" : res.fmt);
            i.addProperty("status", 0);
            list.add(i);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("more", 0);
        o.addProperty("next_cb", "");
        return o;
    }

    /** No entries of its own: the app then shows its built-in ones (MagaConfig.loadCachedMyEntrances). */
    private static JsonObject entrances(Call c) {
        JsonObject o = new JsonObject();
        o.add("list", new JsonArray());
        o.addProperty("md5", "");
        return o;
    }

    private static JsonObject pushAlert(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("X", 0);
        o.addProperty("Y", 0);
        return o;
    }

    /**
     * push_pop (NotifyOpenPop) on the answer to a member's act, the first time that a member who has
     * not turned push on acts; open_type 0, so the app leaves it out where notifications are allowed.
     */
    static JsonObject promptPush(Call c, Store.Member m, JsonObject answer) {
        if (!m.pushOn && !m.pushPrompted) {
            m.pushPrompted = true;
            JsonObject pop = new JsonObject();
            for (Map.Entry<String, String> e : c.store.pushPrompt.entrySet()) pop.addProperty(e.getKey(), e.getValue());
            pop.addProperty("alert_type", 0);
            pop.addProperty("open_type", 0);
            answer.add("push_pop", pop);
        }
        return answer;
    }

    /** InspireReward: the reward for turning push on, once a member; no text when it was drawn already. */
    static JsonObject pushReward(Call c) {
        Store.Member m = c.me();
        JsonObject o = new JsonObject();
        if (!m.pushOn) {
            m.pushOn = true;
            o.addProperty("text", c.store.pushReward);
        }
        return o;
    }

    /** Keeps the call's own fields (not the common h_ ones) among the member's settings. */
    private static JsonObject remember(Call c, Store.Member m) {
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            if (!e.getKey().startsWith("h_") && !e.getKey().equals("token")) m.settings.put(e.getKey(), e.getValue().toString());
        }
        return new JsonObject();
    }

    static JsonObject privacy(Store.Member m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Integer> e : m.privacy.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject setPrivacy(Call c) {
        Store.Member m = c.account();
        JsonObject kv = c.obj("key_value");
        if (kv != null) {
            for (Map.Entry<String, JsonElement> e : kv.entrySet()) {
                if (m.privacy.containsKey(e.getKey())) m.privacy.put(e.getKey(), e.getValue().getAsInt());
            }
        }
        return new JsonObject();
    }

    private static JsonObject setPrivateLetter(Call c) {
        Store.Member m = c.account();
        for (String key : new String[] {"chat", "status", "type"}) {
            if (c.has(key)) {
                m.privacy.put("chat", c.num(key, 1));
                break;
            }
        }
        return new JsonObject();
    }

    private static JsonObject unregister(Call c) {
        c.account().deleteRequested = true;
        return new JsonObject();
    }

    private static JsonObject push(Store.Member m, boolean withSound) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Integer> e : m.push.entrySet()) {
            if (withSound || !e.getKey().equals("sound_kind")) o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private static JsonObject setPush(Call c) {
        Store.Member m = c.me();
        for (String key : m.push.keySet()) {
            if (c.has(key)) m.push.put(key, c.num(key, 0));
        }
        return new JsonObject();
    }
}

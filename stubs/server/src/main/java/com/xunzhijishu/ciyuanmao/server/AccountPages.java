// Stand-in for the app's own server: the account pages that the app opens in its web view on the
// account host (MagaConfig.getAccountUrl): close account (its explanation), forget password and change
// phone (plain forms: a code texted to the phone, then the change on the server's data), and back
// account info. The page knows the member by the app's F-XC-Verify header, then by its form's token.
package com.xunzhijishu.ciyuanmao.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

final class AccountPages {
    private static final String CLOSE = "/ciyuanmao/close-account/explain";
    private static final String FORGET = "/ciyuanmao/forget-password/get-code";
    private static final String CHANGE = "/ciyuanmao/change-phone/get-code";
    private static final String BACK = "/ciyuanmao/back-account/info";

    private AccountPages() {
    }

    static boolean serves(String path) {
        return path.equals(CLOSE) || path.equals(FORGET) || path.equals(CHANGE) || path.equals(BACK);
    }

    static byte[] page(Store store, String path, String rawQuery, String verify) {
        Map<String, String> q = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String token = q.getOrDefault("token", verify == null ? "" : verify);
        Store.Session session = store.sessions.get(token);
        Store.Member me = session == null ? null : store.members.get(session.mid);
        String title;
        String body;
        switch (path) {
            case CLOSE:
                title = "注销账号";
                body = "<p>注销账号后，账号的帖子、评论、关注和收藏将无法找回，绑定的手机号将被释放，可以再绑定其他账号。</p>"
                        + "<p>提交注销申请后，账号进入注销中；注销中继续登录将撤销注销申请。</p>";
                break;
            case BACK:
                title = "找回账号";
                body = "<p>账号注销中时，用绑定的手机号登录并继续登录，即可撤销注销申请，找回账号。</p>";
                break;
            case FORGET:
                title = "重置密码";
                body = phoneSteps(store, q, "", "phone", "<input name=\"pw\" placeholder=\"请输入新密码\">", phone -> {
                    Store.Member m = store.byPhone(null, phone);
                    if (m == null) throw new ApiError(ApiError.NOT_REGISTERED, "该手机号还没有注册");
                    if (q.getOrDefault("pw", "").isEmpty()) throw new ApiError(ApiError.FAILED, "请输入新密码");
                    m.pw = Media.sha256(q.get("pw"));
                    return "密码已重置，请用新密码登录";
                });
                break;
            default:
                title = "更换手机号";
                if (me == null) {
                    body = "<p>请先登录</p>";
                    break;
                }
                body = (q.containsKey("code") ? "" : "<p>当前绑定的手机号为" + mask(me.phone) + "</p>") + phoneSteps(store, q, hidden("token", token), "new_phone", "", phone -> {
                    Store.Member owner = store.byPhone(null, phone);
                    if (owner != null && owner != me) throw new ApiError(ApiError.FAILED, "该手机号已被其他账号绑定");
                    me.phone = phone;
                    return "手机号已更换为" + mask(phone);
                });
                break;
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The form of a step by code: the phone (field [name]) first, which gets a code; then the code
     * (with [extra] fields), which [done] turns into the change, telling its result.
     */
    private static String phoneSteps(Store store, Map<String, String> q, String hidden, String name, String extra,
                                     Function<String, String> done) {
        String phone = q.getOrDefault(name, "").trim();
        String form = "<form action=\"\">" + hidden;
        if (phone.isEmpty()) {
            return form + "<input name=\"" + name + "\" placeholder=\"请输入手机号\"><button>获取验证码</button></form>";
        }
        String note = "";
        if (!q.containsKey("code")) {
            AuthApi.sendCodeTo(store, phone);
        } else {
            try {
                AuthApi.checkCode(store, phone, q.get("code"));
                return "<p>" + MiscApi.escape(done.apply(phone)) + "</p>";
            } catch (ApiError e) {
                note = "<p>" + MiscApi.escape(e.getMessage()) + "</p>";
            }
        }
        return note + "<p>验证码已发送至手机：" + MiscApi.escape(phone) + "</p>" + form + hidden(name, phone)
                + "<input name=\"code\" placeholder=\"请输入验证码\">" + extra + "<button>确定</button></form>";
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + MiscApi.escape(value) + "\">";
    }

    private static String mask(String phone) {
        return phone == null ? "" : MiscApi.escape(phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
    }
}

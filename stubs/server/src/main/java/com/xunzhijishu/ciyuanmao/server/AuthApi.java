// Stand-in for the app's own server: accounts and sessions (XCAuthService). Verification codes go to
// the server's log (and StandInServer.lastCode) in place of SMS and mail; third-party and one-key
// sign-in can't be verified here and are refused.
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles account routes: guest, phone and email sign-in, verification codes, password and phone
 * changes, device lists and delete requests, all kept in the shared Store. register maps each path
 * to a handler that takes a Call and returns the JSON data, and refusals are thrown as ApiError.
 * Each sign-in ends in session, which stores a new Store.Session under a random token and answers
 * through xcAuth. Codes sit in store.codes keyed by account (a phone as sent, an email
 * lower-cased), and checkCode removes one once it matches, so each code works once. Some flows
 * leave a key in a Store map (nonces, otps, deviceKeys) that a later call must present.
 */
final class AuthApi {
    /**
     * Login types written into a session and sent back as login_type; sessions made by auth or
     * changePassword keep the caller's type instead.
     */
    static final int PHONE = 3;
    static final int EMAIL = 4;
    static final int GUEST = 8;

    private AuthApi() {
    }

    static void register(Routes r) {
        r.open("/account/register_guest", AuthApi::guest);
        r.open("/account/get_did", c -> did(c));
        r.open("/account/nonce", AuthApi::nonce);
        r.open("/account/auth", AuthApi::auth);
        r.open("/account/logout", AuthApi::logout);

        // Routes that share a handler differ only in what the body carries; the flag picks the
        // answer: true gives a did, false gives a hash_code and whether the account is registered.
        r.open("/verifycode/login", c -> sendCode(c, true));
        r.open("/account/get_email_login_code", c -> sendCode(c, true));
        r.open("/account/get_phone_login_code", c -> sendCode(c, true));
        r.add("/account/get_phone_pw_code", c -> sendCode(c, true));
        r.add("/account/get_email_pw_code", c -> sendCode(c, true));
        r.add("/account/get_phone_check_code", c -> sendCode(c, true));
        r.open("/verifycode/password", c -> sendCode(c, false));
        r.add("/verifycode/update_phone", c -> sendCode(c, false));
        r.open("/verifycode/third_reg_with_phone", c -> sendCode(c, false));
        r.add("/verifycode/remove_login_device", c -> sendCode(c, false));

        r.open("/account/verifycode_login", AuthApi::phoneCodeLogin);
        r.open("/account/login", AuthApi::phonePasswordLogin);
        r.open("/account/login_by_verify_email_code", AuthApi::emailCodeLogin);
        r.open("/account/login_by_email_pw", AuthApi::emailPasswordLogin);
        r.open("/account/login_by_verify_code", AuthApi::phoneCodeLoginOrBind);
        r.add("/account/modify_passwd", AuthApi::changePassword);
        r.add("/account/modify_passwd_by_email", AuthApi::changePassword);
        r.add("/account/modify_passwd_by_old_pwd", AuthApi::changePassword);
        r.add("/account/check_by_verify_code", AuthApi::checkOwnPhone);
        r.add("/account/update_phone", AuthApi::updatePhone);
        r.add("/account/get_reset_pwd_otp", AuthApi::resetOtp);
        r.open("/account/reset_password", AuthApi::resetPassword);
        r.add("/account/get_login_device_list", AuthApi::devices);
        r.add("/account/remove_login_device", AuthApi::removeDevice);
        r.add("/account/urge_delete_account", c -> deleteRequest(c, true));
        r.add("/account/abandon_delete_account", c -> deleteRequest(c, false));
        r.open("/account/openlogin", AuthApi::unverifiable);
        r.open("/account/login_alifast", AuthApi::unverifiable);
        r.add("/account/update_phone_alifast", AuthApi::unverifiable);
    }

    // ---- sessions ----

    /** An XCAuth for a new session of m. */
    static JsonObject session(Call c, Store.Member m, int loginType, boolean isNew) {
        // The token is 16 random hex characters and is the key of store.sessions, so a later call
        // finds its session by it; ut records when the session was made.
        Store.Session s = new Store.Session();
        s.token = c.store.randomHex(16);
        s.mid = m.id;
        s.loginType = loginType;
        s.did = deviceOf(c);
        s.model = c.text("h_model");
        s.ut = Store.now();
        c.store.sessions.put(s.token, s);
        return xcAuth(c, m, s, isNew);
    }

    /**
     * aid is the member id as text, is_new is 1 or 0, and notify_type is always 0;
     * phoneCodeLoginOrBind also calls this to answer with an existing session.
     */
    static JsonObject xcAuth(Call c, Store.Member m, Store.Session s, boolean isNew) {
        JsonObject o = new JsonObject();
        o.addProperty("aid", String.valueOf(m.id));
        o.addProperty("token", s.token);
        o.addProperty("did", s.did);
        o.addProperty("is_new", isNew ? 1 : 0);
        o.addProperty("notify_type", 0);
        o.addProperty("login_type", s.loginType);
        o.add("member_info", new Render(c.store, c.base, m).member(m));
        return o;
    }

    /** The device id the app sent (h_did), or a new one that the app then keeps. */
    private static String deviceOf(Call c) {
        // h_did wins; with none sent, the caller's session device is reused; only when neither
        // gives one is a new id made, "did" plus 8 random hex, and this method itself stores
        // nothing.
        String did = c.text("h_did");
        if (did.isEmpty() && c.session != null) did = c.session.did;
        return did == null || did.isEmpty() ? "did" + c.store.randomHex(8) : did;
    }

    private static JsonObject did(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("did", deviceOf(c));
        return o;
    }

    private static JsonObject guest(Call c) {
        String did = deviceOf(c);
        Store.Member m = null;
        // Every member is scanned and the last matching guest met wins, so one device keeps one
        // guest account across calls; is_new is 1 only when none matched.
        for (Store.Member x : c.store.members.values()) {
            if (x.guest && did.equals(x.did)) m = x;
        }
        boolean isNew = m == null;
        if (m == null) {
            m = newMember(c.store);
            m.guest = true;
            m.did = did;
            // The name takes the id's last five digits, e.g. id 1234567 gives 游客34567.
            m.name = "游客" + (m.id % 100000);
        }
        return session(c, m, GUEST, isNew);
    }

    static Store.Member newMember(Store store) {
        Store.Member m = new Store.Member();
        m.id = store.newId();
        m.ct = Store.now();
        // The default avatar is picked by id modulo the list size, e.g. id 7 with 3 avatars takes
        // index 1; with no avatars it is 0.
        m.avatar = store.defaultAvatars.isEmpty() ? 0 : store.defaultAvatars.get((int) (m.id % store.defaultAvatars.size()));
        store.members.put(m.id, m);
        return m;
    }

    private static JsonObject nonce(Call c) {
        // The nonce is tied to the session's member, else to the mid in the body; auth removes it,
        // so each nonce serves one auth call.
        long mid = c.session != null ? c.session.mid : c.lng("mid");
        String nonce = c.store.randomHex(12);
        c.store.nonces.put(nonce, mid);
        JsonObject o = new JsonObject();
        o.addProperty("nonce", nonce);
        return o;
    }

    /** A new token for the session's member, who proves it with sha256(pw + nonce + mid) (AuthManager.authWithNonce). */
    private static JsonObject auth(Call c) {
        // Every check in this method fails with the same SESSION_EXPIRED error, whichever step
        // failed.
        if (c.session == null) throw new ApiError(ApiError.SESSION_EXPIRED, "登录已失效，请重新登录");
        // The nonce is removed before the checks, so a call with a wrong key still uses it up.
        Long mid = c.store.nonces.remove(c.text("nonce"));
        Store.Member m = c.store.members.get(c.session.mid);
        if (mid == null || mid != c.session.mid || m == null) throw new ApiError(ApiError.SESSION_EXPIRED, "登录已失效，请重新登录");
        // The hash covers the stored pw, the nonce and the member id joined as text; with no
        // password the text null is used, e.g. sha256("null" + nonce + "42") for member 42.
        String expected = Media.sha256((m.pw == null ? "null" : m.pw) + c.text("nonce") + m.id);
        if (!expected.equals(c.text("key"))) throw new ApiError(ApiError.SESSION_EXPIRED, "登录已失效，请重新登录");
        // The new session keeps the old login type and is_new 0; the old token stays in
        // store.sessions.
        return session(c, m, c.session.loginType, false);
    }

    private static JsonObject logout(Call c) {
        if (c.session != null) c.store.sessions.remove(c.session.token);
        return new JsonObject();
    }

    // ---- codes ----

    /** The account a code goes to: the email or phone in the body, else the caller's own. */
    private static String accountOf(Call c) {
        // An email is lower-cased to match how checkCode looks it up; a signed-in caller with
        // neither field in the body gets the code at their phone first, then their email.
        if (!c.text("email").isEmpty()) return c.text("email").toLowerCase();
        if (!c.text("phone").isEmpty()) return c.text("phone");
        Store.Member m = c.viewer();
        if (m != null && m.phone != null) return m.phone;
        if (m != null && m.email != null) return m.email;
        throw new ApiError(ApiError.FAILED, "请输入手机号");
    }

    private static JsonObject sendCode(Call c, boolean asAuth) {
        String account = accountOf(c);
        sendCodeTo(c.store, account);
        JsonObject o = new JsonObject();
        if (asAuth) {
            o.addProperty("did", deviceOf(c));
        } else {
            o.addProperty("hash_code", c.store.randomHex(8));
            // hash_code is random and not stored; an account with an at sign is checked as an
            // email, otherwise as a phone with a null region.
            boolean registered = account.contains("@") ? c.store.byEmail(account) != null : c.store.byPhone(null, account) != null;
            o.addProperty("is_phone_reg", registered ? 1 : 0);
        }
        return o;
    }

    /** A new code for the account, "sent" to the log. */
    static void sendCodeTo(Store store, String account) {
        // A new code replaces any earlier one for the account, so only the latest works; it is
        // printed to stderr.
        String code = store.randomDigits(4);
        store.codes.put(account, code);
        System.err.println("stand-in server: verification code for " + account + " is " + code);
    }

    static void checkCode(Call c, String account, String code) {
        checkCode(c.store, account, code);
    }

    static void checkCode(Store store, String account, String code) {
        // An email key is lower-cased to match storage and a phone is used as given; the sent code
        // is trimmed, and a null code compares as empty.
        String sent = account == null ? null : store.codes.get(account.contains("@") ? account.toLowerCase() : account);
        if (sent == null || !sent.equals(code == null ? "" : code.trim())) throw new ApiError(ApiError.CODE_WRONG, "验证码错误");
        // Removed only after a match, so a wrong try leaves the code usable and a right one uses
        // it up.
        store.codes.remove(account.contains("@") ? account.toLowerCase() : account);
    }

    private static String region(Call c) {
        // The plus sign is stripped, so +86 and 86 name the same region.
        return c.text("region_code").replace("+", "");
    }

    // ---- logins ----

    private static Store.Member phoneMember(Call c, String phone) {
        // An unknown phone creates a member at once, named by its last four digits, e.g.
        // 13812345678 gives 用户5678; a shorter phone is used whole.
        Store.Member m = c.store.byPhone(region(c), phone);
        if (m != null) return m;
        m = newMember(c.store);
        m.phone = phone;
        m.region = region(c);
        m.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        return m;
    }

    private static JsonObject phoneCodeLogin(Call c) {
        String phone = c.text("phone");
        checkCode(c, phone, c.text("code"));
        // is_new must be read before phoneMember, which would create the member and make the phone
        // look known.
        boolean isNew = c.store.byPhone(region(c), phone) == null;
        Store.Member m = phoneMember(c, phone);
        // A pw in the body sets or replaces the password on this login.
        if (c.has("pw")) m.pw = c.text("pw");
        return session(c, m, PHONE, isNew);
    }

    private static JsonObject phonePasswordLogin(Call c) {
        Store.Member m = c.store.byPhone(region(c), c.text("phone"));
        if (m == null) throw new ApiError(ApiError.NOT_REGISTERED, "该手机号还没有注册");
        checkPassword(m, c.text("pw"), "手机号或密码错误");
        return session(c, m, PHONE, false);
    }

    private static JsonObject emailCodeLogin(Call c) {
        String email = c.text("email").toLowerCase();
        checkCode(c, email, c.text("code"));
        Store.Member m = c.store.byEmail(email);
        boolean isNew = m == null;
        if (m == null) {
            m = newMember(c.store);
            m.email = email;
            m.name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        }
        if (c.has("pw")) m.pw = c.text("pw");
        return session(c, m, EMAIL, isNew);
    }

    private static JsonObject emailPasswordLogin(Call c) {
        Store.Member m = c.store.byEmail(c.text("email"));
        if (m == null) throw new ApiError(ApiError.NOT_REGISTERED, "该邮箱还没有注册");
        checkPassword(m, c.text("pw"), "邮箱或密码错误");
        return session(c, m, EMAIL, false);
    }

    private static void checkPassword(Store.Member m, String pw, String wrong) {
        // A member without a password gets NO_PASSWORD, kept apart from WRONG_PASSWORD; passwords
        // are compared exactly as sent.
        if (m.pw == null) throw new ApiError(ApiError.NO_PASSWORD, "该账号还没有设置密码，请用验证码登录");
        if (!m.pw.equals(pw)) throw new ApiError(ApiError.WRONG_PASSWORD, wrong);
    }

    /** Binds the phone to the signed-in account (login_type given), else logs in by the phone (setting pw if sent). */
    private static JsonObject phoneCodeLoginOrBind(Call c) {
        // A guest, or a call without login_type, falls through to plain login by code, which may
        // create a member.
        Store.Member viewer = c.viewer();
        if (viewer != null && !viewer.guest && c.has("login_type")) {
            String phone = c.text("phone");
            checkCode(c, phone, c.text("code"));
            Store.Member owner = c.store.byPhone(region(c), phone);
            // A phone held by another member is refused; binding one's own phone again passes.
            if (owner != null && owner.id != viewer.id) throw new ApiError(ApiError.FAILED, "该手机号已绑定其他账号");
            viewer.phone = phone;
            viewer.region = region(c);
            // Answers with the caller's current session, so the token does not change.
            return xcAuth(c, viewer, c.session, false);
        }
        return phoneCodeLogin(c);
    }

    /** New password by the old one, or by a code sent to the account's phone or email; a new token comes back. */
    private static JsonObject changePassword(Call c) {
        Store.Member m = c.account();
        if (c.has("old_pw")) {
            // With old_pw sent, a member who has no password yet passes without a check.
            if (m.pw != null && !m.pw.equals(c.text("old_pw"))) throw new ApiError(ApiError.FAILED, "原密码错误");
        } else {
            // The code's account is the body's email, else its phone, else the member's email when
            // it is set and the route path contains email, else the member's phone.
            String account = !c.text("email").isEmpty() ? c.text("email") : !c.text("phone").isEmpty() ? c.text("phone")
                    : m.email != null && c.path.contains("email") ? m.email : m.phone;
            checkCode(c, account, c.text("code"));
        }
        String pw = c.text("pw");
        if (pw.isEmpty()) throw new ApiError(ApiError.FAILED, "请输入新密码");
        m.pw = pw;
        // Answers a new session with the same login type; earlier tokens stay in store.sessions.
        return session(c, m, c.session.loginType, false);
    }

    private static JsonObject checkOwnPhone(Call c) {
        Store.Member m = c.account();
        // Only a code sent to the member's own phone passes; the answer is the device id.
        checkCode(c, m.phone, c.text("code"));
        return did(c);
    }

    private static JsonObject updatePhone(Call c) {
        Store.Member m = c.account();
        String phone = c.text("phone");
        checkCode(c, phone, c.text("code"));
        Store.Member owner = c.store.byPhone(region(c), phone);
        if (owner != null && owner.id != m.id) throw new ApiError(ApiError.FAILED, "该手机号已绑定其他账号");
        m.phone = phone;
        m.region = region(c);
        JsonObject o = new JsonObject();
        o.add("member_info", c.render.member(m));
        return o;
    }

    private static JsonObject resetOtp(Call c) {
        Store.Member m = c.account();
        checkCode(c, m.phone, c.text("code"));
        // The otp is tied to this member; resetPassword takes it as code when verify_type is 1 and
        // removes it.
        String otp = c.store.randomHex(8);
        c.store.otps.put(otp, m.id);
        JsonObject o = new JsonObject();
        o.addProperty("otp", otp);
        return o;
    }

    private static JsonObject resetPassword(Call c) {
        Store.Member m;
        // verify_type 1 spends an otp from resetOtp; any other value needs a phone code and a
        // registered phone.
        if (c.num("verify_type", 0) == 1) {
            Long mid = c.store.otps.remove(c.text("code"));
            if (mid == null) throw new ApiError(ApiError.FAILED, "验证已失效，请重新获取验证码");
            m = c.store.member(mid);
        } else {
            checkCode(c, c.text("phone"), c.text("code"));
            m = c.store.byPhone(region(c), c.text("phone"));
            if (m == null) throw new ApiError(ApiError.NOT_REGISTERED, "该手机号还没有注册");
        }
        m.pw = c.text("pw");
        // The reply is a PHONE session, whatever way the member signed in before, with the new
        // password echoed back as pw.
        JsonObject o = session(c, m, PHONE, false);
        o.addProperty("pw", m.pw);
        return o;
    }

    private static JsonObject devices(Call c) {
        Store.Member m = c.account();
        checkCode(c, c.text("phone").isEmpty() ? m.phone : c.text("phone"), c.text("code"));
        // The key_code gates removeDevice; it is not removed on use, so it serves later removals
        // too.
        String key = c.store.randomHex(8);
        c.store.deviceKeys.put(key, m.id);
        // Sessions are grouped by device, each keeping its latest ut, in first-seen order, e.g.
        // two sessions on one device at ut 5 and 9 show once with 9.
        Map<String, Store.Session> byDevice = new LinkedHashMap<>();
        for (Store.Session s : c.store.sessions.values()) {
            if (s.mid == m.id && s.did != null) {
                Store.Session seen = byDevice.get(s.did);
                if (seen == null || seen.ut < s.ut) byDevice.put(s.did, s);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Session s : byDevice.values()) {
            JsonObject d = new JsonObject();
            d.addProperty("did", s.did);
            d.addProperty("model", s.model == null ? "" : s.model);
            d.addProperty("location", "");
            d.addProperty("ut", s.ut);
            list.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("key_code", key);
        o.add("list", list);
        return o;
    }

    private static JsonObject removeDevice(Call c) {
        Store.Member m = c.account();
        Long owner = c.store.deviceKeys.get(c.text("key_code"));
        if (owner == null || owner != m.id) throw new ApiError(ApiError.FAILED, "验证已失效，请重新获取验证码");
        String did = c.text("remove_did");
        // Every session of this member on that device is dropped, signing it out; other members'
        // sessions on that device stay.
        c.store.sessions.values().removeIf(s -> s.mid == m.id && did.equals(s.did));
        return new JsonObject();
    }

    private static JsonObject deleteRequest(Call c, boolean delete) {
        Store.Member m = c.account();
        // A key, if sent, must equal the caller's token; an empty key skips the check.
        if (!c.text("key").isEmpty() && !c.text("key").equals(c.session.token)) throw new ApiError(ApiError.FAILED, "验证失败");
        // true marks the account as asking to be deleted and false withdraws the request; nothing
        // is removed here.
        m.deleteRequested = delete;
        return new JsonObject();
    }

    private static JsonObject unverifiable(Call c) {
        // Third-party login, one-key login and one-key phone change always fail here.
        throw new ApiError(ApiError.FAILED, "该登录方式暂不可用，请使用手机号或邮箱登录");
    }
}

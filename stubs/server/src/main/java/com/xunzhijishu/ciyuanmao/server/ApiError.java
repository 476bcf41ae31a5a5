// Stand-in for the app's own server: an error answer, sent as the envelope {"ret":code,"msg":...,"data":...}.
package com.xunzhijishu.ciyuanmao.server;

import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {
    /** Codes the app acts on (ErrorDispatch, RequestErrorHandler, AuthManager). */
    static final int FAILED = -1;
    static final int BAD_SIGN = -2;
    static final int TOKEN_INVALID = -11;
    static final int TOPIC_BANNED = -16;
    static final int POST_NOT_EXIST = -18;
    static final int ALREADY_LIKED = -21;
    static final int PATH_NOT_VALID = -100;
    static final int LOGIN_FIRST = -201;
    static final int SESSION_EXPIRED = -6025;
    /**
     * Refusals that the login and code screens show as their own hints and dialogs (UserAccountLoginActivity,
     * UserBindPhoneActivity); they take -6010 to -6012 alike, as a wrong code.
     */
    static final int NOT_REGISTERED = -6003;
    static final int CODE_WRONG = -6010;
    static final int NO_PASSWORD = -6028;
    static final int WRONG_PASSWORD = -6029;

    final int code;
    final JsonObject data;

    ApiError(int code, String msg) {
        this(code, msg, null);
    }

    ApiError(int code, String msg, JsonObject data) {
        super(msg);
        this.code = code;
        this.data = data;
    }
}

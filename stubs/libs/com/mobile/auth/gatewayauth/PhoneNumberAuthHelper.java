// Stand-in for Aliyun number auth's PhoneNumberAuthHelper (not served by Maven): one-key phone login is not available here, so every check and request reports failure.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    /** The failure every call reports, in the JSON form the SDK's results take. */
    private static final String UNAVAILABLE = "{\"code\":\"-1\",\"msg\":\"本机号码认证不可用\"}";

    private static PhoneNumberAuthHelper instance;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    /**
     * Ignored here, unlike the Aliyun SDK, which stores this key for its later auth requests.
     */
    public void setAuthSDKInfo(String info) {
    }

    public void checkEnvAvailable(int type, TokenResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed(UNAVAILABLE);
        }
    }

    public void getLoginToken(int timeoutMs, TokenResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed(UNAVAILABLE);
        }
    }

    public void getLoginMaskPhone(int timeoutMs, OnLoginPhoneListener listener) {
        if (listener != null) {
            listener.onGetFailed(UNAVAILABLE);
        }
    }
}

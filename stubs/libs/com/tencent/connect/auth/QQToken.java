// Stand-in for the QQ open SDK's QQToken (not served by Maven): app id, access token, expiry and open id of a session.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** Names the session without its access token, which must not reach a log. */
    @Override
    public String toString() {
        return "QQToken(appId=" + appId + ", openId=" + openId + ", expiresIn=" + expiresIn + ")";
    }
}

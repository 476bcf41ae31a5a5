// Stand-in for Aliyun number auth's TokenResultListener (not served by Maven): told the result of an environment check or token request, as a JSON text.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}

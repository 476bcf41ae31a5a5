// Stand-in for Aliyun number auth's OnLoginPhoneListener (not served by Maven): told the masked phone number of the SIM, or why it could not be had.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

public interface OnLoginPhoneListener {
    void onGetLoginPhone(LoginPhoneInfo info);

    void onGetFailed(String result);
}

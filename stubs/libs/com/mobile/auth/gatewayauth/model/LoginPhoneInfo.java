// Stand-in for Aliyun number auth's LoginPhoneInfo (not served by Maven): the masked phone number of the SIM and its carrier.
package com.mobile.auth.gatewayauth.model;

public class LoginPhoneInfo {
    private final String phoneNumber;
    private final String vendor;

    public LoginPhoneInfo(String phoneNumber, String vendor) {
        this.phoneNumber = phoneNumber;
        this.vendor = vendor;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVendor() {
        return vendor;
    }
}

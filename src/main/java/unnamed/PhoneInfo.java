/*
 * Copies the SDK's LoginPhoneInfo into plain public fields and answers whether the number and the
 * agreement can be shown. The SDK's protocol name and address become carrierName and carrierUrl,
 * and the getters return them unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

/**
 * The masked local phone number and the carrier's service agreement, as the number auth SDK
 * reports them.
 */
public class PhoneInfo {
    /**
     * These fields are public and mutable, so code outside can change them after
     * fromLoginPhoneInfo.
     */
    public String phoneNumber;
    public String carrierName;
    public String carrierUrl;

    /**
     * Null for a null SDK result.
     */
    public static PhoneInfo fromLoginPhoneInfo(LoginPhoneInfo loginPhoneInfo) {
        if (loginPhoneInfo == null) {
            return null;
        }
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.phoneNumber = loginPhoneInfo.getPhoneNumber();
        phoneInfo.carrierName = loginPhoneInfo.getProtocolName();
        phoneInfo.carrierUrl = loginPhoneInfo.getProtocolUrl();
        return phoneInfo;
    }

    /**
     * Valid when a number was read.
     */
    public boolean isValid() {
        // TextUtils.isEmpty is true for both null and "", so a missing number and an empty one
        // both make the info invalid.
        return !TextUtils.isEmpty(phoneNumber);
    }

    /**
     * The carrier agreement can be linked only with both its name and its address.
     */
    public boolean isAgreementAvailable() {
        // One empty field is enough to rule the agreement out.
        return !TextUtils.isEmpty(carrierName) && !TextUtils.isEmpty(carrierUrl);
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getCarrierUrl() {
        return carrierUrl;
    }
}

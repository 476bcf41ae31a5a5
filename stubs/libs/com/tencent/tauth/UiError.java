// Stand-in for the QQ open SDK's UiError (not served by Maven): code, message and detail of a failed call.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    /** The error every call of this stand-in reports: the QQ SDK is not part of this build. */
    static void reportUnavailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ 不可用", "QQ open SDK is not available in this build"));
        }
    }
}

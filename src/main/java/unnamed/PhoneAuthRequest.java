/*
 * Declares the one-key login calls a carrier auth implementation must provide.
 */
package unnamed;

/**
 * One-key phone login through the carrier: the login token for the local number, and the masked
 * local number with its carrier agreement.
 */
public interface PhoneAuthRequest {
    void release();

    void fetchLoginToken(TokenCallback callback);

    /**
     * Success and failure of reading the number go to callback; errorCallback is for an
     * environment that cannot use one-key login at all.
     */
    void checkAndGetPhone(PhoneInfoCallback callback, ErrorCallback errorCallback);

    interface PhoneInfoCallback {
        void onSuccess(PhoneInfo phoneInfo);

        void onFailure(Exception e);
    }

    /**
     * Told when the environment cannot use one-key login, with the SDK's message.
     */
    interface ErrorCallback {
        void onError(String msg);
    }
}

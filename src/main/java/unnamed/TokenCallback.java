/*
 * The two outcomes of a token request: the token, or the exception.
 */
package unnamed;

/**
 * Result of a one-key login token request, delivered on the main thread.
 */
public interface TokenCallback {
    void onTokenSuccess(String token);

    void onTokenFailed(Exception e);
}

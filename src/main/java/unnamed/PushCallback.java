/*
 * handleIntent answers each intent it is given with a Boolean. The other calls only pass values:
 * the state as an int, and the token, message and error as strings.
 */
package unnamed;

import android.content.Intent;

/**
 * What a push channel tells the app: its state, its token, the messages it brings and its
 * errors; handleIntent takes the intents a tapped notification opens the app with.
 */
public interface PushCallback {
    void onStateChanged(int state);

    boolean handleIntent(Intent intent);

    void onTokenReceived(String token);

    void onMessageReceived(String message);

    void onError(String error);
}

/*
 * Push callback that ignores every event and handles no intents; its only effect is binding the
 * current push ID under a fixed key at construction.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

public class NullReporter implements PushCallback {
    public NullReporter() {
        // Binding is skipped when the push ID is null or empty, since TextUtils.isEmpty covers
        // both.
        if (!TextUtils.isEmpty(PushManager.getPushId())) {
            PushManager.getInstance().bindPushId("zy", PushManager.getPushId());
        }
    }

    public static PushCallback create(){
        return new NullReporter();
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public boolean handleIntent(Intent intent) {
        return false;
    }

    @Override
    public void onTokenReceived(String token) {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    @Override
    public void onError(String error) {

    }
}

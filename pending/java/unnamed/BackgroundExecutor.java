/*
 * Passes each runnable straight to the executor that ConfigManager.getExecutor() returns, without
 * wrapping it.
 */
package unnamed;

import android.annotation.SuppressLint;

public final class BackgroundExecutor {
    @SuppressLint("RestrictedApi")
    public static void runOnBackground(Runnable runnable) {
        ConfigManager.getExecutor().execute(runnable);
    }
}

/*
 * Forwards debug and info messages to DebugLogger under TAG, dropping them until enableLogging
 * sets the static enabled flag.
 */
package unnamed;

import com.meizu.cloud.pushinternal.DebugLogger;

public class NetworkLogger {

    public static String TAG = "AndroidNetworking";
    /**
     * Starts false, so every message is dropped by default.
     */
    public static boolean enabled;

    public static void enableLogging() {
        enabled = true;
    }

    public static void debug(String log) {
        if (enabled) {
            DebugLogger.d(TAG, log);
        }
    }

    public static void info(String log) {
        if (enabled) {
            DebugLogger.i(TAG, log);
        }
    }

}

package unnamed;

import android.util.Log;

public class McsLogger {
    public static boolean debugEnabled = true;

    public static boolean infoEnabled = false;

    public static boolean verboseEnabled = false;

    public static boolean warnEnabled = true;

    public static boolean errorEnabled = true;

    public static String separator = "-->";

    public static String tag = "MCS";

    public static boolean enabled = true;

    /**
     * 以 "mcssdk---" 为 tag 打印 debug 日志
     */
    public static void logDebug(String msg) {
        // Logs only when both the per-level switch and the global switch are on.
        if (debugEnabled && enabled)
            Log.d("mcssdk---", tag + separator + msg);
    }

    /**
     * 打印debug日志
     *
     * @param tag 自定义的tag
     * @param msg 日志内容
     */
    public static void logDebugTag(String tag, String msg) {
        if (debugEnabled && enabled)
            Log.d(tag, McsLogger.tag + separator + msg);
    }

    /**
     * 以 "mcssdk---" 为 tag 打印 error 日志
     */
    public static void logError(String msg) {
        if (errorEnabled && enabled)
            Log.e("mcssdk---", tag + separator + msg);
    }

    /**
     * 打印error日志
     *
     * @param tag 自定义的tag
     * @param msg 日志内容
     */
    public static void logErrorTag(String tag, String msg) {
        if (errorEnabled && enabled)
            Log.e(tag, McsLogger.tag + separator + msg);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
        // Turning the global switch back on also turns on every level, including the ones that
        // were off by default.
        verboseEnabled = infoEnabled = warnEnabled = debugEnabled = errorEnabled = enable;
    }
}

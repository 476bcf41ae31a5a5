/*
 * Provides a process-wide logger behind a static, lazily created instance that callers may replace
 * through setInstance. The default LogcatLogger writes to Android Log, drops messages whose
 * priority is below its configured level, and attaches only the first throwable passed. createTag
 * builds tags with a WM- prefix, clipping long names to twenty characters.
 */
package unnamed;

import android.util.Log;

public abstract class Logger4 {

    public static Logger4 instance;
    public static final int MAX_TAG_LENGTH = 20;

    /**
     * The level is ignored here; subclasses keep their own threshold, as LogcatLogger does.
     */
    public Logger4(int loggingLevel) {}

    public abstract void debug(String tag, String message, Throwable... tr);

    public abstract void error(String tag, String message, Throwable... tr);

    public abstract void info(String tag, String message, Throwable... tr);

    public abstract void verbose(String tag, String message, Throwable... tr);

    public abstract void warning(String tag, String message, Throwable... tr);

    /**
     * Synchronized together with setInstance so concurrent first calls create one default logger,
     * which passes DEBUG and higher priorities.
     */
    public synchronized static Logger4 getInstance() {
        if (instance == null) {
            instance = new Logger4.LogcatLogger(Log.DEBUG);
        }

        return instance;
    }

    public synchronized static void setInstance(Logger4 inst) {
        instance = inst;
    }

    public static String createTag(String message) {
        // Example: a 25-character name keeps its first 20 characters, giving a 23-character tag; a
        // 5-character name gives an 8-character tag.
        return message.length() >= MAX_TAG_LENGTH ? "WM-" + message.substring(0, MAX_TAG_LENGTH) : "WM-" + message;
    }

    public static class LogcatLogger extends Logger4 {
        public int level;

        public LogcatLogger(int level) {
            super(level);
            this.level = level;
        }

        @Override
        public void debug(String tag, String message, Throwable... tr) {
            // Log priorities rise from VERBOSE to ERROR, so a DEBUG-level logger passes debug,
            // info, warning and error messages but drops verbose ones.
            if (this.level <= Log.DEBUG) {
                // Throwables after the first are ignored; a null or empty array logs the message
                // alone.
                if (tr != null && tr.length >= 1) {
                    Log.d(tag, message, tr[0]);
                } else {
                    Log.d(tag, message);
                }
            }
        }

        @Override
        public void error(String tag, String message, Throwable... tr) {
            if (this.level <= Log.ERROR) {
                if (tr != null && tr.length >= 1) {
                    Log.e(tag, message, tr[0]);
                } else {
                    Log.e(tag, message);
                }
            }
        }

        @Override
        public void info(String tag, String message, Throwable... tr) {
            if (this.level <= Log.INFO) {
                if (tr != null && tr.length >= 1) {
                    Log.i(tag, message, tr[0]);
                } else {
                    Log.i(tag, message);
                }
            }
        }

        @Override
        public void verbose(String tag, String message, Throwable... tr) {
            if (this.level <= Log.VERBOSE) {
                if (tr != null && tr.length >= 1) {
                    Log.v(tag, message, tr[0]);
                } else {
                    Log.v(tag, message);
                }
            }
        }

        @Override
        public void warning(String tag, String message, Throwable... tr) {
            if (this.level <= Log.WARN) {
                if (tr != null && tr.length >= 1) {
                    Log.w(tag, message, tr[0]);
                } else {
                    Log.w(tag, message);
                }
            }
        }
    }
}

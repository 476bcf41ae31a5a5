package unnamed;

import android.os.Trace;

/**
 * Calls through to platform trace methods where supported.
 */
public final class TraceUtil {

    /**
     * See {@link Trace#beginSection(String)}. This method is a no-op on platform API levels below
     * 18.
     *
     * @param sectionName The name of the code section to appear in the trace.
     */
    public static void beginSection(String sectionName) {
        if (BuildInfo.SDK_INT >= 18) {
            beginSectionV18(sectionName);
        }
    }

    /**
     * See {@link Trace#endSection()}. This method is a no-op on platform API levels below 18.
     */
    public static void endSection() {
        // Each call must pair with an earlier beginSection on the same thread.
        if (BuildInfo.SDK_INT >= 18) {
            endSectionV18();
        }
    }

    /**
     * Kept separate so the Trace call is reached only after the API 18 check, since Trace does not
     * exist below that level.
     */
    public static void beginSectionV18(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSectionV18() {
        Trace.endSection();
    }
}

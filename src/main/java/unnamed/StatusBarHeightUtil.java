/*
 * Returns the status bar height in pixels from the platform dimension resource, caching it after
 * the first lookup that succeeds. Until a lookup succeeds it returns 50. Synchronized, so
 * concurrent callers share a single lookup.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class StatusBarHeightUtil {
    public static boolean heightResolved;
    public static int statusBarHeight;

    static {
        statusBarHeight = 50;
    }

    public static synchronized int getStatusBarHeight(Context context) {
        int resourceId;
        if (!heightResolved && (resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            heightResolved = true;
            Log.d("StatusBarHeightUtil", String.format("Get status bar height %d", Integer.valueOf(statusBarHeight)));
        }
        return statusBarHeight;
    }
}

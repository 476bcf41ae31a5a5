// Stand-in for SwipeBackHelper's translucency helper `c` (not served by Maven): makes an activity's window translucent while it is dragged away, so the screen below shows through, and opaque again after.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.os.Build;

public final class c {
    private c() {
    }

    /** Told once the window has been made translucent. */
    public interface a {
        void a();
    }

    /** Makes the window opaque again. */
    public static void a(Activity activity) {
        setTranslucent(activity, false);
    }

    /** Makes the window translucent, then tells the listener. */
    public static void b(Activity activity, a listener) {
        setTranslucent(activity, true);
        if (listener != null) {
            listener.a();
        }
    }

    private static void setTranslucent(Activity activity, boolean translucent) {
        if (activity == null || Build.VERSION.SDK_INT < 30) {
            return;
        }
        try {
            activity.setTranslucent(translucent);
        } catch (RuntimeException e) {
            // A window the platform cannot convert stays as it is; the drag still works over it.
        }
    }
}

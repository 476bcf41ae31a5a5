/*
 * Gives the top band of the screen as a Rect as wide as the display, with a height taken from
 * system dimension resources, and caches it once that height is positive.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * 提供刘海屏顶部区域
 */
public final class NotchRectProvider implements NotchSupport {

    public Rect rect = new Rect();

    @Override
    public Rect getSafeRect(Window window) {
        // After caching, the same Rect instance is returned each time, so a caller that modifies
        // it changes the cache; a zero height is recomputed on every call.
        if (rect.height() > 0) {
            return rect;
        }
        Context context = window.getContext();
        rect.top = 0;
        rect.bottom = getNotchHeight(context);
        rect.left = 0;
        Resources resources = context.getResources();
        DisplayMetrics dis = resources.getDisplayMetrics();
        rect.right = dis.widthPixels;
        return rect;
    }

    @Override
    public boolean hasNotch(Window window) {
        return DeviceUtils.hasNotchScreen();
    }

    public final int getNotchHeight(Context context) {
        // Tries notch_height first, falls back to status_bar_height when that is missing or zero,
        // and returns 0 if neither resource exists.
        int notchHeight = 0;
        int resourceId =
                context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
            if (notchHeight > 0) {
                return notchHeight;
            }
        }

        resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}

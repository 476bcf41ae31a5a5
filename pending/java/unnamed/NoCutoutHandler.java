package unnamed;

import android.graphics.Rect;
import android.view.Window;

/**
 * No-cutout handler for devices that don't support notches or camera cutouts.
 */
public final class NoCutoutHandler implements CutoutHandler {

    @Override
    public boolean hasCutout(Window window) {
        return false;
    }

    /**
     * Returns an empty rect rather than null, consistent with hasCutout() returning false.
     */
    @Override
    public Rect getCutoutRect(Window window) {
        return new Rect();
    }
}

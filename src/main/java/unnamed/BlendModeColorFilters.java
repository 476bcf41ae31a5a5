/*
 * Wraps construction of a BlendModeColorFilter, a class that exists only from API level 29.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class BlendModeColorFilters {
  public static BlendModeColorFilter createColorFilter(int color, BlendMode blendMode) {
    return new BlendModeColorFilter(color, blendMode);
  }
}

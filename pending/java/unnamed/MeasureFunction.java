/*
 * Callback that measures a node from width and height with their YogaMeasureMode, returning one
 * long.
 */
package unnamed;

import com.facebook.yoga.YogaMeasureMode;

public interface MeasureFunction {
  long measure(
      com.facebook.yoga.a node,
      float width,
      YogaMeasureMode widthMode,
      float height,
      YogaMeasureMode heightMode);
}

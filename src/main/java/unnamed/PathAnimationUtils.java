/*
 * Builds a holder that animates a PointF property along a path, passing no converter so the path
 * points go straight to the property.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

public class PathAnimationUtils {

    public static PropertyValuesHolder createPathValuesHolder(Property<?, PointF> property, Path key) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofObject(property, null, key);
        return holder;
    }
}

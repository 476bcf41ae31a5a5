/*
 * Geometry helpers for RectF: the center point, the four corners as flattened x,y pairs, the two
 * side lengths from three consecutive points, and the bounding box of a flattened point list.
 */
package unnamed;

import android.graphics.RectF;

public class RectFUtils {
    public static float[] centerOf(RectF bounds) {
        return new float[]{bounds.centerX(), bounds.centerY()};
    }

    public static float[] cornersOf(RectF bounds) {
        // The order is top-left, top-right, bottom-right, bottom-left, so the first three points
        // span the width and then the height.
        return new float[]{
                bounds.left, bounds.top,
                bounds.right, bounds.top,
                bounds.right, bounds.bottom,
                bounds.left, bounds.bottom
        };
    }

    /**
     * Reads only the first six floats. Example: fed cornersOf a 4 by 3 rectangle, it returns 4 and
     * then 3.
     */
    public static float[] segmentLengths(float[] triangle) {
        return new float[]{
                (float) Math.sqrt(Math.pow(triangle[0] - triangle[2], 2) + Math.pow(triangle[1] - triangle[3], 2)),
                (float) Math.sqrt(Math.pow(triangle[2] - triangle[4], 2) + Math.pow(triangle[3] - triangle[5], 2))
        };
    }

    public static RectF boundsOf(float[] cornerPoints) {
        // The edges start inverted so the first point sets all four. With an empty array, sort
        // swaps the infinities, giving an infinitely large rectangle.
        RectF bounds = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        float x, y;
        for (int i = 1; i < cornerPoints.length; i += 2) {
            // Each coordinate is rounded to one decimal before comparing, e.g. 3.14 becomes 3.1
            // and 2.96 becomes 3.0. A trailing odd value is ignored.
            x = (float) Math.round(cornerPoints[i - 1] * (float) 10) / 10;
            y = (float) Math.round(cornerPoints[i] * (float) 10) / 10;
            if (x < bounds.left) {
                bounds.left = x;
            }
            if (y < bounds.top) {
                bounds.top = y;
            }
            if (x > bounds.right) {
                bounds.right = x;
            }
            if (y > bounds.bottom) {
                bounds.bottom = y;
            }
        }
        bounds.sort();
        return bounds;
    }
}

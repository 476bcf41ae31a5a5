/*
 * Animates shape data by interpolating each keyframe's start and end values into one ShapeData
 * that is created once and refilled on every getValue call.
 */
package unnamed;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseKeyframeAnimation<ShapeData> {
    public final ShapeData shapeValue;

    public ShapeKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
        int pointCount = 0;
        // Needs a non-empty list; a null first start value leaves the buffer with zero points.
        ShapeData initialShapeData = keyframes.get(0).startValue;
        if (initialShapeData != null) {
            pointCount = initialShapeData.getPointCount();
        }
        shapeValue = new ShapeData(new float[pointCount], new int[pointCount]);
    }

    @Override
    public ShapeData getValue(Keyframe<ShapeData> keyframe, float keyframeProgress) {
        shapeValue.interpolateBetween(keyframe.startValue, keyframe.endValue, keyframeProgress);
        return shapeValue;
    }
}

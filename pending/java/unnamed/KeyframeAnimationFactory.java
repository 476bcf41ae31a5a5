/*
 * Holds a list of point keyframes and builds a point animator over it, choosing the animator class
 * from the first keyframe.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class KeyframeAnimationFactory implements KeyframeSource<PointF, PointF> {

  public final List<Keyframe<PointF>> keyframes;

  public KeyframeAnimationFactory(List<Keyframe<PointF>> keyframes) {
    this.keyframes = keyframes;
  }

  @Override public boolean isStatic() {
    // True only for exactly one keyframe that is itself static, so an empty list or two keyframes
    // gives false.
    return this.keyframes.size() == 1 && this.keyframes.get(0).isStatic();
  }

  @Override public Animation2<PointF, PointF> createAnimation() {
    // Reads only the first keyframe, so an empty list throws IndexOutOfBoundsException here.
    if (this.keyframes.get(0).isStatic()) {
      return new PointKeyframeAnimator(this.keyframes);
    }
    return new PointStaticAnimator(this.keyframes);
  }

  @Override public List<Keyframe<PointF>> getKeyframes() {
    return this.keyframes;
  }
}

/*
 * Declares the callbacks a refresh header implements: drag progress as percent, offset and
 * heights, release and animation start, and finish with a success flag and an int result. It also
 * exposes its View, spinner style, horizontal-drag support, colours and initial setup with
 * heights.
 */
package unnamed;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public interface RefreshHeader extends RefreshComponent {

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleasing(RefreshEvent kernel, int height, int i);

    void onPullingDown(float percent, int offset, int height);

    void onStartAnimator(RefreshEvent layout, int height, int i);

    int onFinish(RefreshEvent layout, boolean success);

    SpinnerStyle getSpinnerStyle();

    @NonNull
    View getView();

    boolean canDragHorizontally();

    void setPrimaryColors(@ColorInt int... colors);

    void initialize(RefreshController kernel, int height, int extendHeight);
}

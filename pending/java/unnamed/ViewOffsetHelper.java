package unnamed;

import android.view.View;

/**
 * A utility class for offsetting views. Call {@link #onViewLayout()} during the
 * {@link ViewGroup#onLayout(boolean, int, int, int, int)} to store the top and left offsets of the view after
 * its initial layout. Calling {@link #setTopOffset(int)} and {@link #setLeftOffset(int)} will
 * change the view's top and left offset from its current top and left, using the latest layout
 * position as a base point.
 */
public class ViewOffsetHelper {
    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int topOffset;
    public int leftOffset;

    public boolean verticalOffsetEnabled = true;
    public boolean horizontalOffsetEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Must run after every layout, because layout resets top and left, and the offsets are
     * measured from the values stored here.
     */
    public void onViewLayout() {
        // Now grab the intended top
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
    }

    public void applyOffsets() {
        // Moves by the difference between the wanted offset and the current one, so repeated calls
        // don't add up. Example: layoutTop 100, top now 110, topOffset 30 moves the view by 20, to
        // 130.
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - layoutLeft));
    }

    /**
     * Set the top and bottom offset for this {@link ViewOffsetHelper}'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setTopOffset(int offset) {
        // When vertical offsets are disabled, the stored offset is kept and nothing moves.
        if (verticalOffsetEnabled && this.topOffset != offset) {
            this.topOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    /**
     * Set the left and right offset for this {@link ViewOffsetHelper}'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setLeftOffset(int offset) {
        if (horizontalOffsetEnabled && this.leftOffset != offset) {
            this.leftOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getTopOffset() {
        return topOffset;
    }
}

/*
 * Draws a wrapped drawable, then an optional overlay stretched to the same bounds. It also reports
 * draws and visibility changes to an optional listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import javax.annotation.Nullable;

public class OverlayDrawable extends BaseDrawableWrapper implements DrawCallbackOwner {

    public @Nullable
    Drawable overlay = null;
    public @Nullable DrawListener drawListener;

    public OverlayDrawable(Drawable drawable) {
        super(drawable);
    }

    /**
     * Returning -1 tells layout code there is no intrinsic size, so the drawable takes whatever
     * bounds it is given.
     */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @SuppressLint("WrongCall")
    @Override
    public void draw(final Canvas canvas) {
        if (!isVisible()) {
            return;
        }

        // The listener is told before anything is drawn, and not at all while the drawable is
        // invisible.
        if(drawListener != null){
            drawListener.onDraw();
        }

        super.draw(canvas);
        if (overlay != null) {
            // Bounds are copied on every draw, so the overlay follows any later size change.
            overlay.setBounds(getBounds());
            overlay.draw(canvas);
        }
    }

    @Override
    public void setDrawListener(@Nullable DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The listener hears every call, even when visibility does not actually change.
        if(drawListener != null){
            drawListener.onVisibilityChanged(visible);
        }

        return super.setVisible(visible, restart);
    }

    public void setOverlay(@Nullable Drawable overlay) {
        this.overlay = overlay;
        // Requests a redraw so that a new or removed overlay shows on the next draw.
        invalidateSelf();
    }
}

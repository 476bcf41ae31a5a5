/*
 * Draws a base shape with a rectangle cut out of it. Setting a different clip rectangle
 * invalidates the drawable, and drawShape excludes that rectangle from the canvas before handing
 * drawing to the parent class. An empty rectangle, which resetClipRect produces, turns the cut-out
 * off.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

public class ClipOutDrawable extends BaseDrawable {

    public final RectF clipRect;
    public final Paint clearPaint = new Paint(1);

    public boolean hasClipRect() {
        return !this.clipRect.isEmpty();
    }

    public void resetClipRect() {
        this.setClipRect(0f, 0f, 0f, 0f);
    }

    public void setClipRect(float left, float top, float right, float bottom) {
        // Invalidates only when at least one edge actually changes, so repeating the same values
        // causes no redraw.
        if (left != this.clipRect.left || top != this.clipRect.top ||
                right != this.clipRect.right || bottom != this.clipRect.bottom) {
            this.clipRect.set(left, top, right, bottom);
            this.invalidateSelf();
        }
    }

    public void setClipRect(RectF rect) {
        this.setClipRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    // Draws the shape with the clip rectangle cut out of it.
    @Override
    public void drawShape(Canvas canvas) {
        if (this.clipRect.isEmpty()) {
            super.drawShape(canvas);
        } else {
            // Saving before clipping and restoring afterwards keeps the excluded area from
            // affecting anything drawn later on this canvas.
            canvas.save();
            // clipOutRect exists from API 26; older releases get the same exclusion through the
            // DIFFERENCE region op.
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipOutRect(this.clipRect);
            } else {
                canvas.clipRect(this.clipRect, Region.Op.DIFFERENCE);
            }

            super.drawShape(canvas);
            canvas.restore();
        }
    }

    public final void initPaint() {
        this.clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // -1 is opaque white, and with DST_OUT anything painted with this paint erases the
        // destination pixels it covers.
        this.clearPaint.setColor(-1);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public ClipOutDrawable() {
        this((ShapeConfig) null);
    }

    public ClipOutDrawable(ShapeConfig config) {
        // A null config falls back to a fresh default ShapeConfig.
        super(config == null ? new ShapeConfig() : config);
        this.initPaint();
        this.clipRect = new RectF();
    }
}

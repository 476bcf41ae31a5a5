/*
 * Forwards drawing, sizing, state, tint and alpha calls to one wrapped Drawable and registers
 * itself as that drawable's callback, so the wrapped drawable's invalidate and schedule requests
 * surface as the wrapper's own. setDrawable moves the callback registration when the target
 * changes; every other method assumes a non-null drawable is set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

/**
 * 包装Drawable，实现Callback接口，把调用转发给被包装的Drawable对象。
 * 使用setDrawable()方法设置要包装的Drawable对象。
 */
public class WrappedDrawable extends Drawable implements Drawable.Callback {

    // 被包装的Drawable对象。
    public Drawable drawable;


    public WrappedDrawable(Drawable drawable) {
        this.setDrawable(drawable);
    }

    public void setDrawable(Drawable drawable) {
        // Detaching the old drawable first stops its later invalidations from redrawing this
        // wrapper; null is accepted here, but the forwarding methods below dereference drawable
        // without checks.
        if (this.drawable != null) this.drawable.setCallback(null);
        this.drawable = drawable;
        if (this.drawable != null) this.drawable.setCallback(this);
    }


    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }



    @Override
    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        // Returns the wrapped drawable's current layer rather than this wrapper, so a caller
        // drawing the result bypasses the wrapper.
        return drawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The who argument is ignored: any invalidation from the wrapped drawable becomes
        // invalidateSelf, which reaches whatever callback holds this wrapper.
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        // Auto-mirroring, hotspot and tint calls go through DrawableCompat instead of calling the
        // drawable directly.
        return DrawableCompat.isAutoMirrored(drawable);
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // This hook runs when the wrapper's bounds change, keeping the wrapped drawable's bounds
        // equal to the wrapper's.
        drawable.setBounds(bounds);
    }

    @Override
    public boolean onLevelChange(int level) {
        // Returning the wrapped drawable's result makes setLevel on the wrapper report a change
        // only when the wrapped one changed.
        return drawable.setLevel(level);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Scheduling requests from the wrapped drawable are re-posted under this wrapper through
        // its own callback; unscheduleDrawable mirrors this.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] state) {
        // Overriding setState itself means the wrapper's own stored state is never updated;
        // getState likewise reads from the wrapped drawable.
        return drawable.setState(state);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(drawable, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(drawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || drawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}

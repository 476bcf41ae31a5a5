package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Helper class for {@link CircularReveal} implementations.
 */
public class CircularRevealHelper {
    public final CircularRevealHost host;
    public final View view;

    public CircularReveal.RevealInfo revealInfo;

    public Drawable overlayDrawable;

    public final Paint scrimPaint;
    public final Paint revealPaint;
    public final Path revealPath;

    public boolean building;
    public boolean cacheReady;

    private static final int BITMAP_SHADER = 0;
    private static final int CLIP_PATH = 1;
    private static final int REVEAL_SCRIM = 2;

    /**
     * buildRevealCache and destroyRevealCache work only under BITMAP_SHADER, and draw clips only
     * under CLIP_PATH.
     */
    public static final int strategy;

    static {
        strategy = REVEAL_SCRIM;
    }

    public CircularRevealHelper(CircularRevealHost host) {
        this.host = host;
        view = (View) host;

        // A ViewGroup skips its own drawing by default. Clearing the flag makes draw run, so the
        // scrim and overlay appear.
        view.setWillNotDraw(false);

        revealPath = new Path();
        revealPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The scrim starts transparent, so shouldDrawScrim is false until a color with alpha is
        // set.
        scrimPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Draws the host according to the current reveal state, followed by the overlay drawable.
     */
    public void draw(Canvas canvas) {
        // With no reveal running, the host draws normally, then the full-size scrim, then the
        // overlay.
        if (!isRevealing()) {
            host.superDraw(canvas);
            if (shouldDrawScrim()) {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
            }

            drawOverlay(canvas);

            return;
        }

        switch (strategy) {
            case BITMAP_SHADER:
                canvas.drawCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, revealPaint);
                if (shouldDrawScrim()) {
                    canvas.drawCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, scrimPaint);
                }
                break;
            case CLIP_PATH:
                // Saving before the clip and restoring afterwards keeps the circle clip from
                // reaching drawOverlay.
                int restoreCount = canvas.save();
                canvas.clipPath(revealPath);

                host.superDraw(canvas);
                if (shouldDrawScrim()) {
                    canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
                }

                canvas.restoreToCount(restoreCount);
                break;
            case REVEAL_SCRIM:
                host.superDraw(canvas);
                if (shouldDrawScrim()) {
                    canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
                }
                break;
            default:
                throw new IllegalStateException("Unsupported strategy " + strategy);
        }

        drawOverlay(canvas);
    }

    /**
     * Based on:
     * <ul>
     * <li>{@link #strategy} used,</li>
     * <li>whether or not the cache has been built (only relevant if {@link #strategy} is {@link #BITMAP_SHADER}),</li>
     * <li>the current reveal state</li>
     * </ul>
     * <p>
     * calculates if the host {@link View} should render opaque or not.
     * The {@link View#isOpaque()} method should delegate to this method.
     */
    public boolean shouldDrawOpaque() {
        // Opaque only while no reveal is running, since a partial reveal leaves uncovered areas.
        return host.isOpaque() && !isRevealing();
    }

    /**
     * If the overlay drawable isn't {@code null} and the cache isn't being built, calculates the drawable's
     * position based on its bounds and the center of {@link #revealInfo} and draws it.
     */
    public final void drawOverlay(Canvas canvas) {
        if (!shouldDrawOverlay()) {
            return;
        }

        Rect drawableBounds = overlayDrawable.getBounds();

        // Centers the overlay on the reveal center. Example: center (200, 300) with 40x20 bounds
        // translates to (180, 290).
        float x = revealInfo.centerX - drawableBounds.width() / 2f;
        float y = revealInfo.centerY - drawableBounds.height() / 2f;

        canvas.translate(x, y);
        overlayDrawable.draw(canvas);
        // Undoes the translation so later drawing on this canvas uses the original origin.
        canvas.translate(-x, -y);
    }

    public void buildRevealCache() {
        if (strategy != BITMAP_SHADER) {
            return;
        }

        // While building is true, the scrim and overlay are suppressed, so they are not baked into
        // the cached bitmap.
        building = true;
        cacheReady = false;
        view.buildDrawingCache();
        Bitmap revealBitmap = view.getDrawingCache();

        // Falls back to drawing into a new bitmap when the drawing cache is null. A zero-size view
        // gets no shader, yet cacheReady still becomes true below.
        if (revealBitmap == null && view.getWidth() != 0 && view.getHeight() != 0) {
            revealBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(revealBitmap);
            view.draw(cacheCanvas);
        }

        if (revealBitmap != null) {
            BitmapShader shader = new BitmapShader(
                    revealBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            revealPaint.setShader(shader);
        }

        building = false;
        cacheReady = true;
    }

    public void destroyRevealCache() {
        if (strategy != BITMAP_SHADER) {
            return;
        }

        cacheReady = false;

        view.destroyDrawingCache();
        revealPaint.setShader(null);

        view.invalidate();
    }

    public void setRevealInfo(CircularReveal.RevealInfo revealInfo) {
        if (revealInfo == null) {
            this.revealInfo = null;
        } else {
            // Keeps its own copy, so later changes to the caller's object do not affect drawing.
            if (this.revealInfo == null) {
                this.revealInfo = new CircularReveal.RevealInfo(revealInfo);
            } else {
                this.revealInfo.set(revealInfo);
            }

            // A radius within a small epsilon of the max radius is treated as fully revealed
            if (MathUtils2.geq(
                    revealInfo.radius, calculateMaxRadius(revealInfo), .0001f)) {
                this.revealInfo.radius = Float.MAX_VALUE;
            }
        }

        updateRevealStrategy();
    }

    public CircularReveal.RevealInfo getRevealInfo() {
        if (revealInfo == null) {
            return null;
        }

        // Returns a copy, so callers cannot change the stored state.
        CircularReveal.RevealInfo revealInfoCopy = new CircularReveal.RevealInfo(revealInfo);

        if (revealInfoCopy.isInvalid()) {
            // Radius was set to a convenience value which means it will need to be resolved
            revealInfoCopy.radius = calculateMaxRadius(revealInfoCopy);
        }

        return revealInfoCopy;
    }

    public final float calculateMaxRadius(CircularReveal.RevealInfo revealInfo) {
        // The distance from the center to the furthest corner of the view bounds. Example: a
        // 100x100 view with center (0, 0) gives about 141.4.
        return MathUtils2.distanceToFurthestCorner(revealInfo.centerX, revealInfo.centerY, 0, 0, view.getWidth(), view.getHeight());
    }

    public void setScrimColor(int color) {
        scrimPaint.setColor(color);
        view.invalidate();
    }

    public int getScrimColor() {
        return scrimPaint.getColor();
    }

    public void setOverlayDrawable(Drawable drawable) {
        overlayDrawable = drawable;
        view.invalidate();
    }

    public Drawable getOverlayDrawable() {
        return overlayDrawable;
    }

    /**
     * If {@link #setRevealInfo(CircularReveal.RevealInfo)}
     * has been called and its internal value not
     * revealed then there's a reveal animation in progress.
     */
    public final boolean isRevealing() {
        // Under BITMAP_SHADER, the cache must also be ready, or draw would paint a circle with no
        // shader.
        boolean shouldDraw = revealInfo != null && !revealInfo.isInvalid();
        if (strategy == BITMAP_SHADER) {
            return shouldDraw && cacheReady;
        }

        return shouldDraw;
    }

    public final void updateRevealStrategy() {
        if (strategy == CLIP_PATH) {
            // Only CLIP_PATH uses the path. Rewind empties it while keeping its storage, and the
            // circle is rebuilt from the current info.
            revealPath.rewind();

            if (revealInfo != null) {
                revealPath.addCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, Path.Direction.CW);
            }
        }

        // Redraws under every strategy, so a change to the reveal info always shows.
        view.invalidate();
    }

    /**
     * If the paint's alpha is greater than 0 and the build isn't in progress, returns {@code true}.
     *
     * @return {@code true} if the reveal scrim should be drawn. {@code false} otherwise
     */
    public final boolean shouldDrawScrim() {
        // Fully transparent scrims are skipped, and so is any scrim while the cache is being
        // built.
        return !building && Color.alpha(scrimPaint.getColor()) != 0;
    }

    /**
     * If the cache isn't being built, the overlay drawable isn't null and reveal info is set, returns {@code true}
     *
     * @return {@code true} if the overlay should be drawn. {@code false} otherwise
     */
    public final boolean shouldDrawOverlay() {
        return !building && overlayDrawable != null && revealInfo != null;
    }

    /**
     * Implementers of {@link CircularReveal} must pass their host to an instance of {@link CircularRevealHelper}.
     * <p>
     * Then:
     * <ul>
     * <li>Override {@link android.view.View#isOpaque()} and return delegate to {@link #shouldDrawOpaque()}</li>
     * <li>Override {@link android.view.View#draw(android.graphics.Canvas)} and its overloads to delegate to
     * {@link #draw(android.graphics.Canvas)} when required</li>
     * </ul>
     */
    public interface CircularRevealHost {
        /**
         * See {@link android.view.View#draw(android.graphics.Canvas)}
         */
        void superDraw(Canvas canvas);

        /**
         * See {@link android.view.View#isOpaque()}
         */
        boolean isOpaque();
    }
}

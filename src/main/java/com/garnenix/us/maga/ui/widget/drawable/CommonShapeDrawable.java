/*
 * Draws a rectangle whose corners can be rounded or pill-shaped, set up by a ShapeBuilder. Layers
 * are painted in this order: an optional drop shadow, a solid or gradient fill, an optional
 * gradient overlay, an optional inner shadow along the four edges, and an optional stroke. The
 * constructor copies the shadow and stroke-color settings and precomputes the corner radii, while
 * draw() reads the other builder fields live on every pass. setBounds must run before draw,
 * because it creates bounds and innerBounds and shrinks the visible shape to leave room for the
 * shadow offset. Paint, Path and RectF objects are reused across draws, and each shape resets the
 * shared path before adding to it.
 */
package com.garnenix.us.maga.ui.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CommonShapeDrawable extends Drawable {

    public ShapeBuilder builder;
    /**
     * Installed on the canvas at the start of draw(). It adds anti-aliasing to every paint drawn
     * through that canvas and clears no flags.
     */
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    public final int[] strokeColors;
    /**
     * Eight values in Path.addRoundRect order, one x/y pair per corner: top-left, top-right,
     * bottom-right, bottom-left. draw() rewrites entries for circle and flagged corners, and every
     * path in the drawable uses these radii.
     */
    public final float[] cornerRadii;
    public final Paint gradientPaint;
    /**
     * Used for the fill, the overlay and the stroke. drawShape resets it, so the STROKE style left
     * by the previous draw does not leak into the next fill.
     */
    public Paint strokePaint;
    public final Path path;
    /**
     * Null until setBounds runs, so draw() needs setBounds to have been called first.
     */
    public RectF bounds;
    public RectF fillRect;
    public final int gradientLength;
    /**
     * Rectangle of the invisible shape that casts the drop shadow. setBounds shifts it against the
     * shadow offset, so the offset shadow lands back inside the drawable's bounds.
     */
    public RectF innerBounds;

    public Paint shadowPaint;
    public int shadowRadius;
    public int shadowDx;
    public int shadowDy;
    public Xfermode xfermode;

    /**
     * Corner radii are chosen in priority order. A circle leaves them zero for draw() to fill in.
     * A nonzero uniform radius sets all eight. Otherwise a four-entry cornerRadiiArray gives one
     * radius per corner (top-left, top-right, bottom-right, bottom-left) on both axes, and any
     * other array leaves square corners.
     */
    public CommonShapeDrawable(ShapeBuilder builder) {
        super();
        this.builder = builder;
        this.strokeColors = ShapeBuilder.getStrokeColors(builder);
        this.gradientLength = ShapeBuilder.getGradientLength(builder);
        this.shadowRadius = ShapeBuilder.getShadowRadius(builder);
        this.shadowDx = ShapeBuilder.getShadowDx(builder);
        this.shadowDy = ShapeBuilder.getShadowDy(builder);

        // A shadow color of 0 means no shadow: shadowPaint stays null and draw() skips that step.
        if (ShapeBuilder.getShadowColor(builder) != 0) {
            this.shadowPaint = new Paint();
            // The paint itself is transparent, so only the blurred shadow layer shows, never the
            // shape that casts it.
            this.shadowPaint.setColor(Color.TRANSPARENT);
            this.shadowPaint.setAntiAlias(true);
            // The shadow layer takes the paint's alpha when its color is opaque, so an opaque
            // shadow color is kept just below full alpha.
            int shadowColor = ShapeBuilder.getShadowColor(builder);
            if (Color.alpha(shadowColor) == 255) {
                // For example, 0xFF336699 becomes 0xFE336699; the RGB channels are unchanged.
                shadowColor = (shadowColor & 0x00FFFFFF) | 0xFE000000;
            }
            this.shadowPaint.setShadowLayer(
                    ShapeBuilder.getShadowRadius(builder),
                    ShapeBuilder.getShadowDx(builder),
                    ShapeBuilder.getShadowDy(builder),
                    shadowColor);
        }

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.cornerRadii = new float[8];
        if (!ShapeBuilder.isCircle(builder)) {
            if (ShapeBuilder.getRadius(builder) != 0) {
                cornerRadii[0] = ShapeBuilder.getRadius(builder);
                cornerRadii[1] = ShapeBuilder.getRadius(builder);
                cornerRadii[2] = ShapeBuilder.getRadius(builder);
                cornerRadii[3] = ShapeBuilder.getRadius(builder);
                cornerRadii[4] = ShapeBuilder.getRadius(builder);
                cornerRadii[5] = ShapeBuilder.getRadius(builder);
                cornerRadii[6] = ShapeBuilder.getRadius(builder);
                cornerRadii[7] = ShapeBuilder.getRadius(builder);
            } else {
                if (ShapeBuilder.getCornerRadiiArray(builder) != null && ShapeBuilder.getCornerRadiiArray(builder).length == 4) {
                    cornerRadii[0] = ShapeBuilder.getCornerRadiiArray(builder)[0];
                    cornerRadii[1] = ShapeBuilder.getCornerRadiiArray(builder)[0];

                    cornerRadii[2] = ShapeBuilder.getCornerRadiiArray(builder)[1];
                    cornerRadii[3] = ShapeBuilder.getCornerRadiiArray(builder)[1];

                    cornerRadii[4] = ShapeBuilder.getCornerRadiiArray(builder)[2];
                    cornerRadii[5] = ShapeBuilder.getCornerRadiiArray(builder)[2];

                    cornerRadii[6] = ShapeBuilder.getCornerRadiiArray(builder)[3];
                    cornerRadii[7] = ShapeBuilder.getCornerRadiiArray(builder)[3];
                }
            }
        }

        this.path = new Path();
        this.fillRect = new RectF();

        // DST_IN keeps existing layer pixels only where the source is drawn, scaled by the source
        // alpha. The fade step uses it to erase the inner shadow toward the right edge.
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.gradientPaint = new Paint();
    }

    /**
     * Resets the paint and path first so no shader, style or color from an earlier layer carries
     * over. The rounded path therefore fills with the default FILL style.
     */
    public final void drawShape(Canvas canvas, Paint paint, RectF fillRect, Path path, int[] colors, float[] positions, GradientAngle angle) {
        paint.reset();
        path.reset();
        applyGradient(paint, fillRect, colors, positions, angle);
        path.addRoundRect(fillRect, cornerRadii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * A null colors array leaves the paint untouched, and one color sets a plain color. Two or
     * more colors build a clamped LinearGradient: A0 runs left to right, A45 top-left to
     * bottom-right, A90 top to bottom, A135 top-right to bottom-left. A null angle sets no shader.
     * When positions is not null, LinearGradient requires it to match the colors array in length.
     */
    public final void applyGradient(Paint cornerPaint, RectF fillRect, int[] colors, float[] positions, GradientAngle angle) {
        if (colors != null) {
            if (colors.length == 1) {
                cornerPaint.setColor(colors[0]);
            } else {
                if (angle == GradientAngle.A0) {
                    cornerPaint.setShader(new LinearGradient(fillRect.left, 0f, fillRect.right, 0f, colors, positions, Shader.TileMode.CLAMP));
                } else if (angle == GradientAngle.A45) {
                    cornerPaint.setShader(new LinearGradient(fillRect.left, fillRect.top, fillRect.right, fillRect.bottom, colors, positions, Shader.TileMode.CLAMP));
                } else if (angle == GradientAngle.A90) {
                    cornerPaint.setShader(new LinearGradient(0f, fillRect.top, 0f, fillRect.bottom, colors, positions, Shader.TileMode.CLAMP));
                } else if (angle == GradientAngle.A135) {
                    cornerPaint.setShader(new LinearGradient(fillRect.right, fillRect.top, fillRect.left, fillRect.bottom, colors, positions, Shader.TileMode.CLAMP));
                }
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        //let`s draw a rectangle

        fillRect.left = bounds.left;
        // fillRect is inset for the stroke at the end of each draw, so it is copied back from
        // bounds here before anything is drawn.
        fillRect.right = bounds.right;
        fillRect.top = bounds.top;
        fillRect.bottom = bounds.bottom;

        path.reset();

        // Half the height makes a wide rectangle a pill and a square a circle. For a height of 40,
        // every corner gets radius 20.
        if (ShapeBuilder.isCircle(builder)) {
            float r = fillRect.height() / 2f;
            cornerRadii[0] = r;
            cornerRadii[1] = r;
            cornerRadii[2] = r;
            cornerRadii[3] = r;
            cornerRadii[4] = r;
            cornerRadii[5] = r;
            cornerRadii[6] = r;
            cornerRadii[7] = r;
        } else {
            // Each true flag overrides one corner with half the height, indexed top-left,
            // top-right, bottom-right, bottom-left. Unflagged corners keep their constructor
            // radii, and the flags array needs at least four entries.
            if (ShapeBuilder.getCornerFlags(builder) != null) {
                float r = fillRect.height() / 2f;
                if (ShapeBuilder.getCornerFlags(builder)[0]) {
                    cornerRadii[0] = r;
                    cornerRadii[1] = r;
                }
                if (ShapeBuilder.getCornerFlags(builder)[1]) {
                    cornerRadii[2] = r;
                    cornerRadii[3] = r;
                }
                if (ShapeBuilder.getCornerFlags(builder)[2]) {
                    cornerRadii[4] = r;
                    cornerRadii[5] = r;
                }
                if (ShapeBuilder.getCornerFlags(builder)[3]) {
                    cornerRadii[6] = r;
                    cornerRadii[7] = r;
                }
            }
        }

        //draw the shadow or not
        if (shadowPaint != null && innerBounds != null) {
            // The shadow is drawn before the fill so the fill covers the shape that casts it and
            // only the blurred edge stays visible.
            path.reset();
            path.addRoundRect(innerBounds, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, shadowPaint);
        }


        // A nonzero solid color takes priority over fillColors. It is passed as a one-element
        // array, so applyGradient sets a plain color and ignores the positions and angle. A solid
        // color of 0 counts as unset.
        if (ShapeBuilder.getSolidColor(builder) != 0) {
            drawShape(canvas, strokePaint, fillRect, path, new int[]{ShapeBuilder.getSolidColor(builder)}, ShapeBuilder.getFillPositions(builder), ShapeBuilder.getFillAngle(builder));

        } else if (ShapeBuilder.getFillColors(builder) != null) {
            drawShape(canvas, strokePaint, fillRect, path, ShapeBuilder.getFillColors(builder), ShapeBuilder.getFillPositions(builder), ShapeBuilder.getFillAngle(builder));
        }
        // The overlay uses the same rounded path on top of the fill. Only the transparent parts of
        // its colors let the fill show through.
        if (ShapeBuilder.getOverlayColors(builder) != null) {
            drawShape(canvas, strokePaint, fillRect, path, ShapeBuilder.getOverlayColors(builder), ShapeBuilder.getOverlayPositions(builder), ShapeBuilder.getOverlayAngle(builder));
        }

        if (ShapeBuilder.getInnerShadowColor(builder) != 0) {
            //draw shadow
            float shadowLength = ShapeBuilder.getInnerShadowWidth(builder);
            int saveFlags = Canvas.ALL_SAVE_FLAG;
            // The strips and the fade are drawn into an offscreen layer, so the DST_IN fade erases
            // only shadow pixels and not the fill beneath. restoreToCount composites the layer
            // back.
            int saveCount = canvas.saveLayer(null, null, saveFlags);

            // Each edge strip fades from innerShadowColor at the stroke's inner edge to
            // transparent, shadowLength further in. With stroke width 2 and shadow width 10, the
            // top strip covers y 2 to 12 and is fully colored at y 2.
            LinearGradient topShader = new LinearGradient(0, ShapeBuilder.getStrokeWidth(builder),
                    0, shadowLength + ShapeBuilder.getStrokeWidth(builder),
                    new int[]{ShapeBuilder.getInnerShadowColor(builder), Color.TRANSPARENT},
                    null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(topShader);
            path.reset();
            path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            // Clipping to the rounded outline trims the strips at the corners so the shadow never
            // shows outside the shape.
            canvas.clipPath(path);
            canvas.drawRect(0,
                    ShapeBuilder.getStrokeWidth(builder),
                    bounds.right,
                    shadowLength + ShapeBuilder.getStrokeWidth(builder), gradientPaint);


            LinearGradient leftShader = new LinearGradient(ShapeBuilder.getStrokeWidth(builder), 0,
                    ShapeBuilder.getStrokeWidth(builder) + shadowLength, 0,
                    new int[]{ShapeBuilder.getInnerShadowColor(builder), Color.TRANSPARENT},
                    null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(leftShader);
            canvas.clipPath(path);
            canvas.drawRect(ShapeBuilder.getStrokeWidth(builder), 0,
                    shadowLength + ShapeBuilder.getStrokeWidth(builder),
                    bounds.bottom, gradientPaint);

            // The colors are reversed for the bottom and right strips so the opaque end sits at
            // the outer edge.
            LinearGradient bottomShader = new LinearGradient(0, bounds.bottom - ShapeBuilder.getStrokeWidth(builder) - shadowLength,
                    0, bounds.bottom - ShapeBuilder.getStrokeWidth(builder),
                    new int[]{Color.TRANSPARENT, ShapeBuilder.getInnerShadowColor(builder)},
                    null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(bottomShader);
            canvas.clipPath(path);
            canvas.drawRect(0,
                    bounds.bottom - ShapeBuilder.getStrokeWidth(builder) - shadowLength,
                    bounds.right, bounds.bottom - ShapeBuilder.getStrokeWidth(builder), gradientPaint);

            LinearGradient rightShader = new LinearGradient(bounds.right - ShapeBuilder.getStrokeWidth(builder) - shadowLength,
                    0, bounds.right - ShapeBuilder.getStrokeWidth(builder), 0,
                    new int[]{Color.TRANSPARENT, ShapeBuilder.getInnerShadowColor(builder)},
                    null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(rightShader);
            canvas.clipPath(path);
            canvas.drawRect(bounds.right - ShapeBuilder.getStrokeWidth(builder) - shadowLength,
                    0, bounds.right - ShapeBuilder.getStrokeWidth(builder), bounds.bottom, gradientPaint);


            //draw the color fade
            boolean isShaderFill = ShapeBuilder.getFillPositions(builder) != null
                    && ShapeBuilder.getFillPositions(builder).length > 1
                    && ShapeBuilder.getFillPositions(builder)[ShapeBuilder.getFillPositions(builder).length - 1] == 0f;
            // The fade runs only when fillPositions has at least two entries and ends in 0f. The
            // second-to-last entry then gives the fraction of the width to fade.
            float lastPos = isShaderFill ? ShapeBuilder.getFillPositions(builder)[ShapeBuilder.getFillPositions(builder).length - 2] : 0f;
            if (lastPos != 0f) {
                // Example: width 200, right edge 200, lastPos 0.5. The rect spans x 100 to 200.
                // The shader is white up to x 140, so the shadow is kept there, then it fades the
                // shadow to nothing at x 200. Pixels left of x 100 are untouched.
                gradientPaint.setXfermode(xfermode);
                gradientPaint.setShader(new LinearGradient(bounds.right - bounds.width() * 0.3f, 0,
                        bounds.right, 0, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
                canvas.drawRect(bounds.right - bounds.width() * lastPos, 0, bounds.right, bounds.bottom, gradientPaint);
                // The transfer mode is cleared so the next inner-shadow pass starts with normal
                // drawing.
                gradientPaint.setXfermode(null);
            }
            canvas.restoreToCount(saveCount);
        }

        // A zero stroke width ends drawing here, so the stroke colors, positions and angle are
        // ignored.
        if (ShapeBuilder.getStrokeWidth(builder) == 0) {
            return;
        }
        // A stroke is centered on its path, so insetting by half the width keeps the stroke's
        // outer edge on bounds. For example, width 4 moves each side in by 2. The corner radii are
        // not reduced for the smaller rectangle.
        fillRect.left += ShapeBuilder.getStrokeWidth(builder) / 2f;
        fillRect.right -= ShapeBuilder.getStrokeWidth(builder) / 2f;
        fillRect.top += ShapeBuilder.getStrokeWidth(builder) / 2f;
        fillRect.bottom -= ShapeBuilder.getStrokeWidth(builder) / 2f;
        path.reset();
        strokePaint.reset();
        path.addRoundRect(fillRect, cornerRadii, Path.Direction.CW);
        strokePaint.setShader(null);
        // If strokeColors is null, the paint keeps the color it had after reset.
        applyGradient(strokePaint, fillRect, strokeColors, ShapeBuilder.getStrokePositions(builder), ShapeBuilder.getStrokeAngle(builder));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ShapeBuilder.getStrokeWidth(builder));
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Corners, shadow and gradients leave transparent pixels, so the drawable always reports
        // TRANSLUCENT.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Example: bounds 0 to 100 wide, shadow radius 4, dx 2. bounds.right becomes 94 and
     * innerBounds runs from 2 to 94. The shadow, shifted by 2, is centered over 4 to 96 and blurs
     * out to about 0 to 100.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        bounds = new RectF(left, top, right, bottom);

        if (shadowDx > 0) {
            // A positive offset shrinks the far side by radius plus offset. A negative one shrinks
            // the near side by radius minus the (negative) offset, which is radius plus its
            // magnitude. With an offset of 0, that side is not inset at all.
            bounds.right -= shadowRadius + shadowDx;
        } else if (shadowDx < 0) {
            bounds.left += shadowRadius - shadowDx;
        }

        if (shadowDy > 0) {
            bounds.bottom -= shadowRadius + shadowDy;
        } else if (shadowDy < 0) {
            bounds.top += shadowRadius - shadowDy;
        }
        innerBounds = new RectF(left + shadowRadius - shadowDx,
                top + shadowRadius - shadowDy,
                right - shadowRadius - shadowDx,
                bottom - shadowRadius - shadowDy);

    }

    /**
     * Selects the direction of a LinearGradient in applyGradient, stepping from horizontal through
     * the two diagonals and vertical.
     */
    public enum GradientAngle {
        A0, A45, A90, A135
    }


    /**
     * Fields are public and can be set directly; only a few have chained setters, and the static
     * getters read them for the drawable. The drawable keeps a reference to this builder, so fill,
     * overlay, inner-shadow, circle, corner-flag and stroke width/position/angle fields changed
     * after build() affect the next draw. Shadow values, stroke colors and corner radii are read
     * only once, at construction.
     */
    public static class ShapeBuilder {

        public boolean circle;
        public int solidColor;

        public int[] strokeColors;
        public int gradientLength;
        public int shadowColor;
        public int innerShadowColor;
        public float innerShadowWidth;

        public int[] fillColors;
        public float[] fillPositions;
        public GradientAngle fillAngle = GradientAngle.A0;

        public int[] overlayColors;
        public float[] overlayPositions;
        public GradientAngle overlayAngle = GradientAngle.A0;

        public float strokeWidth;
        public float[] strokePositions;
        public GradientAngle strokeAngle = GradientAngle.A0;

        public int radius;
        public float[] cornerRadiiArray;
        /**
         * Read by draw() with indexes 0 to 3, so it needs at least four entries when set.
         */
        public boolean[] cornerFlags;

        public int shadowRadius;
        public int shadowDx = 0;
        public int shadowDy = 0;

        public static int getSolidColor(ShapeBuilder builder) {
            return builder.solidColor;
        }

        public static int[] getFillColors(ShapeBuilder builder) {
            return builder.fillColors;
        }

        public static GradientAngle getFillAngle(ShapeBuilder builder) {
            return builder.fillAngle;
        }

        public static float[] getFillPositions(ShapeBuilder builder) {
            return builder.fillPositions;
        }

        public static GradientAngle getStrokeAngle(ShapeBuilder builder) {
            return builder.strokeAngle;
        }

        public static boolean[] getCornerFlags(ShapeBuilder builder) {
            return builder.cornerFlags;
        }

        public static int getInnerShadowColor(ShapeBuilder builder) {
            return builder.innerShadowColor;
        }

        public static float getInnerShadowWidth(ShapeBuilder builder) {
            return builder.innerShadowWidth;
        }

        public static int getShadowDx(ShapeBuilder builder) {
            return builder.shadowDx;
        }

        public static int getShadowDy(ShapeBuilder builder) {
            return builder.shadowDy;
        }

        public static int getShadowColor(ShapeBuilder builder) {
            return builder.shadowColor;
        }

        public static int getShadowRadius(ShapeBuilder builder) {
            return builder.shadowRadius;
        }

        public static float[] getCornerRadiiArray(ShapeBuilder builder) {
            return builder.cornerRadiiArray;
        }

        public static int getRadius(ShapeBuilder builder) {
            return builder.radius;
        }

        public static boolean isCircle(ShapeBuilder builder) {
            return builder.circle;
        }

        public static int[] getOverlayColors(ShapeBuilder builder) {
            return builder.overlayColors;
        }

        public static GradientAngle getOverlayAngle(ShapeBuilder builder) {
            return builder.overlayAngle;
        }

        public static float[] getOverlayPositions(ShapeBuilder builder) {
            return builder.overlayPositions;
        }

        public static int getGradientLength(ShapeBuilder builder) {
            return builder.gradientLength;
        }

        public static int[] getStrokeColors(ShapeBuilder builder) {
            return builder.strokeColors;
        }

        public static float[] getStrokePositions(ShapeBuilder builder) {
            return builder.strokePositions;
        }

        public static float getStrokeWidth(ShapeBuilder builder) {
            return builder.strokeWidth;
        }

        public ShapeBuilder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        /**
         * Each call creates a new drawable that shares this builder instance.
         */
        public CommonShapeDrawable build(){
            return new CommonShapeDrawable(this);
        }


        public ShapeBuilder() {
        }

        public ShapeBuilder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public ShapeBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }


        /**
         * Replaces the stroke colors with a single plain color. The drawable copies this array
         * reference when it is built, so this must be called before build().
         */
        public ShapeBuilder setColor2(int color) {
            this.strokeColors = new int[]{color};
            return this;
        }
    }

}

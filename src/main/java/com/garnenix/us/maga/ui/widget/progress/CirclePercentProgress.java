/*
 * Draws a circular progress ring: an optional full background circle, then a foreground arc whose
 * start and sweep angles come from XML attributes or from setProgress. initAttrs reads the styled
 * attributes and builds two stroke paints that share one width. onDraw recomputes the arc bounds
 * from the current view size on every draw, so the ring fills the view, inset by half the stroke
 * width. The setters update the stored value and the paint, then call invalidate so the next draw
 * uses them.
 */
package com.garnenix.us.maga.ui.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xunzhijishu.ciyuanmao.R;

public class CirclePercentProgress extends View {

    public int ringColor;
    public int bgColor;


    /**
     * Angles are in degrees as Canvas.drawArc takes them: 0 points to 3 o'clock and positive runs
     * clockwise, so the default start of -90 begins the ring at the top.
     */
    public int startAngle;
    public int sweepAngle;

    public float ringWidth;

    public Paint ringPaint;
    public Paint bgPaint;

    public RectF arcRect;

    public CirclePercentProgress(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CirclePercentProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CirclePercentProgress);
        // indices into the CirclePercentProgress styleable
        startAngle = typedArray.getInteger(4, -90);
        // A default sweep of 0 draws no foreground arc until the attribute or setProgress supplies
        // one.
        sweepAngle = typedArray.getInteger(0, 0);
        ringWidth = typedArray.getDimension(3 ,0);
        ringColor = typedArray.getColor(2 , 0x44242424);
        // The default background color is 0, and onDraw skips the background circle whenever
        // bgColor is 0.
        bgColor = typedArray.getColor(1 , 0x00000000);

        // These bounds are only a starting value; updateRect overwrites them before each draw.
        arcRect = new RectF(4,4,124f,124f);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(ringColor);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(ringWidth);
        bgPaint.setColor(bgColor);
    }


    /**
     * 设置动画刷新的方法
     *
     * @param progress 需要显示的比例
     */
    public void setProgress(int progress) {
        // Maps a percentage to degrees in float before truncating, e.g. 25 gives 90 and 33 gives
        // 118.8, stored as 118.
        sweepAngle = (int) (progress * 360f / 100f);
        invalidate();

    }


    public final void updateRect(){
        float newHeight = getHeight();
        float newWidth = getWidth();
        // A stroke is centred on its path, so insetting by half its width keeps the ring inside
        // the view; width 8 on a 128x128 view gives bounds 4,4 to 124,124.
        float padding = ringWidth/2;

        float left = padding;
        float top = padding ;
        float right = newWidth-padding;
        float bottom = newHeight -padding;
        arcRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateRect();
        if (bgColor != 0) {
            canvas.drawArc(arcRect, 0, 360, false, bgPaint);
        }
        // With useCenter false, only the arc's stroke is drawn, not a pie wedge.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, ringPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRingColor(int ringColor){
        this.ringColor = ringColor;
        ringPaint.setColor(ringColor);
        invalidate();
    }

    /**
     * The stored width also sets the inset that updateRect computes on the next draw.
     */
    public void setRingWidth(float ringWidth){
        ringPaint.setStrokeWidth(ringWidth);
        this.ringWidth = ringWidth;
        invalidate();
    }

}

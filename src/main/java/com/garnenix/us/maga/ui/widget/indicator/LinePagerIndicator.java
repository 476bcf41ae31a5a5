/*
 * Draws one rounded bar along the bottom of a tab strip and slides it between tabs as pages
 * scroll. The navigator hands over tab geometry through onPositionDataProvided. Each
 * onPageScrolled call picks left and right edges for the current and the next tab according to
 * mode, and interpolates each edge separately by the scroll fraction. It then stores the result in
 * indicatorRect and invalidates, and onDraw paints the shared ShapeDrawable into that rectangle.
 * Colour and corner shape live on the ShapeDrawable and its Paint, so they apply at the next draw.
 * Until position data arrives, scroll events are ignored and the rectangle stays empty.
 */
package com.garnenix.us.maga.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.garnenix.us.maga.ActivityUtils;
import com.xunzhijishu.ciyuanmao.R;

import java.util.Arrays;
import java.util.List;

import androidx.core.content.ContextCompat;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * 直线指示器
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * 指示器模式，取值 0~3
     */
    public int mode;

    public float lineHeight;       //直线高度
    /**
     * Only mode 2 and the default branch use lineWidth; modes 0 and 1 take their width from the
     * tab bounds instead.
     */
    public float lineWidth;        //直线宽度

    /**
     * Read only by modes 0 and 1; the centred modes ignore it.
     */
    public float xOffset;
    /**
     * Subtracted from the view height when onPageScrolled sets top and bottom, so the change shows
     * after the next scroll event.
     */
    public float yOffset;

    /**
     * Separate interpolators for the two edges let the bar stretch and shrink mid-scroll instead
     * of sliding at a fixed width; both start linear.
     */
    public Interpolator startInterpolator = new LinearInterpolator();
    public Interpolator endInterpolator = new LinearInterpolator();

    /**
     * paint is the drawable's own Paint, so setColorInt and setColorRes change what onDraw fills.
     */
    public final ShapeDrawable shapeDrawable = new ShapeDrawable();
    public final Paint paint = shapeDrawable.getPaint();
    public RectF indicatorRect = new RectF();
    public List<PositionData> dataList;

    public LinePagerIndicator(Context context) {
        super(context);
        initDefaults();
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    /**
     * Fills with anti-aliasing; width is dpToPx(32), height is dpToPx(3), and the two top corners
     * get a dpToPx(3) radius while the bottom corners stay square.
     */
    private void initDefaults() {
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        setColorRes(R.color.CH);
        ActivityUtils.RefreshActions helpers = ActivityUtils.RefreshActions;
        setLineWidth(helpers.dpToPx(32.0f));
        setLineHeight(helpers.dpToPx(3.0f));
        setCornerRadii(helpers.dpToPx(3.0f), helpers.dpToPx(3.0f), 0.0f, 0.0f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab geometry there is nothing to anchor to, so the bar keeps its last rectangle.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(dataList, position);
        // The position + 1 lookup is made even on the last tab, relying on the helper to supply
        // data for an index beyond dataList.
        PositionData next = FragmentContainerHelper.getImitativePositionData(dataList, position + 1);
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        // Mode 0 example: tab left=100, right=200, xOffset=10 gives edges 110 to 190.
        switch (mode) {
            case 0:
                leftX = current.left + xOffset;
                nextLeftX = next.left + xOffset;
                rightX = current.right - xOffset;
                nextRightX = next.right - xOffset;
                break;

            // Mode 2 centres a lineWidth bar in the tab box: left=100, width=100, lineWidth=32
            // gives 134 to 166.
            case 2:
                leftX = current.left + ((current.width() - lineWidth) / 2.0f);
                nextLeftX = next.left + ((next.width() - lineWidth) / 2.0f);
                rightX = current.left + ((current.width() + lineWidth) / 2.0f);
                nextRightX = next.left + ((next.width() + lineWidth) / 2.0f);
                break;

            // Same inset as mode 0, but measured from the tab's content bounds rather than its
            // full box.
            case 1:
                leftX = current.contentLeft + xOffset;
                nextLeftX = next.contentLeft + xOffset;
                rightX = current.contentRight - xOffset;
                nextRightX = next.contentRight - xOffset;
                break;

            // Mode 3, and any other value written straight to the public field, centres lineWidth
            // on horizontalCenter().
            default:
                leftX = current.horizontalCenter() - (lineWidth / 2.0f);
                nextLeftX = next.horizontalCenter() - (lineWidth / 2.0f);
                rightX = current.horizontalCenter() + (lineWidth / 2.0f);
                nextRightX = next.horizontalCenter() + (lineWidth / 2.0f);
                break;
        }
        // 实现指示器移动效果
        indicatorRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        // Each edge moves by its own interpolated fraction; with linear interpolators and
        // positionOffset 0.5, a left edge going from 134 to 334 lands at 234.
        indicatorRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        // The bar sits yOffset above the bottom edge: height 48, lineHeight 3, yOffset 0 gives top
        // 45 and bottom 48.
        indicatorRect.top = getHeight() - lineHeight - yOffset;
        indicatorRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPositionDataProvided(List<PositionData> dataList) {
        // Only the reference is stored and nothing is redrawn here; the bar moves at the next
        // onPageScrolled.
        this.dataList = dataList;
    }

    public void setCornerRadii(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        float[] radii = {leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
        // RoundRectShape takes an x and y radius per corner, clockwise from top-left, which is why
        // each value appears twice.
        shapeDrawable.setShape(new RoundRectShape(radii, null, null));
    }

    /**
     * 获取Y方向的偏移量，用于向上偏移指示器
     *
     * @return Y方向偏移量（像素值）
     */
    public float getYOffset() {
        return yOffset;
    }

    /**
     * 获取X方向的偏移量，指示器两端各向内收缩该值
     *
     * @return X方向偏移量（像素值）
     */
    public float getXOffset() {
        return xOffset;
    }

    /**
     * 获取线条的高度
     *
     * @return 线条高度（像素值）
     */
    public float getLineHeight() {
        return lineHeight;
    }

    /**
     * 获取线条的宽度
     *
     * @return 线条宽度（像素值）
     */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * 获取指示器的模式
     *
     * @return 指示器模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取用于绘制的画笔对象
     *
     * @return 画笔对象
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * 获取起始插值器，用于控制指示器左边缘的移动
     *
     * @return 起始插值器
     */
    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    /**
     * 获取结束插值器，用于控制指示器右边缘的移动
     *
     * @return 结束插值器
     */
    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds truncate the float rectangle to whole pixels.
        shapeDrawable.setBounds((int) (indicatorRect.left), (int) indicatorRect.top, (int) indicatorRect.right, (int) indicatorRect.bottom);
        shapeDrawable.draw(canvas);
    }

    public void setColorInt(int color) {
        paint.setColor(color);
    }

    public void setColorRes(int colorRes) {
        // The resource is resolved against this view's context at call time, so a later theme
        // change does not update the stored colour.
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * 设置Y方向的偏移量，用于向上偏移指示器
     *
     * @param yOffset Y方向偏移量，正值向上，负值向下，单位为像素
     */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * 设置结束插值器，用于控制指示器右边缘的移动
     *
     * @param endInterpolator 结束插值器，可以是线性、加速、减速等插值器
     */
    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        // A null interpolator falls back to linear so onPageScrolled can always call
        // getInterpolation.
        if (endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }
    }

    /**
     * 设置线条的高度
     *
     * @param lineHeight 线条高度，单位为像素
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * 设置线条的宽度
     *
     * @param lineWidth 线条宽度，单位为像素
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * 设置指示器的模式
     *
     * @param mode 指示器模式，可选值为：0、1、2、3
     */
    public void setMode(int mode) {
        // Any value outside 0 to 3 throws and leaves the previous mode in place.
        if (mode != 2 && mode != 0 && mode != 1 && mode != 3) {
            throw new IllegalArgumentException("mode " + mode
                    + " not supported.");
        }
        this.mode = mode;
    }

    public void setRoundRadius(float roundRadius) {
        // Same eight-entry layout as setCornerRadii with one radius for every corner; it replaces
        // any earlier per-corner shape.
        float[] radii = new float[8];
        Arrays.fill(radii, roundRadius);
        shapeDrawable.setShape(new RoundRectShape(radii, null, null));
    }

    /**
     * 设置起始插值器，用于控制指示器左边缘的移动
     *
     * @param startInterpolator 起始插值器，可以是线性、加速、减速等插值器
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        // A null interpolator falls back to linear, as in setEndInterpolator.
        if (startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    /**
     * 设置X方向的偏移量，指示器两端各向内收缩该值
     *
     * @param xOffset X方向偏移量，正值向内收缩，单位为像素
     */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }
}

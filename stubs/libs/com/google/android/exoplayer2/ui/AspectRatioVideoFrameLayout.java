// Stand-in for the ExoPlayer fork's AspectRatioVideoFrameLayout (not served by Maven): a FrameLayout that sizes itself to a video's aspect ratio in one of five resize modes, shifts its children by given offsets, and reports long presses.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AspectRatioVideoFrameLayout extends FrameLayout {
    /** Fits inside the space given, keeping the ratio. */
    public static final int RESIZE_MODE_FIT = 0;
    /** Keeps the width given and sets the height from the ratio. */
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    /** Keeps the height given and sets the width from the ratio. */
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    /** Takes the space given, ignoring the ratio. */
    public static final int RESIZE_MODE_FILL = 3;
    /** Covers the space given, keeping the ratio. */
    public static final int RESIZE_MODE_ZOOM = 4;

    private float aspectRatio;
    private int resizeMode = RESIZE_MODE_FIT;
    private LongPressGesture longPressGesture;
    private int offsetX;
    private int offsetY;

    public AspectRatioVideoFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioVideoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioVideoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Width over height; zero or less keeps the space given. */
    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    /** Shifts the children by x and y from where the frame lays them out. */
    public void setOffsets(int x, int y) {
        if (offsetX != x || offsetY != y) {
            offsetX = x;
            offsetY = y;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(offsetX);
            getChildAt(i).offsetTopAndBottom(offsetY);
        }
    }

    public void setOnLongPressListener(LongPressGesture.LongPressListener listener) {
        if (listener == null) {
            longPressGesture = null;
            setOnLongClickListener(null);
            setLongClickable(false);
        } else {
            longPressGesture = new LongPressGesture(this, listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (longPressGesture != null) {
            longPressGesture.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0 || resizeMode == RESIZE_MODE_FILL) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewRatio = height == 0 ? Float.MAX_VALUE : (float) width / height;
        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                height = (int) (width / aspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * aspectRatio);
                break;
            case RESIZE_MODE_ZOOM:
                if (aspectRatio > viewRatio) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                break;
            default:
                if (aspectRatio > viewRatio) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

/*
 * Hosts one content child laid out just below its own bottom edge and reveals it by scrolling,
 * tinting the background by how much is shown. dispatchTouchEvent picks a drag axis per gesture
 * and leaves moves to nested views under the finger while they can still scroll that way; drags
 * then flow through onTouchEvent into scrollTo, which clamps the offset and sets the tint. On
 * release a fast downward or rightward fling dismisses, and slower releases settle open or closed
 * through the OverScroller that computeScroll pumps. While animating is set, dispatch swallows
 * every event.
 */
package com.garnenix.us.maga.ui.sheet;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import unnamed.SheetListener;

public class MMSheetLayout  extends FrameLayout {

    /**
     * Duration in milliseconds of settle and close scrolls; it is static, so every instance shares
     * it.
     */
    public static int ANIMATION_DURATION = 300;

    public final OverScroller scroller;
    public final int touchSlop;

    /**
     * The enable flags gate the velocity tracker and the scrolling in onTouchEvent, not the choice
     * of drag axis in dispatch.
     */
    public boolean horizontalEnabled = false;
    public boolean verticalEnabled = true;
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Content height, reset on each layout; a scrollY equal to it means the sheet is fully open.
     */
    public int maxHeight;
    public View contentView;
    public float downX;
    public float downY;
    /**
     * Background at full reveal; scrollTo blends toward it starting from transparent (0).
     */
    public int dimColor = Color.parseColor("#80000000");
    public LayoutStatus status = LayoutStatus.Dismiss;
    public VelocityTracker velocityTracker;
    public boolean horizontalDragging = true;
    public boolean verticalDragging = true;

    // 横向或者纵向有子view滚动，本次手势就没有滑动了
    public boolean horizontalBlocked = false;
    public boolean verticalBlocked = false;

    /**
     * Raw screen coordinates of the last point a move was taken from; isTouchInside hit-tests
     * against them.
     */
    public float lastX;
    public float lastY;
    /**
     * True when the last scrollTo raised scrollY; settleVertical uses it to pick its threshold.
     */
    public boolean scrollingDown;
    public boolean animating;
    /**
     * When set, dispatch and intercept fall straight through to FrameLayout; onInterceptTouchEvent
     * clears it on UP or CANCEL, so it lasts one gesture.
     */
    public boolean passThrough;

    public MMSheetLayout(Context context) {
        this(context, null);
    }

    public MMSheetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MMSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While a settle or dismiss runs, every event is consumed without reaching children; a new
        // ACTION_DOWN during a dismiss ends that state so the next gesture is handled, though this
        // down is still swallowed.
        if (animating) {
            if ((status == LayoutStatus.Dismiss || status == LayoutStatus.Dismissing) && ev.getAction() == MotionEvent.ACTION_DOWN) {
                status = LayoutStatus.Dismiss;
                animating = false;
            }
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {

        }

        if (passThrough) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                horizontalDragging = false;
                verticalDragging = false;
                horizontalBlocked = false;
                verticalBlocked = false;
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                downX = lastX;
                downY = lastY;
                if (horizontalEnabled || verticalEnabled) {
                    velocityTracker = VelocityTracker.obtain();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (ev.getRawX() - lastX);
                int dy = (int) (ev.getRawY() - lastY);

                // Once an axis is chosen, a move goes to a child that can still scroll that way:
                // horizontally only at scrollX 0, and vertically only once scrollY reaches
                // maxHeight. Such moves skip onTouchEvent.
                if (horizontalDragging || verticalDragging) {
                    if (horizontalDragging && dx != 0 && canChildScrollHorizontally(this, dx)
                            && getScrollX() == 0) {
                        //横向可以滑动
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        return super.dispatchTouchEvent(ev);
                    }
                    if (verticalDragging && dy != 0 && canChildScrollVertically(this, dy)
                            && getScrollY() >= maxHeight) {
                        // 纵向可以滑动
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        return super.dispatchTouchEvent(ev);
                    }
                } else {
                    // With no axis yet, the axis whose travel since the last point passes
                    // touchSlop and beats the other wins; for example 20 px right and 5 px down
                    // with a slop of 8 picks horizontal.
                    if (Math.abs(ev.getRawX() - lastX) > touchSlop
                            && Math.abs(ev.getRawX() - lastX) > Math.abs(ev.getRawY() - lastY)) {
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        // A child able to scroll that way keeps the move and no drag starts; lastX
                        // was already advanced, so the next move must pass the slop again.
                        if (dx != 0 && canChildScrollHorizontally(this, dx)) {
                            return super.dispatchTouchEvent(ev);
                        }
                        horizontalDragging = true;
                        if (canChildScrollVertically(this, dy)) {
                            horizontalBlocked = true;
                        }
                    } else if (Math.abs(ev.getRawY() - lastY) > touchSlop
                            && Math.abs(ev.getRawY() - lastY) > Math.abs(ev.getRawX() - lastX)) {
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        if (dy != 0 && canChildScrollVertically(this, dy)) {
                            return super.dispatchTouchEvent(ev);
                        }
                        verticalDragging = true;
                        if (canChildScrollHorizontally(this, dx)) {
                            verticalBlocked = true;
                        }
                    }
                }
                break;
            default:
        }
        // Drag handling runs through onTouchEvent directly, and super still dispatches the event
        // afterwards, where onInterceptTouchEvent can claim the gesture.
        if ((horizontalDragging || verticalDragging) && !horizontalBlocked && !verticalBlocked) {
            onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (passThrough) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                passThrough = false;
            }
            return super.onInterceptTouchEvent(event);
        } else {
            // Once a drag axis is chosen the layout intercepts, which takes the rest of the
            // gesture away from the child.
            return horizontalDragging || verticalDragging;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release outside the content's visible area, with total travel under the touch
                // slop, counts as a tap on the dimmed area and calls performClick.
                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);
                boolean touchInside = isInside(event.getRawX(), event.getRawY(), rect);
                if (!touchInside) {
                    float distance = (float) Math.sqrt(Math.pow(event.getRawX() - downX, 2) + Math.pow(event.getRawY() - downY, 2));
                    if (distance < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        performClick();
                    }
                }

                if (verticalEnabled && velocityTracker != null && verticalDragging) {
                    // Velocity comes from the last move's computeCurrentVelocity(1000), in pixels
                    // per second; above 1500 downward the sheet dismisses, otherwise it settles,
                    // and break skips the horizontal branch.
                    if (velocityTracker.getYVelocity() > 1500) {
                        dismiss();
                    } else {
                        settleVertical();
                    }
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                }

                if (horizontalEnabled && velocityTracker != null && horizontalDragging) {
                    if (velocityTracker.getXVelocity() > 1500) {
                        dismiss();
                    } else {
                        settleHorizontal();
                    }
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDragging) {
                    if (horizontalEnabled && velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);
                        int dx = (int) (event.getRawX() - lastX);
                        // Returning without moving lastX lets sub-pixel moves add up until they
                        // reach a whole pixel.
                        if (dx == 0) {
                            return true;
                        }
                        // A rightward finger lowers scrollX toward -width, pushing the content
                        // right.
                        scrollTo(getScrollX() - dx, getScrollY());
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                } else if (verticalDragging) {
                    if (verticalEnabled && velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);
                        int dy = (int) (event.getRawY() - lastY);
                        // A downward finger lowers scrollY, closing the sheet; the fractional part
                        // of dy is dropped because lastY moves anyway.
                        scrollTo(getScrollX(), getScrollY() - dy);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                }
                break;
        }
        return true;
    }

    public void computeScroll() {
        // Each frame applies the scroller position through scrollTo, so clamping and tinting also
        // apply to animations, and invalidate asks for the next frame until the scroll ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only contentView is laid out, with its top at this view's bottom: at scrollY 0 it is
        // hidden below, and at scrollY maxHeight its bottom meets this view's bottom. A child must
        // have been added first.
        maxHeight = contentView.getMeasuredHeight();
        contentView.layout(l, getMeasuredHeight(), l + contentView.getMeasuredWidth(), maxHeight + getMeasuredHeight());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void scrollTo(int x, int y) {
        // Animated scrolls during Showing or Dismissing with no drag axis are treated as vertical.
        if (!horizontalDragging && !verticalDragging && (status == LayoutStatus.Dismissing || status == LayoutStatus.Showing)) {
            verticalDragging = true;
        }
        float percent = -1;
        if (verticalDragging) {
            if (y > maxHeight) {
                y = maxHeight;
            }
            if (y < 0) {
                y = 0;
            }
            // For example, maxHeight 800 and y 200 give 0.25, a tint a quarter of the way to
            // dimColor.
            percent = y * 1.0f / maxHeight;
            if (y > getScrollY()) {
                scrollingDown = true;
            } else if (y < getScrollY()) {
                scrollingDown = false;
            }
        } else if (horizontalDragging) {
            if (x < -getWidth()) {
                x = -getWidth();
            }
            if (x > 0) {
                x = 0;
            }
            // x is kept in [-width, 0]; width 1000 and x -250 give 0.75, so the tint fades as the
            // content slides right.
            percent = 1 - Math.abs(x) * 1.0f / getWidth();
        }
        // Reaching the closed end, or the open end outside a dismiss, ends the animation and
        // re-enables touch.
        if (percent == 0 || (percent == 1 && status != LayoutStatus.Dismissing)) {
            animating = false;
        }

        // With no axis set, the call does nothing at all, not even the scroll.
        if (percent == -1) {
            return;
        }
        int color = (int) argbEvaluator.evaluate(percent, 0, dimColor);
        setBackgroundColor(color);
        super.scrollTo(x, y);
    }

    // 滑动超过1/3 就dismiss 否则就再打开
    public final void settleVertical() {
        if (verticalDragging) {
            // After a closing move the sheet must stay over two thirds open to reopen: maxHeight
            // 900 gives a threshold of 300 after an opening move and 600 after a closing one, so
            // scrollY 400 reopens in the first case and closes in the second.
            int max = scrollingDown ? maxHeight : maxHeight * 2;
            int flag = max / 3;
            animating = true;
            int offset = getScrollY() > flag ? maxHeight - getScrollY() : 0 - getScrollY();
            scroller.startScroll(getScrollX(), getScrollY(), 0, offset, ANIMATION_DURATION);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Past a third of the width the content slides out to -width, otherwise it slides back to 0.
     * With width 900, scrollX -400 gives offset 500 and a move to -900, while -200 gives offset
     * -200 and a move to 0.
     */
    public final void settleHorizontal() {
        if (horizontalDragging) {

            int flag = getWidth() / 3;
            animating = true;
            int offset = Math.abs(getScrollX()) > flag ? getWidth() + getScrollX() : 0 + getScrollX();
            scroller.startScroll(getScrollX(), getScrollY(), -offset, 0, ANIMATION_DURATION);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isInside(float x, float y, Rect rect) {
        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    public final boolean isTransitioning() {
        return status == LayoutStatus.Showing || status == LayoutStatus.Dismissing;
    }

    public void setZYSheetListener(SheetListener zySheetListener) {
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollingDown = false;
        this.setTranslationY(0);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        contentView = child;
    }

    public void setDimColor(int dimColor) {
        this.dimColor = dimColor;
    }

    /**
     * Searches views under the last touch point, topmost children first, for one that can scroll
     * against the finger; dy is negated because a finger moving down (dy > 0) scrolls content
     * toward its top. Zero dy never counts.
     */
    public boolean canChildScrollVertically(View v, int dy) {
        if (dy == 0) {
            return false;
        }
        if (v == this || isTouchInside(v)) {
            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    View child = viewGroup.getChildAt(i);
                    if (child.canScrollVertically(-dy) && isTouchInside(child)) {
                        return true;
                    }
                    if (canChildScrollVertically(child, dy)) {
                        return true;
                    }
                }
            }
            return v.canScrollVertically(-dy);
        } else {
            return false;
        }
    }

    /**
     * Horizontal counterpart of canChildScrollVertically, with dx negated the same way.
     */
    public boolean canChildScrollHorizontally(View v, int dx) {
        if (v == this || isTouchInside(v)) {
            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    View child = viewGroup.getChildAt(i);
                    if (child.canScrollHorizontally(-dx) && isTouchInside(child)) {
                        return true;
                    }
                    if (canChildScrollHorizontally(child, dx)) {
                        return true;
                    }
                }
            }
            return v.canScrollHorizontally(-dx);
        } else {
            return false;
        }
    }

    /**
     * Hit test of lastX/lastY against the view's on-screen bounds, edges included.
     */
    public final boolean isTouchInside(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return !(lastX < x || lastX > x + v.getWidth() || lastY < y || lastY > y + v.getHeight());
    }

    /**
     * Posted, so the scroll starts on a later main-thread pass; offset is relative to scrollY at
     * that time.
     */
    public void closeVertically(final int offset) {
        post(new Runnable() {
            @Override
            public void run() {
                scroller.startScroll(getScrollX(), getScrollY(), 0, offset, ANIMATION_DURATION);
                ViewCompat.postInvalidateOnAnimation(MMSheetLayout.this);
            }
        });
    }

    public void closeHorizontally(final int currentOffset) {
        post(new Runnable() {
            @Override
            public void run() {
                // Aims at -width when scrollX still equals currentOffset: from -200 with width 900
                // the offset is -700.
                int offset = -getWidth() - currentOffset;
                scroller.startScroll(getScrollX(), getScrollY(), offset, 0, ANIMATION_DURATION);
                ViewCompat.postInvalidateOnAnimation(MMSheetLayout.this);
            }
        });
    }

    /**
     * Marks Dismissing, locks input through animating and defaults to the vertical axis; the
     * posted runnable aborts any running settle so the close starts from the current position, and
     * -scrollY carries the sheet to 0.
     */
    public void dismiss() {
        status = LayoutStatus.Dismissing;
        animating = true;
        if (!horizontalDragging && !verticalDragging) {
            verticalDragging = true;
        }
        if (verticalDragging) {
            post(new Runnable() {
                @Override
                public void run() {
                    scroller.abortAnimation();
                    closeVertically(-(getScrollY()));
                }
            });
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                scroller.abortAnimation();
                closeHorizontally(getScrollX());
            }
        });
    }
}

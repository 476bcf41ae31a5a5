// Stand-in for SwipeBackHelper's DragZoomLayout (not served by Maven): a ZoomLayout whose content follows a vertical drag and, let go far enough, zooms back out to its thumbnail.
package com.jude.swipbackhelper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DragZoomLayout extends ZoomLayout {

    /** Told when a drag starts ({@link #b()}) and when a drag ends with the content back in place ({@link #a()}). */
    public interface a {
        void a();

        void b();
    }

    private a draggedListener;
    private boolean dragEnable;
    private float dismissPercent = 0.3f;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public DragZoomLayout(Context context) {
        this(context, null);
    }

    public DragZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Screen density, for turning pixels into dp. */
    public static float x(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public void setOnDraggedListener(a listener) {
        draggedListener = listener;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    /** Share of the height that a drag must pass for the content to close when let go. */
    public void setUpDismissPercent(float percent) {
        dismissPercent = percent;
    }

    private boolean canDrag() {
        return dragEnable && contentView != null && status == Status.STATE_NORMAL && !inTransition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && !contentView.canScrollVertically(dy > 0 ? -1 : 1)) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                follow(ev.getX() - downX, ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(contentView.getTranslationY()) > getHeight() * dismissPercent) {
                    dismiss();
                } else {
                    restore();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (draggedListener != null) {
            draggedListener.b();
        }
    }

    /** Moves the content with the finger, shrinking it and fading the background as it goes further. */
    private void follow(float dx, float dy) {
        float progress = Math.min(1f, Math.abs(dy) / Math.max(1, getHeight()));
        float scale = 1f - progress * 0.5f;
        contentView.setTranslationX(dx);
        contentView.setTranslationY(dy);
        contentView.setScaleX(scale);
        contentView.setScaleY(scale);
        setBackgroundAlpha((int) (255 * (1f - progress)));
    }

    private void restore() {
        final float startX = contentView.getTranslationX();
        final float startY = contentView.getTranslationY();
        final float startScale = contentView.getScaleX();
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            contentView.setTranslationX(startX * f);
            contentView.setTranslationY(startY * f);
            float scale = 1f - (1f - startScale) * f;
            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
            setBackgroundAlpha((int) (255 * (1f - Math.min(1f, Math.abs(startY * f) / Math.max(1, getHeight())))));
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (draggedListener != null) {
                    draggedListener.a();
                }
            }
        });
        animator.start();
    }

    /** Hands the dragged position to the zoom-out, which carries the content from there to its thumbnail. */
    private void dismiss() {
        float tx = contentView.getTranslationX();
        float ty = contentView.getTranslationY();
        float scale = contentView.getScaleX();
        int alpha = (int) (255 * (1f - Math.min(1f, Math.abs(ty) / Math.max(1, getHeight()))));
        contentView.setTranslationX(0f);
        contentView.setTranslationY(0f);
        contentView.setScaleX(1f);
        contentView.setScaleY(1f);
        initStates();
        if (baseState == null) {
            return;
        }
        setCurrentTransform(baseState.left + tx, baseState.top + ty, (int) baseState.width, (int) baseState.height,
                alpha, baseState.scale * scale);
    }
}

// Stand-in for SwipeBackHelper's SwipeBackPage (not served by Maven): wraps the activity's content in a layout that follows a drag from the left edge and finishes the activity when dragged past a third of its width.
package com.jude.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackPage {
    private final Activity activity;
    private SwipeBackLayout layout;
    private boolean enable;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        if (enable && layout == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (decor.getChildCount() > 0) {
                View content = decor.getChildAt(0);
                decor.removeView(content);
                layout = new SwipeBackLayout(activity, content);
                decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return this;
    }

    private final class SwipeBackLayout extends FrameLayout {
        private final View content;
        private final int edgeSize;
        private final int touchSlop;
        private float downX;
        private boolean fromEdge;
        private boolean dragging;

        SwipeBackLayout(Activity activity, View content) {
            super(activity);
            this.content = content;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    fromEdge = downX <= edgeSize;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (fromEdge && ev.getX() - downX > touchSlop) {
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
            if (!enable) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    fromEdge = downX <= edgeSize;
                    return fromEdge;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && fromEdge && ev.getX() - downX > touchSlop) {
                        startDrag();
                    }
                    if (dragging) {
                        content.setTranslationX(Math.max(0f, ev.getX() - downX));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        // Only the distance dragged decides the outcome here: the page closes past
                        // a third of the width and springs back otherwise. The library's layout is
                        // built on ViewDragHelper, so it also closes on a rightward fling whatever
                        // the distance.
                        settle(content.getTranslationX() > getWidth() / 3f);
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void startDrag() {
            dragging = true;
            c.b(activity, null);
        }

        private void settle(final boolean close) {
            ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), close ? getWidth() : 0f);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> content.setTranslationX((float) animation.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (close) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } else {
                        c.a(activity);
                    }
                }
            });
            animator.start();
        }
    }
}

/*
 * Animates a content view between a thumbnail rectangle and a full-layout placement by drawing it
 * through a translated, clipped and scaled canvas while a transition status is set. zoomIn and
 * zoomOut only set the status and pendingAnimation and invalidate. The next dispatchDraw builds
 * the thumb and screen states through initStates, draws contentView at currentState and then
 * starts a ValueAnimator. Each frame of that animator writes into currentState and redraws. When
 * it ends, the listener is notified, the status and background alpha are settled and inTransition
 * is cleared, which lets the next zoom call through.
 */
package com.jude.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.tencent.mars.xlog.Log;
import com.xunzhijishu.ciyuanmao.R;

import unnamed.DebugLogUtil;

public abstract class ZoomLayout extends FrameLayout {

    /**
     * 动画当前状态
     */
    public Status status = Status.STATE_NORMAL;
    /**
     * View 当前动画状态信息
     */
    public TransformState currentState;
    /**
     * 平铺展开时的属性
     */
    public TransformState screenState;
    /**
     * 恢复收缩时的属性
     */
    public TransformState thumbState;
    /**
     * 图片的基准宽高，默认为均与屏幕一致
     */
    public TransformState baseState;

    /**
     * The start or end rectangle of the zoom, in the coordinates the canvas is translated to. An
     * all-zero rect makes startTransformAnimation finish without animating.
     */
    public Rect thumbRect;
    public View contentView;

    /**
     * screenWidth is the shorter display side and screenHeight the longer side minus
     * screenOffsetY. Together they are the untransformed size the drawing math assumes contentView
     * has.
     */
    public int screenWidth, screenHeight, screenOffsetY;
    /**
     * Reused every frame; setScale in dispatchDraw replaces whatever the matrix held before.
     */
    public final Matrix matrix = new Matrix();
    public TransformListener transformListener;

    public ValueAnimator animator;
    /**
     * Set by zoomIn/zoomOut and consumed on the next transition draw, so the animation starts only
     * after the states have been built from a laid-out size.
     */
    public boolean pendingAnimation;
    /**
     * Compared against the thumb's width/height ratio in initStates to pick the scale formula; it
     * stays 0 unless set.
     */
    public float widthAndHeightRatio;
    /**
     * While true, zoomIn and zoomOut return at once, so transitions cannot overlap.
     */
    public boolean inTransition;
    public boolean ignoreClick;

    public enum Status {
        STATE_NORMAL,
        STATE_IN,   // 触发放大
        STATE_OUT;  // 触发缩小
        /**
         * Builds a new array on each call, with the constants in declaration order.
         */
        public static Status[] getAll() {
            return new Status[]{
                    STATE_NORMAL,
                    STATE_IN,
                    STATE_OUT
            };
        }
    }

    public interface TransformListener {
        void onTransformStart(Status state);

        void onTransformEnd(Status state);
    }

    public ZoomLayout(Context context) {
        this(context,null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static TransformListener getTransformListener(ZoomLayout layout) {
        return layout.transformListener;
    }

    public static void setInTransition(ZoomLayout videoTextureView, boolean inTransition) {
        videoTextureView.inTransition = inTransition;
    }

    /**
     * @return px
     */
    public static int getScreenMaxSide(Context context, int subHeight) {
        // Takes the larger display side regardless of orientation, then subtracts subHeight; for
        // example, 1080x2340 with subHeight 80 gives 2260.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return Math.max(dm.widthPixels, dm.heightPixels) - subHeight;
    }

    /**
     * @return px
     */
    public static int getScreenMinSide(Context context) {
        // Shorter display side, for example 1080 on a 1080x2340 display.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Only during a transition does the layout draw contentView itself; in the normal state
        // children draw as usual.
        if (status == Status.STATE_OUT || status == Status.STATE_IN) {
            // The states can still be null because initStates returns early while the view has
            // zero size.
            if (thumbState == null || screenState == null || currentState == null) {
                initStates();
            }

            // Without a current state there is nothing to transform, so the children are drawn
            // normally.
            if (currentState == null) {
                super.dispatchDraw(canvas);
                return;
            }

            // The backdrop alpha follows the animated alpha, so it fades together with the zoom.
            setBackgroundAlpha(currentState.alpha);

            // The save count is recorded so that restoreToCount undoes the translate, clip and
            // concat below in one step.
            int clipCount = canvas.getSaveCount();
            //计算rate
            float ratio = currentState.scale;
            //设置rate
            matrix.setScale(ratio, ratio);
            //得到当前的X轴偏移
            float tranX = -(screenWidth * ratio - currentState.width) / 2;
            //得到当前的Y轴偏移
            float tranY = -(screenHeight * ratio - currentState.height) / 2;
            //设置当前偏移
            matrix.postTranslate(tranX, tranY);
            //展示图片的布局属性
            canvas.translate(currentState.left, currentState.top);
            //得到当前的绘制区域
            canvas.clipRect(0, 0, currentState.width, currentState.height);
            // The matrix shrinks the screen-sized content and shifts it so it is centered in the
            // currentState box. For example, screenWidth 1080, scale 0.5 and width 300 give tranX
            // = -(540-300)/2 = -120.
            canvas.concat(matrix);
            if (contentView != null) {
                contentView.draw(canvas);
            }
            canvas.restoreToCount(clipCount);

            // The animation is started from inside draw, once the states exist;
            // startTransformAnimation clears the flag so it starts once.
            if (pendingAnimation) {
                DebugLogUtil.log("VideoDrag", "dispatchDraw: " + status + "    开始动画");
                Log.d("VideoDrag", "dispatchDraw: " + status + "    开始动画");
                startTransformAnimation();
            }

        } else {
            // Exceptions from normal child drawing are printed and swallowed.
            try {
                super.dispatchDraw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a non-zero view size so that initStates can fill baseState. Width and height come from
     * baseState; the other values come from the arguments. Both current and screen states get this
     * placement, then zoomOut animates from it to the thumb.
     */
    public void setCurrentTransform(float left, float top, int width, int height, int alpha, float scale) {
        if (baseState == null) {
            initStates();
        }
        TransformState state = baseState.clone();
        state.left = left;
        state.top = top;
        state.alpha = alpha;
        state.scale = scale;
        // Separate clones keep the animator's in-place writes to currentState from changing
        // screenState, which is the start value of the shrink.
        currentState = state.clone();
        screenState = state.clone();
        zoomOut();
    }

    /**
     * 设置是否忽略点击
     *
     * @param ignoreClick true 忽略 ； false 不忽略
     * */
    public void setIgnoreClick(boolean ignoreClick) {
        this.ignoreClick = ignoreClick;
    }

    public final void initStates() {

        // Runs only while some state is missing; once all three exist, later size changes do not
        // rebuild them.
        if (thumbState == null || screenState == null || currentState == null) {
            // Zero size means the view is not laid out yet; the states stay null and dispatchDraw
            // falls back to normal drawing.
            if (getWidth() == 0 || getHeight() == 0) return;
            screenWidth = getScreenMinSide(getContext());
            screenHeight = getScreenMaxSide(getContext(), screenOffsetY);

            float scale;

            thumbState = new TransformState();
            // The thumb end is fully transparent, so the backdrop fades to nothing there.
            thumbState.alpha = 0;

            // A null thumbRect becomes an all-zero rect, which startTransformAnimation treats as
            // having no source.
            if (thumbRect == null) {
                thumbRect = new Rect();
            }

            thumbState.left = thumbRect.left;
            thumbState.top = thumbRect.top;
            thumbState.width = thumbRect.width();
            thumbState.height = thumbRect.height();

            // The two branches depend on whether the thumb is wider than the ratio. With screen
            // 1080x2260 and ratio 1.0, a 300x200 thumb (1.5 >= 1) gives max(300/1080, 300/2260) ≈
            // 0.278. A 200x300 thumb takes the else branch and gives max(300/1080, 300/2260) ≈
            // 0.278.
            if (((float) thumbRect.width() / (float) thumbRect.height()) >= widthAndHeightRatio) {
                scale = Math.max((float) thumbRect.width() / (float) screenWidth, (widthAndHeightRatio > 0.4f ? ((float) thumbRect.width() / widthAndHeightRatio) : thumbRect.height()) / (float) screenHeight);
            } else {
                scale = Math.max((thumbRect.height() * widthAndHeightRatio) / (float) screenWidth, (float) thumbRect.height() / (float) screenHeight);
            }

            thumbState.scale = scale;

            screenState = new TransformState();
            // The smaller rate fits screen-sized content inside the layout on both axes. For
            // example, a 1080x2000 layout against 1080x2260 gives rates 1.0 and about 0.885, so w
            // is about 955, h about 2000 and left about 62.5.
            float rateWidth = (float) getWidth() / (float) screenWidth;
            float rateHeight = (float) getHeight() / (float) screenHeight;
            screenState.scale = Math.min(rateWidth, rateHeight);
            screenState.alpha = 255;

            //这里的特殊两行代码控制基于中心的偏移量
            int w = (int) (screenWidth * screenState.scale);
            int h = (int) (screenHeight * screenState.scale);
            screenState.left = (getWidth() - w) / 2f;
            // isTopAligned returns true, so the screen state always sits at top 0.
            screenState.top = isTopAligned(this) ? 0 : (getHeight() - h) / 2f;

            screenState.width = w;
            screenState.height = h;

            // currentState starts at whichever end the pending status animates from.
            if (status == Status.STATE_IN) {
                currentState = thumbState.clone();
            } else if (status == Status.STATE_OUT) {
                currentState = screenState.clone();
            }
            //以屏幕为基准
            baseState = screenState;
        }

    }

    /**
     * The visibility value is read and discarded; the result is always true.
     */
    public final boolean isTopAligned(View view) {
        view.getSystemUiVisibility();
        return true;
    }

    /**
     * A click on the content starts the shrink unless clicks are ignored.
     */
    public final void onContentClick(View view) {
        if (ignoreClick) {
            return;
        }

        zoomOut();
    }

    /**
     * The keys and casts must match the holders built in startTransformAnimation: alpha is an int
     * holder, the rest are floats.
     */
    public final void applyAnimatedValues(ValueAnimator animation) {
        currentState.alpha = (int) animation.getAnimatedValue("animAlpha");
        currentState.scale = (float) animation.getAnimatedValue("animScale");
        currentState.left = (float) animation.getAnimatedValue("animLeft");
        currentState.top = (float) animation.getAnimatedValue("animTop");
        currentState.width = (float) animation.getAnimatedValue("animWidth");
        currentState.height = (float) animation.getAnimatedValue("animHeight");
        invalidate();
    }

    public final void startTransformAnimation() {
        // Cleared first so that the redraws this method triggers do not start it again.
        pendingAnimation = false;
        if (currentState == null) {
            inTransition = false;
            return;
        }

        //允许放大时没有图片源
        if (thumbRect != null && thumbRect.left == 0 && thumbRect.top == 0 && thumbRect.right == 0 && thumbRect.bottom == 0) {

            // With an all-zero thumbRect there is no target, so the end is reported at once. A
            // zoom-in becomes STATE_NORMAL, while a zoom-out keeps STATE_OUT and the view is not
            // hidden here.
            if (transformListener != null) {
                transformListener.onTransformEnd(status);
                if (status == Status.STATE_IN) {
                    setBackgroundAlpha(255);
                }
            }
            if (status == Status.STATE_IN) {
                status = Status.STATE_NORMAL;
            }
            inTransition = false;

            return;
        }

        animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        PropertyValuesHolder[] values = null;
        // A zoom-in runs thumb to screen and a zoom-out runs screen to thumb; both take 250 ms
        // with an ease-in-out curve.
        if (status == Status.STATE_IN) {
            values = new PropertyValuesHolder[]{
                    PropertyValuesHolder.ofFloat("animScale", thumbState.scale, screenState.scale),
                    PropertyValuesHolder.ofInt("animAlpha", thumbState.alpha, screenState.alpha),
                    PropertyValuesHolder.ofFloat("animLeft", thumbState.left, screenState.left),
                    PropertyValuesHolder.ofFloat("animTop", thumbState.top, screenState.top),
                    PropertyValuesHolder.ofFloat("animWidth", thumbState.width, screenState.width),
                    PropertyValuesHolder.ofFloat("animHeight", thumbState.height, screenState.height),
            };
            animator.setDuration(250);

            animator.setValues(values);
        } else if (status == Status.STATE_OUT) {
            values = new PropertyValuesHolder[]{
                    PropertyValuesHolder.ofFloat("animScale", screenState.scale, thumbState.scale),
                    PropertyValuesHolder.ofInt("animAlpha", screenState.alpha, thumbState.alpha),
                    PropertyValuesHolder.ofFloat("animLeft", screenState.left, thumbState.left),
                    PropertyValuesHolder.ofFloat("animTop", screenState.top, thumbState.top),
                    PropertyValuesHolder.ofFloat("animWidth", screenState.width, thumbState.width),
                    PropertyValuesHolder.ofFloat("animHeight", screenState.height, thumbState.height),
            };

            animator.setDuration(250);

            animator.setValues(values);

        }

        // Each frame copies the animated values into currentState and invalidates, which redraws
        // through dispatchDraw.
        animator.addUpdateListener(animation -> applyAnimatedValues(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // If the image tag is present, it and the long-click listener are removed before
                // the listener's start callback.
                if (getTag(R.id.item_image_key) != null) {
                    setTag(R.id.item_image_key, null);
                    setOnLongClickListener(null);
                }
                if (getTransformListener(ZoomLayout.this) != null) {
                    getTransformListener(ZoomLayout.this).onTransformStart(status);
                }
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden only when a listener exists and the status is STATE_OUT.
                // After a zoom-in the status returns to STATE_NORMAL, so drawing goes back to the
                // children; after a zoom-out STATE_OUT stays with a transparent backdrop.
                DebugLogUtil.log("VideoDrag", "dispatchDraw: " + status + "    动画结束");
                if (getTransformListener(ZoomLayout.this) != null) {
                    getTransformListener(ZoomLayout.this).onTransformEnd(status);
                    if (status == Status.STATE_OUT) {
                        setVisibility(View.GONE);
                    }
                }

                if (status == Status.STATE_IN) {
                    status = Status.STATE_NORMAL;
                    setBackgroundAlpha(255);
                } else if (status == Status.STATE_OUT) {
                    setBackgroundAlpha(0);
                }



                // inTransition is cleared last, so another zoom can start only after the end
                // handling is done.
                setInTransition(ZoomLayout.this, false);
            }

        });
        animator.start();
    }

    public void zoomIn() {
        if (inTransition) {
            return;
        }
        // Moves thumbRect from screen coordinates into this view's coordinates. For example, a
        // view at y=80 turns a thumb top of 500 into 420. Each call subtracts again from the same
        // Rect.
        updateScreenOffset();
        inTransition = true;
        pendingAnimation = true;
        status = Status.STATE_IN;
        invalidate();
    }

    public void zoomOut() {
        if (inTransition) {
            return;
        }
        inTransition = true;
        // Any view scale is reset so that only the canvas transform sizes the content.
        if (getScaleX() != 1) {
            setScaleX(1);
            setScaleY(1);
        }
        pendingAnimation = true;
        status = Status.STATE_OUT;
        invalidate();
    }

    public final void updateScreenOffset() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        screenOffsetY = location[1];
        if (thumbRect != null) {
            thumbRect.top -= screenOffsetY;
            thumbRect.bottom -= screenOffsetY;
        }
    }

    @Keep
    public void setBackgroundAlpha(int alpha) {
        // Alpha is clamped to 0..255 and placed in the top byte, giving black with that opacity;
        // for example, 128 gives 0x80000000.
        setBackgroundColor((Math.min(255, Math.max(0, alpha)))<< 24);
    }

    /**
     * 设置要显示的view
     *
     * @param contentView ：view
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        // Any click listener already on the view is replaced by one that routes to onContentClick.
        contentView.setOnClickListener(view -> onContentClick(view));
    }

    public void setOnTransformListener(TransformListener transformListener) {
        this.transformListener = transformListener;
    }

    /**
     * 起始展开的位置
     *
     * @param rect ：矩形
     */
    public void setThumbRect(Rect rect) {
        // The caller's Rect is stored by reference, so the shifts made in updateScreenOffset
        // change the caller's object too.
        thumbRect = rect;
    }

    public static class TransformState implements Cloneable {
        public float left, top, width, height, scale;
        public int alpha;

        public TransformState() {
        }

        @Override
        public TransformState clone() {
            TransformState state = null;
            try {
                // super.clone copies all six primitive fields; the catch block builds the same
                // copy by hand.
                state = (TransformState) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                state = new TransformState();
                state.left = left;
                state.top = top;
                state.width = width;
                state.height = height;
                state.alpha = alpha;
                state.scale = scale;
            }
            return state;
        }
    }

    /**
     * Read only inside initStates, so it takes effect only if set before the states are built.
     */
    public void setWidthAndHeightRatio(float widthAndHeightRatio) {
        this.widthAndHeightRatio = widthAndHeightRatio;
    }
}

/*
 * Tab icon that stacks a Lottie view under a static ImageView, both centred squares of the tabSize
 * dimension, and plays the animation once when the tab is clicked. Both children copy the parent's
 * pressed and selected state, so state-list drawables follow the tab. The view listens to its own
 * animation: each start rewinds to frame 0, and each end or cancel pauses it. A selection change
 * pauses it only when nothing is playing.
 */
package cn.melbezo.frodo.widget.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xunzhijishu.ciyuanmao.R;


public class TabImageView extends FrameLayout implements Animator.AnimatorListener {

    public final ImageView imageView;
    public final SafeLottieView animationView;
    public final String assetName;

    public TabImageView(Context context) {
        this(context, null);
    }

    public TabImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        animationView = new SafeLottieView(context);
        animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            animationView.setForceDarkAllowed(false);
        }


        imageView = new ImageView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageView.setForceDarkAllowed(true);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        int tabSize = getResources().getDimensionPixelSize(R.dimen.tabSize);

        LayoutParams lp1 = new LayoutParams(tabSize, tabSize);
        lp1.gravity = Gravity.CENTER;
        // Added before the ImageView, so the static icon is drawn on top of the animation.
        addView(animationView, lp1);

        LayoutParams lp2 = new LayoutParams(tabSize, tabSize);
        lp2.gravity = Gravity.CENTER;
        addView(imageView, lp2);

        animationView.setDuplicateParentStateEnabled(true);
        imageView.setDuplicateParentStateEnabled(true);

        animationView.addAnimatorListener(this);
        // A repeat count of 0 makes each playAnimation run a single pass.
        animationView.setRepeatCount(0);

        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.TabImageView);
        // Styleable index 2 holds the static icon and index 0 the asset name; the array is
        // recycled right after both reads.
        Drawable drawable = typedArray.getDrawable(2);
        assetName = typedArray.getString(0);

        typedArray.recycle();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }

        imageView.setImageDrawable(drawable);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.setVisibility(GONE);
    }

    private String getPrefix() {
        if (getResources().getBoolean(R.bool.NightMode)) {
            return "tab_night/";
        }
        return "magatab/";
    }

    private String getAssetPath() {
        // Uses the night folder when the NightMode boolean resource is true, so asset home.json
        // resolves to tab_night/home.json at night and to magatab/home.json otherwise.
        return getPrefix() + assetName;
    }

    public final void resetFrame() {
        animationView.setFrame(0);
    }

    public final void stopAnimation() {
        animationView.pauseAnimation();
    }

    @Override
    public boolean callOnClick() {
        // Starting only when idle keeps a repeated click from restarting an animation that is
        // already running.
        if (!animationView.isAnimating()) {
            animationView.playAnimation();
        }
        return super.callOnClick();
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (!animationView.isAnimating()) {
            stopAnimation();
        }
    }

    /**
     * Covers the two-argument callbacks the framework uses from API 26 as well as the one-argument
     * forms below, so both paths rewind and pause the same way.
     */
    @Override
    public void onAnimationStart(final Animator animator, boolean isAction) {
        resetFrame();
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {

    }

    @Override
    public void onAnimationEnd(final Animator animator, boolean isAction) {
        stopAnimation();
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        stopAnimation();
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        resetFrame();
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        stopAnimation();
    }
}

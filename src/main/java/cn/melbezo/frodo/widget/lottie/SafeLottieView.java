/*
 * Lottie animation view that scales its composition from a frame size given as an attribute down
 * to a fixed 160. It forces software rendering on API 24, logs load failures through a listener
 * and records the last asset name set.
 */
package cn.melbezo.frodo.widget.lottie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import unnamed.Logger;
import com.xunzhijishu.ciyuanmao.R;

public class SafeLottieView extends LottieAnimationView {

    public String assetName;


    public SafeLottieView(Context context) {
        this(context, null);
    }

    public SafeLottieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @Deprecated
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.SafeLottieView);
        // Attribute index 0 gives the composition's frame size; the default 480 yields a scale of
        // 160 / 480, about 0.33.
        final int compositionFrameSize = typedArray.getInteger(0, 480);
        typedArray.recycle();
        final int defaultFrameSize = 160;
        final float scale = defaultFrameSize * 1f / compositionFrameSize;
        setScale(scale);
        setupView();
    }


    public final void setupView() {
        if (Build.VERSION.SDK_INT == 24) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // The failure listener sends load errors to the log instead of leaving them to the default
        // handling.
        setFailureListener(e -> Logger.c("SafeLottieView", e));
    }

    public String getAssetName() {
        return assetName;
    }

    public final void resetAnimation() {
        enableMergePathsForKitKatAndAbove(true);
    }

    @Override
    public void setAnimation(String assetName) {
        this.assetName = assetName;
        // Merge paths are enabled before the superclass loads the asset, so the new composition
        // draws with them.
        resetAnimation();
        super.setAnimation(assetName);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        // Replaces any requested layer type on API 24, so later callers cannot switch this view
        // back to hardware rendering there.
        if (Build.VERSION.SDK_INT == 24) {
            layerType = LAYER_TYPE_SOFTWARE;
        }
        super.setLayerType(layerType, paint);
    }
}

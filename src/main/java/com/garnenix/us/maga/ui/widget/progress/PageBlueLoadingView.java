/*
 * Shows a page-level loading overlay: it inflates a layout that holds one image and loads an
 * animated WebP into that image through Glide. A loading flag links the visibility calls with the
 * asynchronous load. Glide may deliver the drawable after show has run, so onResourceReady starts
 * the animation itself when loading is already true. setLoadingVisible shows the frame and then
 * shows or hides the image together with its animation, while hide makes the whole frame gone.
 * With autoCenter set, onSizeChanged moves the image down by a top margin computed from the view's
 * pivot and an offset read at init.
 */
package com.garnenix.us.maga.ui.widget.progress;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xunzhijishu.ciyuanmao.R;

import unnamed.AnimationLoader;
import unnamed.AssetResolver;
import unnamed.DebugLogUtil;
import unnamed.Logger;
import unnamed.ThemeManager;

public class PageBlueLoadingView extends FrameLayout {
    public ImageView loadingImage;
    /**
     * True between show and hide; the Glide callback reads it to decide whether to start a
     * drawable that arrives late.
     */
    public boolean loading;
    public Animatable animatable;
    public boolean autoCenter;
    public int topOffset = 0;

    public PageBlueLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        topOffset = AnimationLoader.load(getContext());
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_page_loading_view, this);
        loadingImage = (ImageView) findViewById(R.id.page_loading_anim);
        loadingImage.setColorFilter(ThemeManager.getInstance().getColor(R.color.color_mask_15));
        Glide.with(getContext())
                .load(AssetResolver.resolve("anim_loading_blue.webp"))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        if (resource instanceof WebpDrawable) {
                            animatable = (Animatable) resource;
                        }

                        // Covers a show call that ran before the drawable existed, when
                        // setLoadingVisible had nothing to start.
                        if (null != animatable && loading) {
                            animatable.start();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        Logger.log("PageBlueLoadingView", "error = " + DebugLogUtil.getStackTraceString(e));
                        return false;
                    }
                })
                .into(loadingImage);
        autoCenter = false;
        loading = false;
    }

    public void show() {
        setLoadingVisible(true);
    }

    public void hide() {
        setVisibility(View.GONE);
        loading = false;
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }

    public void setLoadingVisible(boolean visible) {
        // The frame becomes visible for either argument; the argument only decides the image and
        // the animation.
        setVisibility(View.VISIBLE);
        if (visible) {
            if (animatable != null && !animatable.isRunning()) {
                animatable.start();
            }
            if (loadingImage != null)
                loadingImage.setVisibility(View.VISIBLE);

            // Set after starting, so a drawable that arrives later is also started by the Glide
            // callback.
            loading = true;
        } else {
            if (animatable != null && animatable.isRunning()) {
                animatable.stop();
            }
            if (loadingImage != null)
                loadingImage.setVisibility(View.GONE);

            loading = false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (loadingImage != null && autoCenter) {
            // Unless a pivot was set explicitly, getPivotY is half the height; e.g. height 800
            // gives pivot 400, and with topOffset 100 the margin is (400 - 100) / 2 = 150.
            int top = ((int)getPivotY() - topOffset) / 2;
            // A zero or negative result leaves the existing margins unchanged.
            if(top > 0){
                LayoutParams layoutParams = (LayoutParams) loadingImage.getLayoutParams();
                layoutParams.setMargins(0, top ,0,0);
                // setMargins only changes the params object, so a layout pass is requested to
                // apply it.
                requestLayout();
            }
        }
    }

    /**
     * Takes effect at the next size change, not immediately.
     */
    public void setAutoCenter(boolean autoCenter) {
        this.autoCenter = autoCenter;
    }
}

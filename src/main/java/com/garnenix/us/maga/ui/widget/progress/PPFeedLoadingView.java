/*
 * Shows a loading panel: it inflates a layout that holds one image, loads an animated WebP into
 * that image through Glide, and starts out gone. Glide loads asynchronously; once it delivers a
 * WebpDrawable, the listener keeps it as the Animatable that show and stopAnimation share. Until
 * then animatable is null, and show only makes the view visible. show starts the animation if it
 * is stopped, and hide makes the view gone and stops it.
 */
package com.garnenix.us.maga.ui.widget.progress;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xunzhijishu.ciyuanmao.R;

import unnamed.AssetResolver;
import unnamed.DebugLogUtil;
import unnamed.Logger;
import unnamed.ThemeManager;

public class PPFeedLoadingView extends LinearLayout {
    /**
     * Tag for the failure log written by the Glide listener.
     */
    public static String TAG = "PPFeedLoadingView";

    public boolean loading = false;
    /**
     * Stays null until Glide delivers a WebpDrawable, so every use checks for null first.
     */
    public Animatable animatable;
    public ImageView loadingImage = null;

    public PPFeedLoadingView(Context context) {
        super(context);
        initView();
    }

    public PPFeedLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_feed_loading, this);
        loadingImage = findViewById(R.id.feed_loading_anim);
        Glide.with(this.getContext())
                .load(AssetResolver.resolve("loading_global_green.webp"))
                .addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Only a drawable of this type is kept for stopping and restarting later;
                        // the first playback relies on the drawable itself.
                        if (resource instanceof WebpDrawable) {
                            animatable = (Animatable) resource;
                        }
                        // Returning false lets Glide continue and set the drawable into the
                        // ImageView itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        Logger.log(TAG, "error = " + DebugLogUtil.getStackTraceString(e));
                        // Returning false leaves failure handling to Glide's default behaviour for
                        // the target.
                        return false;
                    }
                })
                .into(loadingImage);
        // Tints the image with the mask color from resources.
        loadingImage.setColorFilter(getResources().getColor(R.color.color_mask_15));
        setBackgroundColor(ThemeManager.getInstance().getColor(R.color.CB_1));
        // Starts gone, so nothing appears until show is called.
        setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        // The isRunning check avoids restarting an animation that is already playing; if the
        // drawable has not arrived yet, only visibility changes.
        if (animatable != null && !animatable.isRunning()) {
            animatable.start();
        }
    }

    public void hide() {
        this.setVisibility(View.GONE);
        // hide relies on stopAnimation both to stop playback and to reset the loading flag.
        stopAnimation();
    }

    public void stopAnimation() {
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
        loading = false;
    }
}

/*
 * Downloads images as files through requestManager and reports each request's progress to a
 * Callback. load creates one ImageTarget per request id, stores it in targets and starts the
 * download; cancel and cancelAll clear targets through the same requestManager. Access to targets
 * goes through synchronized methods that lock this instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.github.piasy.biv.loader.glide.GlideLoaderException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlideImageLoader implements ImageLoader {

    public final RequestManager requestManager;
    /**
     * Maps each request id to its active target; a newer load for the same id cancels and replaces
     * the older one.
     */
    public final Map<Integer, ImageTarget> targets = new HashMap<>(9);

    public GlideImageLoader(Context context, LoaderConfig config) {
        GlideInitializer.initialize(com.bumptech.glide.a.c(context), config);
        requestManager = com.bumptech.glide.a.v(context);
    }

    public static GlideImageLoader create(Context context, LoaderConfig config) {
        return new GlideImageLoader(context, config);
    }

    @Override
    public synchronized void cancel(int requestId) {
        // An unknown id yields null, which cancelTarget ignores.
        ImageTarget imageTarget = targets.remove(requestId);
        cancelTarget(imageTarget);
    }

    @Override
    public synchronized void cancelAll() {
        ArrayList<ImageTarget> targetSet = new ArrayList<>(targets.values());
        for (ImageTarget target : targetSet) {
            cancelTarget(target);
        }
    }

    public final void cancelTarget(ImageTarget target) {
        if (target != null) {
            requestManager.clear(target);
        }
    }

    @Override
    public void prefetch(Uri uri) {
        // Prefetch targets are never stored in targets, so they cannot be cancelled by id.
        PreloadTarget target = new PreloadTarget();
        loadInto(uri, target);
    }

    @Override
    public void load(int requestId, Uri uri, final Callback callback) {
        // A one-element array gives the anonymous target a mutable flag, since captured locals
        // must be effectively final.
        final boolean[] started = new boolean[1];
        ImageTarget target = new ImageTarget(uri.toString()) {
            @Override
            public void onStart() {
                started[0] = true;
                callback.onStart();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                super.onResourceReady(resource, transition);
                // A resource that arrives without onStart having run is reported as a cache hit,
                // otherwise as a cache miss; onSuccess follows in both cases.
                if (started[0]) {
                    callback.onCacheMiss(resource);
                } else {
                    callback.onCacheHit(resource);
                }
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onFail(new GlideLoaderException(errorDrawable));
            }

            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }
        };
        // Clears any earlier target for this id before the new one is stored and started.
        cancel(requestId);
        putTarget(requestId, target);
        loadInto(uri, target);
    }

    public void loadInto(Uri uri, Target<File> target) {
        requestManager.downloadOnly().load(uri).into(target);
    }

    public final synchronized void putTarget(int requestId, ImageTarget target) {
        targets.put(requestId, target);
    }
}

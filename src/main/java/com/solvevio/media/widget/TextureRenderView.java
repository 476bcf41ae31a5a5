/*
 * A TextureView that lets VideoMeasureHelper decide its measured size and passes SurfaceTexture
 * lifecycle events on to registered RenderSurfaceCallback entries. init builds the helper and a
 * SurfaceListener and installs the listener, and every other method relies on both existing. The
 * listener records the current texture and size, wraps them in a SurfaceHolderImpl, and sends each
 * available, size-change and destroy event to its callbacks. getSurfaceHolder builds the same kind
 * of holder on demand, and window detach sets two listener flags around the superclass call.
 */
package com.solvevio.media.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DebugLogUtil;
import unnamed.RenderSurfaceCallback;
import unnamed.RenderSurfaceHolder;
import unnamed.SurfaceTextureHost;
import unnamed.VideoMeasureHelper;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TextureRenderView extends TextureView {

    public VideoMeasureHelper measureHelper;
    public SurfaceListener surfaceListener;

    public TextureRenderView(Context context) {
        super(context);
        init(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this; because it is final, a subclass cannot replace it while
     * construction is still running.
     */
    public final void init(Context context) {
        measureHelper = new VideoMeasureHelper(this);
        surfaceListener = new SurfaceListener(this);
        setSurfaceTextureListener(surfaceListener);
    }

    /**
     * Non-positive sizes are ignored, and layout is requested only when the helper's setVideoSize
     * returns true.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            if (measureHelper.setVideoSize(videoWidth, videoHeight)) {
                requestLayout();
            }
        }
    }

    public int getMeasureHelperH() {
        return measureHelper.getMeasuredHeight();
    }

    public int getMeasureHelperW() {
        return measureHelper.getMeasuredWidth();
    }

    public Bitmap getScreenShot() {
        return getBitmap();
    }

    /**
     * A new holder is built on each call; its texture stays null until the first
     * onSurfaceTextureAvailable.
     */
    public RenderSurfaceHolder getSurfaceHolder() {
        return new SurfaceHolderImpl(this,
                SurfaceListener.getSurfaceTexture(surfaceListener),
                surfaceListener);
    }

    public View getView() {
        return this;
    }

    /**
     * detachPending is set before the superclass detach and detached after it, so the listener can
     * tell a detach in progress from a finished one.
     */
    @Override
    public void onDetachedFromWindow() {
        surfaceListener.willDetachFromWindow2();
        super.onDetachedFromWindow();
        surfaceListener.didDetachFromWindow2();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(TextureRenderView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(TextureRenderView.class.getName());
    }

    /**
     * super.onMeasure is not called, so this setMeasuredDimension call is what satisfies View's
     * measure contract; the size comes entirely from the helper.
     */
    public void onMeasure(int param1, int param2) {
        measureHelper.doMeasure(param1, param2);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    public void setForceScaleFillTypeParent(boolean v) {
        if (measureHelper.setForceScaleFillTypeParent(v)) {
            requestLayout();
        }
    }

    public void setScaleType(int v) {
        measureHelper.setScaleType(v);
        requestLayout();
    }

    /**
     * The helper receives the rotation, and the view itself is turned by the same number of
     * degrees, so 90 rotates the whole view a quarter turn.
     */
    public void setVideoRotation(int v) {
        measureHelper.setVideoRotation(v);
        setRotation((float) v);
    }

    public static final class SurfaceHolderImpl implements RenderSurfaceHolder {

        public SurfaceTexture surfaceTexture;
        public SurfaceTextureHost callback;
        public TextureRenderView renderView;

        public SurfaceHolderImpl(TextureRenderView view, SurfaceTexture surfaceTexture, SurfaceTextureHost cb) {
            this.renderView = view;
            this.surfaceTexture = surfaceTexture;
            this.callback = cb;
        }
    }

    public static final class SurfaceListener implements TextureView.SurfaceTextureListener, SurfaceTextureHost {

        public SurfaceTexture surfaceTexture;
        /**
         * Weak, so the listener does not keep the view alive; holders carry a null view once the
         * view has been collected.
         */
        public WeakReference<TextureRenderView> viewRef;
        public boolean sizeChanged;
        public int width;
        public int height;
        /**
         * Returned from onSurfaceTextureDestroyed; the default, true, lets TextureView release the
         * SurfaceTexture itself.
         */
        public boolean destroyOnRelease;
        public boolean detachPending;
        public boolean detached;
        /**
         * Only the keys are used as callbacks here; the concurrent map lets callbacks be added or
         * removed while an event loop is iterating.
         */
        public Map<RenderSurfaceCallback, Object> callbacks = new ConcurrentHashMap<>();

        public SurfaceListener(TextureRenderView view) {
            this.destroyOnRelease = true;
            this.detachPending = false;
            this.detached = false;
            this.viewRef = new WeakReference<>(view);
        }

        public static SurfaceTexture getSurfaceTexture(SurfaceListener listener) {
            return listener.surfaceTexture;
        }

        public void didDetachFromWindow2() {
            DebugLogUtil.debug("TextureRenderView", "didDetachFromWindow()");
            this.detached = true;
        }

        public void willDetachFromWindow2() {
            DebugLogUtil.debug("TextureRenderView", "willDetachFromWindow()");
            this.detachPending = true;
        }

        /**
         * Stores the texture, clears the stored size to 0 by 0 and clears sizeChanged, then passes
         * one shared holder to each callback's onProgress with 0, 0; the width and height
         * arguments are not stored.
         */
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            this.surfaceTexture = texture;
            this.sizeChanged = false;
            this.height = 0;
            this.width = this.height;
            RenderSurfaceHolder holder = new SurfaceHolderImpl(this.viewRef.get(), texture, this);
            for (RenderSurfaceCallback listener : callbacks.keySet()) {
                listener.onProgress(holder, 0, 0);
            }
        }

        /**
         * Each callback's onCompleted runs before the flag is returned, so callbacks are done with
         * the texture before TextureView may release it; the texture reference itself is kept.
         */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            this.surfaceTexture = texture;
            this.sizeChanged = false;
            this.height = 0;
            this.width = this.height;
            RenderSurfaceHolder holder = new SurfaceHolderImpl(this.viewRef.get(), texture, this);
            for (RenderSurfaceCallback listener : callbacks.keySet()) {
                listener.onCompleted(holder);
            }
            DebugLogUtil.debug("TextureRenderView", "onSurfaceTextureDestroyed: destroy: " + this.destroyOnRelease);
            return this.destroyOnRelease;
        }

        /**
         * Only this event records a real size and sets sizeChanged; callbacks receive the size
         * through onStateChanged, with 0 as the second argument.
         */
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            this.surfaceTexture = texture;
            this.sizeChanged = true;
            this.width = width;
            this.height = height;
            RenderSurfaceHolder holder = new SurfaceHolderImpl(this.viewRef.get(), texture, this);
            for (RenderSurfaceCallback listener : callbacks.keySet()) {
                listener.onStateChanged(holder, 0, width, height);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {

        }
    }

}

/*
 * Each callback receives the same RenderSurfaceHolder, and onStateChanged also passes the surface
 * format along with the size.
 */
package unnamed;

/**
 * Told when a render view's surface is created (with no size yet), changes size and is
 * destroyed.
 */
public interface RenderSurfaceCallback {
    void onStateChanged(RenderSurfaceHolder holder, int format, int width, int height);

    void onCompleted(RenderSurfaceHolder holder);

    void onProgress(RenderSurfaceHolder holder, int width, int height);
}

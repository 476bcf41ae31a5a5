package unnamed;

/**
 * Owns the SurfaceTexture of a render view's surface holder.
 */
public interface SurfaceTextureHost {
}

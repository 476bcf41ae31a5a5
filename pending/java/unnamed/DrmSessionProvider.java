package unnamed;

/**
 * Provides {@link com.google.android.exoplayer2.drm.c}.
 */
public interface DrmSessionProvider {
    /**
     * Returns a {@link com.google.android.exoplayer2.drm.c} for the given {@code drmItem}.
     *
     * @param drmItem the item.
     */
    com.google.android.exoplayer2.drm.c acquireSessionManager(com.google.android.exoplayer2.k drmItem);
}

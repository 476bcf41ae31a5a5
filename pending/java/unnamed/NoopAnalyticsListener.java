/*
 * Provides a lazily created shared ImageCacheStatsTracker whose callbacks all do nothing, for
 * places that need a tracker but record no cache statistics.
 */
package unnamed;

import javax.annotation.Nullable;

public class NoopAnalyticsListener implements ImageCacheStatsTracker {
    @Nullable
    public static NoopAnalyticsListener sInstance;

    /**
     * The method is synchronized, so concurrent first calls build a single instance. The field is
     * public and not final, though, so if other code sets it to null the next call creates a fresh
     * one.
     */
    public static synchronized NoopAnalyticsListener getInstance() {
        if (sInstance == null) {
            sInstance = new NoopAnalyticsListener();
        }
        return sInstance;
    }

    /**
     * This override and every one below has an empty body and keeps no state.
     */
    @Override
    public void f(MemoryCache<?, ?> cache) {
    }

    @Override
    public void h(MemoryCache<?, ?> cache) {
    }

    @Override
    public void n(CacheKey key) {
    }

    @Override
    public void g(CacheKey key) {
    }

    @Override
    public void i(CacheKey key) {
    }

    @Override
    public void j(CacheKey key) {
    }

    @Override
    public void m(CacheKey key) {
    }

    @Override
    public void l(CacheKey key) {
    }

    @Override
    public void b(CacheKey key) {
    }

    @Override
    public void k(CacheKey key) {
    }

    @Override
    public void c(CacheKey key) {
    }

    @Override
    public void a(CacheKey key) {
    }

    @Override
    public void d(CacheKey key) {
    }

    @Override
    public void e(CacheKey key) {
    }
}

/*
 * Lazily builds one process-wide provider, using double-checked locking on a volatile field, that
 * holds a primary store over the wrapped application context and a fallback store.
 */
package unnamed;

import android.content.Context;

public class StoreProvider {
    public static volatile StoreProvider instance = null;
    public Context appContext;

    public PrimaryStore primaryStore;
    public FallbackStore fallbackStore;

    public StoreProvider(Context context) {
        if (this.primaryStore == null) {
            this.appContext = ContextUtils2.wrap(context.getApplicationContext());
            this.primaryStore = new DefaultPrimaryStore(this.appContext);
        }
        if (this.fallbackStore == null) {
            this.fallbackStore = new DefaultFallbackStore();
        }
    }

    public static StoreProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (StoreProvider.class) {
                // A null context leaves the instance unset, so getInstance keeps returning null
                // until a call passes a context.
                if (instance == null && context != null) {
                    instance = new StoreProvider(context);
                }
            }
        }
        return instance;
    }

    public final PrimaryStore getPrimaryStore() {
        return this.primaryStore;
    }
}

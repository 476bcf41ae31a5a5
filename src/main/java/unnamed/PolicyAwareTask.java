/*
 * Base task whose toString returns describe(). onBackoff does nothing unless overridden, and
 * subclasses must implement readCount.
 */
package unnamed;

import android.os.StrictMode;

import java.io.IOException;

public abstract class PolicyAwareTask {
    public void onBackoff(int retryCount) throws IOException {
    }

    public abstract int readCount(String defValue, int size, StrictMode.ThreadPolicy threadPolicy) throws IOException;

    public abstract String describe();

    @Override
    public String toString() {
        return describe();
    }
}

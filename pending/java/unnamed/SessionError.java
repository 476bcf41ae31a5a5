/*
 * Holds a session error code together with copied extras, a timestamp and an optional ErrorCause.
 * It converts to and from a Bundle whose keys StringUtil.toFieldKey builds from the indexes 0 to
 * 3. The constructor checks that a cause comes only with a negative code. Any negative code left
 * without a cause gets a default one.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

public final class SessionError {
    public static final String FIELD_CAUSE;
    public static final String FIELD_ERROR_CODE;
    public static final String FIELD_EXTRAS;
    public static final String FIELD_TIMESTAMP;
    public final ErrorCause cause;
    public final int errorCode;
    public final Bundle extras;
    public final long timestamp;

    public SessionError(int errorCode) {
        // Uses empty extras, and the next constructor stamps the current elapsed realtime with no
        // cause.
        this(errorCode, Bundle.EMPTY);
    }

    public SessionError(int errorCode, Bundle extras) {
        this(errorCode, extras, SystemClock.elapsedRealtime(), null);
    }

    public SessionError(int errorCode, Bundle extras, long timestamp, ErrorCause cause) {
        Assertions2.check(cause == null || errorCode < 0);
        this.errorCode = errorCode;
        // Copies extras into a new Bundle, so later puts or removes on the caller's bundle do not
        // reach this error.
        this.extras = new Bundle(extras);
        this.timestamp = timestamp;
        // For example, code -3 with no cause gets an ErrorCause of -3 with the default message,
        // while code 0 keeps a null cause.
        if (cause == null && errorCode < 0) {
            cause = new ErrorCause(errorCode, "no error message provided");
        }
        this.cause = cause;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(FIELD_ERROR_CODE, this.errorCode);
        bundle.putBundle(FIELD_EXTRAS, this.extras);
        bundle.putLong(FIELD_TIMESTAMP, this.timestamp);
        // The cause key is written only when a cause exists, which fromBundle reads as a null
        // cause bundle.
        if (this.cause != null) {
            bundle.putBundle(FIELD_CAUSE, this.cause.toBundle());
        }
        return bundle;
    }

    public static SessionError fromBundle(Bundle bundle) {
        // A missing code reads as -1, which is negative and so gets a default cause when none is
        // stored. A missing timestamp falls back to the current elapsed realtime.
        int errorCode = bundle.getInt(FIELD_ERROR_CODE, -1);
        Bundle extras = bundle.getBundle(FIELD_EXTRAS);
        long timestamp = bundle.getLong(FIELD_TIMESTAMP, SystemClock.elapsedRealtime());
        Bundle causeBundle = bundle.getBundle(FIELD_CAUSE);
        ErrorCause cause = causeBundle != null ? ErrorCause.fromBundle(causeBundle) : errorCode < 0 ? new ErrorCause(errorCode, "no error message provided") : null;
        // Missing extras become Bundle.EMPTY, so the constructor always has a bundle to copy.
        return new SessionError(errorCode, extras == null ? Bundle.EMPTY : extras, timestamp, cause);
    }

    static {
        FIELD_ERROR_CODE = StringUtil.toFieldKey(0);
        FIELD_EXTRAS = StringUtil.toFieldKey(1);
        FIELD_TIMESTAMP = StringUtil.toFieldKey(2);
        FIELD_CAUSE = StringUtil.toFieldKey(3);
    }
}

/*
 * Reference-counted handle that reports leaks. If it is finalized while still open, it logs its
 * own identity hash and that of its shared reference, plus the resource's class name. It then
 * passes the shared reference and the recorded stack trace to the leak handler, if one is set, and
 * closes itself.
 */
package unnamed;

import com.facebook.common.references.SharedReference;

import javax.annotation.Nullable;

/**
 * A {@link CloseableReference} that has leak tracking
 *
 * <p>This will catch cases where items are finalized without their underlying resources being
 * closed.
 */
public class TrackedCloseableReference<T> extends CloseableReference<T> {

  public TrackedCloseableReference(T t,
      ResourceReleaser<T> resourceReleaser,
      CloseableReference.LeakHandler releaser,
      @Nullable Throwable requestStackTrace) {
    super(t, resourceReleaser, releaser, requestStackTrace, true);
  }

  public TrackedCloseableReference(
      SharedReference<T> sharedReference,
      @Nullable CloseableReference.LeakHandler refCountReleaseListener,
      @Nullable Throwable requestStackTrace) {
    super(sharedReference, refCountReleaseListener, requestStackTrace);
  }

  @Override
  public void finalize() throws Throwable {
    try {
      // closed is read under this object's lock. The early return still runs the finally block, so
      // super.finalize() is called on every path.
      synchronized (this) {
        if (closed) {
          return;
        }
      }
      Object resourceClass = sharedReference.get();
      LogUtil.logFormatted(
          "DefaultCloseableReference",
          "Finalized without closing: %x %x (type = %s)",
          System.identityHashCode(this),
          System.identityHashCode(sharedReference),
          resourceClass == null ? null : resourceClass.getClass().getName());
      if (leakHandler != null) {
        leakHandler.reportLeak((SharedReference<Object>) sharedReference, stacktrace);
      }
      close();
    } finally {
      super.finalize();
    }
  }

  @Override
  public CloseableReference<T> clone() {
    // clone requires a valid reference; checkState fails before any new reference is made.
    Preconditions.checkState(isValid());
    // A new Throwable is created only when this reference kept one, so the clone's stack trace
    // points at the clone call rather than the original request.
    return new TrackedCloseableReference<>(
        sharedReference, leakHandler, (stacktrace != null) ? new Throwable() : null);
  }
}

/*
 * Base for cancellation callbacks that are lock-free list nodes and can be invoked with a nullable
 * cause.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

public abstract class CancelHandler : LockFreeLinkedListNode(), Function1<Throwable?, Unit> {

    public abstract fun onCancelled(cause: Throwable?)
}

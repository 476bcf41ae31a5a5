/*
 * Cancels the channel; a non-null cause that isn't a cancellation becomes one via
 * ExceptionFactory, while null cancels without one.
 */
package unnamed

import java.util.concurrent.CancellationException

public fun Channel<*>.cancelChannel(cause: Throwable?) {
    val exception: CancellationException? = cause?.let {
        (cause as? CancellationException) ?: ExceptionFactory.create("Channel was consumed, consumer had failed", cause)
    }
    cancel(exception)
}

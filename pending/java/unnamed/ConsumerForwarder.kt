/*
 * Forwards cancellation, failures and progress to the wrapped consumer; subclasses handle results
 * themselves.
 */
package unnamed

abstract class ConsumerForwarder<I : Any?, O : Any?>(val consumer: ResultConsumer<O>) : BaseResultConsumer<I>() {
    override fun handleCancellation() {
        consumer.onCancellation()
    }

    override fun handleFailure(t: Throwable) {
        consumer.onFailure(t)
    }

    override fun handleProgress(progress: Float) {
        consumer.onProgressUpdate(progress)
    }
}

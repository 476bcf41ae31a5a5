/*
 * Exposes a producer-backed DataSource that can only be built through create. create passes the
 * producer, the settable context and the request listener unchanged to AbstractProducerDataSource.
 */
package unnamed

import javax.annotation.concurrent.ThreadSafe

@ThreadSafe
class SettableDataSource<T> : AbstractProducerDataSource<T> {

    companion object {
        fun <T> create(
            producer: Producer<T>,
            settableProducerContext: SettableProducerContext,
            listener: ProducerRequestListener
        ): DataSource<T> =
            SettableDataSource(producer, settableProducerContext, listener)
    }

    private constructor(
        producer: Producer<T>,
        settableProducerContext: SettableProducerContext,
        listener: ProducerRequestListener
    ) : super(producer, settableProducerContext, listener)
}

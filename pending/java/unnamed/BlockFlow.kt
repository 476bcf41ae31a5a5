/*
 * A flow whose c method runs block with the given collector as receiver, once per call.
 */
package unnamed

import kotlinx.coroutines.flow.AbstractFlow

class BlockFlow<T>(val block: suspend FlowCollector<T>.() -> Unit) :
    AbstractFlow<T>() {
    override suspend fun c(collector: FlowCollector<T>) {
        collector.block()
    }
}

/*
 * Emitter that accepts any value and does nothing with it.
 */
package unnamed

object NoOpEmitter : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
    }
}

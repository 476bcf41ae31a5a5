/*
 * Stores a coroutine context as an element of another context, looked up by its companion Key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class CallContextElement(
    val callContext: CoroutineContext
) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<CallContextElement>
    override val key: CoroutineContext.Key<CallContextElement> get() = Key
}

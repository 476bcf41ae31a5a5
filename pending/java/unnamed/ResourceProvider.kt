/*
 * A coroutine scope that also exposes a Scope2 descriptor.
 */
package unnamed

public interface ResourceProvider : CoroutineScope {
    
    public val descriptor: Scope2
}

/*
 * Exposes a class descriptor as a context receiver whose scope() returns the constructor's scope,
 * possibly null.
 */
package unnamed

class ClassContext(
    val classDescriptor: ClassDescriptor,
    receiverType: ReceiverType,
    private val scope: ReceiverScope?,
    specificity: ReceiverValue?
) : ReceiverValueBase(receiverType, specificity), ContextReceiver {
    override fun scope(): ReceiverScope? {
        return scope
    }

    override fun toString() = "$type: Ctx { $classDescriptor }"
}

/*
 * A t90 whose c passes the cancellation cause straight to the stored handler.
 */
package unnamed

class InvokeOnCancel(
    val handler: Function1<Throwable, Unit>
) : t90()  {
    override  fun c(cause: Throwable) = handler.invoke(cause)
    override fun toString() = "InvokeOnCancel[${handler.classSimpleName}@$hexAddress]"
}

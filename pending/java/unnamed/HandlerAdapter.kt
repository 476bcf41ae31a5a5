/*
 * Binds BaseGestureEvent to GestureHandler, passing the handler straight to the base constructor.
 */
package unnamed

class HandlerAdapter(
    handler: GestureHandler
) : BaseGestureEvent<GestureHandler>(handler)

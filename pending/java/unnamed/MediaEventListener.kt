/*
 * Marker listener type that adds nothing to BaseListener.
 */
package unnamed

abstract interface MediaEventListener : BaseListener

/*
 * Two no-argument, no-result callbacks for implementers: start and stop.
 */
package unnamed

interface LifecycleListener {
  fun start()
  fun stop()
}

/*
 * Keeps one shared foreground flag and a listener list, calling start or stop on every listener
 * only when the flag actually changes.
 */
package unnamed

/**
 * 用于不依赖 android lifecycle 的逻辑中,当处于激活状态或者未激活状态的回调
 */
object AppLifecycle {

    // Holds the last dispatched foreground flag
    @JvmField
    @Volatile
    var foreground: Boolean? = null

    @JvmField
    var listeners = arrayListOf<LifecycleListener>()

    fun addListener(listener: LifecycleListener) {
        synchronized(listeners) {
            // Duplicates are ignored, so each listener is notified once per change.
            if (listeners.indexOf(listener) < 0) {
                listeners.add(listener)
            }
        }
    }

    fun getForegroundState(): Boolean? = foreground

    fun dispatchForeground(isForeground: Boolean) {
        // The flag starts null, so the first call always dispatches; repeating the current state
        // does nothing.
        if (foreground == isForeground) return
        foreground = isForeground
        synchronized(listeners) {
            for (listener in listeners) {
                if (isForeground) {
                    listener.start()
                } else {
                    listener.stop()
                }
            }
        }
    }
}

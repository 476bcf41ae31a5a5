/*
 * Loads every Plugin listed for ServiceLoader and calls onStart on each with the application from
 * AppContext; with no listings nothing runs.
 */
package unnamed

import android.app.Application
import java.util.ServiceLoader

/**
 * The optional parts that a build adds to the app, each registered as a [Plugin] in
 * META-INF/services; [start] starts them once the app is set up.
 */
object PluginRegistry {

    interface Plugin {
        fun onStart(application: Application)
    }

    @JvmStatic
    fun start() {
        ServiceLoader.load(Plugin::class.java, Plugin::class.java.classLoader).forEach {
            it.onStart(AppContext.get())
        }
    }
}

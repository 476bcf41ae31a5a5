package unnamed

import android.app.Application
import android.content.Context

/**
 * Holds the application context for code that has no context of its own. App sets it first
 * thing in initialize, which also starts following the activity in front (ActivityTracker).
 */
object AppContext {

    private lateinit var application: Application

    @JvmStatic
    fun init(application: Application) {
        this.application = application
        ActivityTracker.register(application)
    }

    @JvmStatic
    fun get(): Application = application

    @JvmStatic
    fun getContext(): Context = application
}

/*
 * Stores the Application once, through init, which also registers ActivityTracker on it. Until
 * init has run, get falls back to ActivityThread.currentApplication. Callers therefore get an
 * application even when they run before init.
 */
package unnamed

import android.app.ActivityThread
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

    /**
     * Before initialize (App.onCreate logs the process first), the application the framework
     * created.
     */
    @JvmStatic
    fun get(): Application =
        if (::application.isInitialized) application else ActivityThread.currentApplication()

    @JvmStatic
    fun getContext(): Context = get()
}

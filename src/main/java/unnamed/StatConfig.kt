/*
 * Holds the debug switches of the stat pipeline and the params shared by all events. The instance
 * last passed to init becomes current and answers isDebugEnabled and isVerboseLogEnabled, which
 * read false until then. commonParams lives in the companion, so every instance shares the same
 * map.
 */
package unnamed

import android.app.Application
import java.util.concurrent.ConcurrentHashMap

/**
 * Settings of the stat pipeline. An instance is filled with configure and becomes the one in use
 * with init; the common params are merged into every event EventTracker sends.
 */
class StatConfig {
    private var debugEnabled = false
    private var verboseLog = 0

    /**
     * verboseLog 1 prints every event built while debug is on.
     */
    fun configure(debugEnabled: Boolean, verboseLog: Int) {
        this.debugEnabled = debugEnabled
        this.verboseLog = verboseLog
    }

    fun init(application: Application) {
        current = this
    }

    companion object {
        /**
         * Volatile so that a config made current by init on one thread is seen by readers on other
         * threads.
         */
        @Volatile
        private var current: StatConfig? = null

        private val commonParams = ConcurrentHashMap<String, Any>()

        @JvmStatic
        fun setParam(key: String, value: Any) {
            // A later call with the same key replaces the earlier value. The concurrent map allows
            // calls from any thread.
            commonParams[key] = value
        }

        /**
         * A copy, so callers may merge it into their own maps.
         */
        @JvmStatic
        fun getCommonParams(): Map<String, Any> = HashMap(commonParams)

        @JvmStatic
        fun isDebugEnabled(): Boolean = current?.debugEnabled == true

        @JvmStatic
        fun isVerboseLogEnabled(): Boolean = current?.verboseLog == 1
    }
}

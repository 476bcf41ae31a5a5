/*
 * Static entry points that forward to the ResourceManager singleton, covering observer
 * registration for a key, loading a JSON config, the error handler and headers. It also holds two
 * mutable lists that @JvmField exposes to Java as plain static fields.
 */
package unnamed

import org.json.JSONObject
import java.util.concurrent.TimeUnit

abstract class ResourceCacheHolder {
    companion object {
        @JvmField
        var storedKeys = ArrayList<String>()
        @JvmField
        var storedValues = ArrayList<String>()
        /**
         * Posts task on ResourceManager.mainHandler after the given seconds, converted to
         * milliseconds, e.g. 3 becomes 3000.
         */
        fun runDelayed(task: Runnable, second: Long) {
            ResourceManager.mainHandler.postDelayed(
                task,
                TimeUnit.SECONDS.toMillis(
                    second
                )
            )
        }

        fun addObserver(key: String, observer: ResourceObserver) {
            ResourceManager.getInstance().requestResource(key, observer)
        }

        fun sendJson(json: JSONObject) {
            ResourceManager.getInstance().loadResourceConfig(json)
        }

        fun setErrorHandler(resourceErrorHandler: ResourceErrorHandler) {
            ResourceManager.getInstance().setErrorHandler(resourceErrorHandler)
        }

        fun setParam(key: String, value: String) {
            ResourceManager.getInstance().putHeader(key, value)
        }
    }
}

/*
 * load asks ServiceLoader, using the service's own class loader, for a new instance on each call.
 * get keeps the first one per class in a map guarded by the object's lock, so concurrent first
 * calls make only one.
 */
package unnamed

import cn.melsania.framework.exception.ServiceNotFoundException
import java.util.ServiceLoader

/**
 * Finds the implementation of a service interface among those the app registers in
 * META-INF/services (java.util.ServiceLoader).
 */
object ServiceLocator {

    private val instances = HashMap<Class<*>, Any>()

    /**
     * A new instance of the first registered implementation.
     */
    @JvmStatic
    @Throws(ServiceNotFoundException::class)
    fun <T> load(service: Class<T>): T =
        ServiceLoader.load(service, service.classLoader).firstOrNull()
            ?: throw ServiceNotFoundException("no implementation of ${service.name}")

    /**
     * The one shared instance of the service, made on first use.
     */
    @JvmStatic
    @Synchronized
    @Throws(ServiceNotFoundException::class)
    fun <T> get(service: Class<T>): T {
        // If load throws, nothing is stored and the next call tries again.
        @Suppress("UNCHECKED_CAST")
        return (instances[service] as T?) ?: load(service).also { instances[service] = it as Any }
    }
}

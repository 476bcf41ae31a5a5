/*
 * Loads every ExceptionHandler service once, when the file initializes, and exposes the list.
 * throwUncaught passes an exception to the current thread's uncaught handler.
 */
package unnamed

import java.util.ServiceLoader

private val services: Collection<ExceptionHandler> = ServiceLoader.load(
        ExceptionHandler::class.java,
        ExceptionHandler::class.java.classLoader
).iterator().asSequence().toList()

internal fun getServices() = services

internal fun throwUncaught(exception: Throwable) {
    val thread = Thread.currentThread()
    thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
}

/*
 * Adapts a java.util.concurrent Lock, a new ReentrantLock by default, to SimpleLock by delegation.
 */
package unnamed

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock

open class LockAdapter(val lock: Lock = ReentrantLock()) : SimpleLock {
    override fun lock() = lock.lock()
    override fun unlock() = lock.unlock()
}

/*
 * Routes storage of Parcelable insight records to one backend chosen on first use. That is
 * PersistentCache normally, or EmptyCache when the object is disabled or creating the persistent
 * store throws.
 */
package cn.melbezo.frodo.insight.sync.storage

import android.os.Parcelable

import unnamed.EmptyCache
import unnamed.KeyValueCache
import unnamed.PersistentCache

object InsightCache {

    /**
     * Read only when cache is first accessed, so later changes do not switch the backend.
     */
    var enabled = true

    private val cacheDelegate = lazy<KeyValueCache> {
        if (!enabled) return@lazy EmptyCache
        try {
            PersistentCache()
        } catch (e: Throwable) {
            e.printStackTrace()
            // A failing constructor turns the flag off so callers can see the fallback.
            enabled = false
            EmptyCache
        }
    }

    private val cache by cacheDelegate


    public fun getCapacity(): Long = cache.capacity()
    fun getAllKeys(): Array<String?>? {
        return cache.allKeys()
    }
    fun remove(vararg keys: String?) {
        cache.remove(*keys)
    }

    fun getSize(): Long {
        return cache.size()
    }

    fun put(key: String?, value: Parcelable?) {
        cache.put(key, value)
    }

    fun getParcelable(key: String?): Parcelable? {
        return cache.get(key)
    }
}

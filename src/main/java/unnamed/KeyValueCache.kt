/*
 * Declares only the store's operations; every key and value parameter is nullable, and allKeys may
 * return null.
 */
package unnamed

import android.os.Parcelable

/**
 * A store of parcelable records by key, holding at most capacity() records.
 */
interface KeyValueCache {
    fun capacity(): Long

    fun allKeys(): Array<String?>?

    fun remove(vararg keys: String?)

    fun size(): Long

    fun put(key: String?, value: Parcelable?)

    fun get(key: String?): Parcelable?
}

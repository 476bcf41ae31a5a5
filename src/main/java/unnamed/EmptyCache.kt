/*
 * Every write is dropped and every read finds nothing.
 */
package unnamed

import android.os.Parcelable

/**
 * The cache used when records cannot be kept: it holds nothing.
 */
object EmptyCache : KeyValueCache {
    override fun capacity(): Long = 0L

    /**
     * Having no keys is reported as null, not as an empty array, so callers must handle null.
     */
    override fun allKeys(): Array<String?>? = null

    override fun remove(vararg keys: String?) {}

    override fun size(): Long = 0L

    override fun put(key: String?, value: Parcelable?) {}

    override fun get(key: String?): Parcelable? = null
}

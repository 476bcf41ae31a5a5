/*
 * Implements KeyValueCache over one named MMKV store, so records survive the process. put writes
 * only while the store holds fewer than CAPACITY entries, get reads a record back as InsightVideo,
 * and allKeys with remove let the caller walk the store and delete what it has sent.
 */
package unnamed

import android.os.Parcelable
import cn.melbezo.frodo.insight.entity.InsightVideo
import com.tencent.mmkv.MMKV

/**
 * The insight's video records kept on disk (MMKV) until they are sent; a record that comes when
 * the cache is full is dropped.
 */
class PersistentCache : KeyValueCache {

    private val store: MMKV = MMKV.mmkvWithID("frodo-insight-cache")

    override fun capacity(): Long = CAPACITY

    /**
     * Each key is widened to String? to fit the interface; a null from allKeys passes through as
     * null.
     */
    override fun allKeys(): Array<String?>? = store.allKeys()?.map { it as String? }?.toTypedArray()

    override fun remove(vararg keys: String?) {
        // Null keys are filtered out; with nothing left, the store gets an empty array.
        store.removeValuesForKeys(keys.filterNotNull().toTypedArray())
    }

    override fun size(): Long = store.count()

    override fun put(key: String?, value: Parcelable?) {
        // The count is checked before writing, so at 1,000 entries even a put that would replace
        // an existing key is dropped. Null keys or values are ignored too.
        if (key == null || value == null || size() >= CAPACITY) return
        store.encode(key, value)
    }

    override fun get(key: String?): Parcelable? {
        if (key == null) return null
        return store.decodeParcelable(key, InsightVideo::class.java)
    }

    private companion object {
        const val CAPACITY = 1000L
    }
}

/*
 * A process-wide map from an index tab name to the last post list stored for it, held through weak
 * references so the cache never keeps a list alive by itself. Writers store a list with either
 * setter, and readers fetch it back by the same name.
 */
package unnamed

import com.garnenix.us.maga.api.entity.maga.post.IPost
import java.lang.ref.WeakReference

object PostListCache {

    private val TAG = "PostDetailShareData"

    private val listCache = mutableMapOf<String, WeakReference<List<IPost>>>()

    /**
     * Returns null when nothing was stored for the name, when null was stored, or when the list
     * has since been collected.
     */
    fun getIndexPostList(indexTabName: String): List<IPost>? {
        return listCache[indexTabName]?.get()
    }

    fun setIndexPostList(
        indexTabName: String,
        list: List<IPost>?
    ) {
        // Replaces any earlier entry; a null list is still stored, as a reference that reads back
        // null.
        listCache[indexTabName] = WeakReference<List<IPost>>(list)
        Logger.debug(TAG, "setIndexPostListData index:[$indexTabName]  size:[${list?.size}] ")
        if (!list.isNullOrEmpty()) {
            Logger.debug(
                TAG,
                "setIndexPostListData index:[$indexTabName]  size:[${list?.size}] first type:[${list?.get(0)?.postType()}]"
            )
        }
    }

    /**
     * Stores exactly as setIndexPostList does, replacing the entry rather than adding to it; only
     * the first log text differs.
     */
    fun putIndexPostList(
        indexTabName: String,
        list: List<IPost>?
    ) {
        listCache[indexTabName] = WeakReference<List<IPost>>(list)
        Logger.debug(TAG, "appendIndexPostListData index:[$indexTabName]  size:[${list?.size}] ")
        // The first element's type is logged only for a non-empty list, so get(0) cannot fail.
        if (!list.isNullOrEmpty()) {
            Logger.debug(
                TAG,
                "setIndexPostListData index:[$indexTabName]  size:[${list?.size}] first type:[${list?.get(0)?.postType()}]"
            )
        }
    }
}

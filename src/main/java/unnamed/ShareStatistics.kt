/*
 * The two public calls differ only in the object type they pass to the one private report: post or
 * ugc.
 */
package unnamed

/**
 * Reports how a share or a download of shared content went (result 1 started, 2 finished) as a
 * stat event, on the pages the share started from.
 */
object ShareStatistics {

    fun reportPostShare(postId: Long, postType: String, result: Int, shareFrom: String, shareParam: ShareParam) {
        report("post", postId, postType, result, shareFrom, shareParam)
    }

    fun reportUgcShare(ugcId: Long, ugcType: String, result: Int, shareFrom: String, shareParam: ShareParam) {
        report("ugc", ugcId, ugcType, result, shareFrom, shareParam)
    }

    private fun report(objectType: String, id: Long, type: String, result: Int, shareFrom: String, shareParam: ShareParam) {
        val params = hashMapOf<String, Any>("id" to id, "type" to type, "result" to result)
        // shareFrom comes from the caller, while the two pages come from shareParam and may be
        // null when they were never set.
        EventTracker.trackCustom("share", objectType, shareFrom, shareParam.fromPage(), shareParam.currentPage(), params)
    }
}

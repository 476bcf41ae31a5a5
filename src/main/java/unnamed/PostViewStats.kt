/*
 * Turns the time a post detail was visible into one custom stay event, with the milliseconds
 * between start and end as its duration.
 */
package unnamed

/**
 * Reports how long a post detail was in front.
 */
object PostViewStats {

    /**
     * The post pid of topic tid, opened from from, was in front from startMillis to endMillis.
     */
    fun reportStay(startMillis: Long, from: String?, endMillis: Long, pid: Long, tid: Long) {
        // For example, a start of 1000 and an end of 4500 give a duration of 3500.
        val params = hashMapOf<String, Any>(
            "pid" to pid,
            "tid" to tid,
            "duration" to endMillis - startMillis
        )
        EventTracker.trackCustom("stay", "post", "postdetail", from, "postdetail", params)
    }
}

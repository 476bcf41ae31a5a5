/*
 * Turns entering the publish page into one custom click event, with from as its source and an
 * empty parameter map.
 */
package unnamed

/**
 * Stat events of the way into publishing.
 */
object PublishTracker {

    /**
     * The user opened the publish page from [from] (a page name such as "main").
     */
    @JvmStatic
    fun onEnter(from: String) {
        EventTracker.trackCustom("click", "publish", "enter", from, "publish", HashMap<String, Any>())
    }
}

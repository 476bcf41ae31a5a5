/*
 * Builds an analytics page key from an activity name and an optional fragment name.
 */
package unnamed

/**
 * One page on the analytics page stack: an activity and, once shown, the fragment inside it.
 * pageKey is the key that page names are registered under.
 */
class PageStackEntry(val activityName: String, var fragmentName: String? = null) {
    /**
     * With no fragment the key is the activity name alone: "Main" and null give "Main", while
     * "Main" and "Feed" give "MainFeed".
     */
    val pageKey: String
        get() = activityName + fragmentName.orEmpty()
}

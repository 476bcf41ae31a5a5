/*
 * Adds the current user id, if any, to an event's params before passing the event to EventTracker;
 * the id is volatile, so a setUserId from any thread is seen by the next event.
 */
package unnamed

import android.content.Context

/**
 * Named app events on the stat pipeline (EventTracker), carrying the signed-in user's id once it
 * is known.
 */
object Analytics {

    @Volatile
    private var userId: String? = null

    @JvmStatic
    fun getInstance(): Analytics = this

    @JvmStatic
    fun setUserId(id: String?) {
        userId = id
    }

    @JvmStatic
    fun trackEvent(context: Context?, action: String, objectType: String, source: String, params: MutableMap<String, Any>) {
        // This changes the caller's map in place; while no id is set, user_id is simply left out.
        userId?.let { params["user_id"] = it }
        EventTracker.trackFromContext(context, action, objectType, source, params)
    }

    /**
     * An event known by its id alone.
     */
    fun onEvent(context: Context?, eventId: String) = trackEvent(context, eventId, "", "", HashMap())
}

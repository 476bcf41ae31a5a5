/*
 * Cancels at most one call whose request tag equals the given tag. Queued calls are searched
 * first; running calls only if no queued call matched.
 */
package unnamed

import okhttp3.OkHttpClient

object CallCanceler {
    @JvmStatic
    fun cancelCallsByTag(client: OkHttpClient, tag: Any) {
        val dispatcher = client.dispatcher

        for (call in dispatcher.queuedCalls()) {
            if (tag == call.request().tag()) {
                call.cancel()
                // Returning here leaves any running calls with the same tag untouched.
                return
            }
        }

        for (call in dispatcher.runningCalls()) {
            if (tag == call.request().tag()) {
                call.cancel()
                break
            }
        }
    }
}

/*
 * Sends one publish event for a post. The extra map holds share_from only when shareFrom is given;
 * otherwise null is passed.
 */
package unnamed

import com.garnenix.us.maga.analytic.reporter.AppCommonReport

/**
 * Reports that a post was sent from the publish screen; shareFrom names the app the shared
 * content came from.
 */
object PublishReporter {
    fun reportPublish(from: String, shareFrom: String? = null) {
        AppCommonReport.reportEvent("publish", "post", from, shareFrom?.let { mapOf("share_from" to it) })
    }
}

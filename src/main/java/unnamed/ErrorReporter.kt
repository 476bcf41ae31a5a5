/*
 * Each overload sends one event through AppCommonReport with a fixed three-part label and a map of
 * details.
 */
package unnamed

import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.draft.entity.Draft

/**
 * Reports failures that the user sees: a draft that could not be published, a video that could not
 * be played, a media upload that could not be signed (by error code).
 */
object ErrorReporter {
    fun report(draft: Draft, e: Throwable) {
        AppCommonReport.reportEvent(
            "error", "publish", "draft",
            mapOf("draft_id" to draft.id, "error" to draft.error, "message" to (e.message ?: e.javaClass.name))
        )
    }

    fun report(code: Int, e: Throwable?) {
        AppCommonReport.reportEvent(
            "error", "upload", "oss",
            mapOf("code" to code, "message" to e?.let { it.message ?: it.javaClass.name })
        )
    }

    fun report(url: String, e: Throwable) {
        AppCommonReport.reportEvent(
            "error", "video", "player",
            mapOf("url" to url, "message" to (e.message ?: e.javaClass.name))
        )
    }
}

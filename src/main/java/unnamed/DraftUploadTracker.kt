/*
 * Reports draft upload failures to EventTracker as custom upload/post events, each with a map that
 * holds the error message when the throwable has one.
 */
package unnamed

import com.garnenix.us.maga.draft.entity.Draft

import java.util.HashMap

internal object DraftUploadTracker {
    fun reportPostFailed(draft: Draft, e: Throwable?) {
        val target = HashMap<String, Any?>()
        e?.message?.let {
            target["error_detail"] = it
        }
        target["draft_id"] = draft.id
        EventTracker.trackCustom("upload", "post", "failed", null, null, target)
    }

    fun reportSignFailed(type: Int, e: Throwable?) {
        val target = HashMap<String, Any?>()
        // Codes 1001 to 1003 map to named error types; any other code is sent as an empty string.
        val errorType = when (type) {
            1001 -> "default_f"
            1002 -> "json_f"
            1003 -> "io_f"
            else -> ""
        }
        target["error_type"] = errorType
        e?.message?.let {
            target["error_detail"] = it
        }
        EventTracker.trackCustom("upload", "post", "signContentFailed", null, null, target)
    }
}

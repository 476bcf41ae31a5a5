/*
 * Opens the post detail page from a web message, unless that page is already in the stack or on
 * top. When the message carries a positive review id, the intent also carries jump data that
 * points the page at that review or reply.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import android.content.Intent
import android.os.Parcelable
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.message.entity.PushJumpData
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.ActivityStackUtils

internal class ViewReviewAction(
    private val msg: Any?,
    private val api: DefaultJsApi
) {
    suspend fun invoke(scope: CoroutineScope) {
        DebugLogUtil.log(ResourceUtils.logTag(scope), "viewReview==$msg")
        if (msg is JSONObject) {
            // Missing keys read as 0, and 0 counts as absent in the checks below.
            val pid: Long = msg.optLong("pid")
            val rid: Long = msg.optLong("rid")
            val prid: Long = msg.optLong("prid")
            // The element stays null unless rid is positive, and fillIntent relies on that to
            // decide whether to add the comment extras.
            val pushJumpData = Ref.ObjectRef<PushJumpData>()
            // For example, rid=7, prid=3 gives a reply Review(7, 3); rid=7, prid=0 gives a review
            // Review(7). When rid is 0 or less, prid is ignored.
            if (rid > 0) {
                pushJumpData.element = PushJumpData()
                pushJumpData.element!!.let {
                    if (prid > 0) {
                        it.reply = Review(id = rid, prid = prid)
                    } else {
                        it.review = Review(id = rid)
                    }
                }
            }
            val activity = api.activity
            // Only opens the detail page when it is neither in the stack nor on top.
            val intent =
                if (ActivityStackUtils.hasActivity(activity, PostSlideDetailActivity::class.java) ||
                    ActivityStackUtils.isTopActivity(activity, PostSlideDetailActivity::class.java)
                ) {
                    null
                } else {
                    Intent(activity, PostSlideDetailActivity::class.java).also {
                        fillIntent(pid, pushJumpData, it)
                    }
                }
            intent?.let {
                // A negative request code means Android returns no result for this launch.
                activity.startActivityForResult(it, -1, null)
            }
        }
    }

    private fun fillIntent(
        pid: Long,
        pushJumpData: Ref.ObjectRef<PushJumpData>,
        it: Intent
    ) {
        // The post is always attached, even when pid is 0.
        it.putExtra("__intent_data", Post(pid))
        it.putExtra("__intent_from", "web")
        // Both comment extras are added only when jump data exists, and the cast requires
        // PushJumpData to be Parcelable.
        if (pushJumpData.element != null) {
            it.putExtra(
                "from_comment",
                true
            )
            it.putExtra(
                "__intent_extra",
                (pushJumpData.element as Parcelable)
            )
        }
    }
}

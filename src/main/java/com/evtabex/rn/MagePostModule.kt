/*
 * Opens the native post detail screen for a post id passed from JS. It builds a minimal Post
 * holding only the id and a Topic carrying the given topic id. That Post goes in as the intent
 * data, together with the caller tag and the comment flag. The promise resolves once the activity
 * starts; ids that are not positive, and launch failures, reject it.
 */
package com.evtabex.rn

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity

class MagePostModule(
    private val context: ReactApplicationContext
) : ReactContextBaseJavaModule(context) {

    override fun getName(): String = "MagePostModule"

    @ReactMethod
    fun openPostDetail(
        postId: Double,
        topicId: Double,
        from: String?,
        isFromComment: Boolean,
        promise: Promise
    ) {
        try {
            // toLong truncates: 3.9 becomes 3, while 0.5 becomes 0 and is rejected.
            val safePostId = postId.toLong()
            if (safePostId <= 0L) {
                promise.reject("INVALID_POST_ID", "postId must be greater than 0.")
                return
            }

            val postData = Post(
                id = safePostId,
                topic = Topic(id = topicId.toLong())
            )

            val intent = android.content.Intent(context, com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity::class.java).apply {
                // Started from the application context, so NEW_TASK is required.
                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("__intent_data", postData)
                // The section is always sent as an empty string.
                putExtra("__intent_section", "")
                putExtra("from_comment", isFromComment)
                // Only null becomes "other"; a blank string is passed through as is.
                putExtra("__intent_from", from ?: "other")
            }
            context.startActivity(intent)
            promise.resolve(true)
        } catch (throwable: Throwable) {
            promise.reject("OPEN_POST_DETAIL_FAILED", throwable.message, throwable)
        }
    }
}

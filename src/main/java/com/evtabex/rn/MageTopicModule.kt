/*
 * Opens the native topic detail screen from JS with a Topic holding only the id and name. Ids that
 * are not positive after truncation to Long are rejected. Otherwise the promise resolves as soon
 * as the activity starts.
 */
package com.evtabex.rn

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.topic.TopicDetailActivity

class MageTopicModule(
    private val context: ReactApplicationContext
) : ReactContextBaseJavaModule(context) {

    override fun getName(): String = "MageTopicModule"

    @ReactMethod
    fun openTopicDetail(topicId: Double, topicName: String?, promise: Promise) {
        try {
            // Truncates toward zero: 12.7 becomes 12 and is accepted, while 0.9 becomes 0 and is
            // rejected.
            val safeTopicId = topicId.toLong()
            if (safeTopicId <= 0L) {
                promise.reject("INVALID_TOPIC_ID", "topicId must be greater than 0.")
                return
            }

            val topicData = Topic(
                id = safeTopicId,
                name = topicName ?: ""
            )

            val intent = android.content.Intent(context, TopicDetailActivity::class.java).apply {
                // Started from the application context, so NEW_TASK is required.
                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("__intent_data", topicData)
            }
            context.startActivity(intent)
            promise.resolve(true)
        } catch (throwable: Throwable) {
            promise.reject("OPEN_TOPIC_DETAIL_FAILED", throwable.message, throwable)
        }
    }
}

/*
 * Holds a single non-null url string and has no other state or behavior.
 */
package com.garnenix.us.maga.ui.message.entity

class NotificationFeedback(
    val url: String
)

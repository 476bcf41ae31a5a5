/*
 * Wraps one optional Topic read from the JSON "topic" key.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

class TopicCreate(@SerializedName("topic") var topic: Topic? = null)

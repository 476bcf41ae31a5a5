/*
 * Carries the created review and an optional push popup, mapped from the JSON keys review and
 * push_pop, and can be passed between components as a Parcelable.
 */
package com.garnenix.us.maga.ui.post.entity

import android.os.Parcelable
import com.garnenix.us.maga.api.entity.NotifyOpenPop
import com.garnenix.us.maga.api.entity.Review
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class ReviewCreateResult(
    @SerializedName("review") var review: Review? = null,
    @SerializedName("push_pop") var notifyPop: NotifyOpenPop? = null,
) : Parcelable

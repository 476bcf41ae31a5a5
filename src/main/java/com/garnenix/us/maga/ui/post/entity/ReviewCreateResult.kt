package com.garnenix.us.maga.ui.post.entity

import android.os.Parcelable
import com.garnenix.us.maga.api.entity.NotifyOpenPop
import com.garnenix.us.maga.api.entity.Review
import kotlinx.parcelize.Parcelize
import unnamed.lq7

/**
 * Both fields are nullable and come from the "review" and "push_pop" keys.
 */
@Parcelize
data class ReviewCreateResult(
    @lq7("review") var review: Review? = null,
    @lq7("push_pop") var notifyPop: NotifyOpenPop? = null,
) : Parcelable

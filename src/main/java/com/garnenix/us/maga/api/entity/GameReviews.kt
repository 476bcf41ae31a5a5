package com.garnenix.us.maga.api.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * 游戏评论
 */
@Keep
@Parcelize
data class GameReviews(@SerializedName("all") var all: GameReviewStats? = null,
                   @SerializedName("recent") var recent: GameReviewStats? = null) : Parcelable

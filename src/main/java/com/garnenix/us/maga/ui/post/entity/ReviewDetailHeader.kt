package com.garnenix.us.maga.ui.post.entity

import com.garnenix.us.maga.api.entity.Review

/**
 * 点评详情的header
 * @property review Review
 * @constructor
 */
data class ReviewDetailHeader(
    var review: Review
)

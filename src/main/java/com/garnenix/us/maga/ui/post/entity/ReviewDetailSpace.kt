package com.garnenix.us.maga.ui.post.entity

/**
 * 点评详情顶部空白
 * @property height Int
 * @constructor
 */
data class ReviewDetailSpace(
    var height: Int
)

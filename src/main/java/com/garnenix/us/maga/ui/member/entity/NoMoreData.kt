/*
 * Data holder for a single optional content string, null by default.
 */
package com.garnenix.us.maga.ui.member.entity

data class NoMoreData(
    val content: String? = null,
)

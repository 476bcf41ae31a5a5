/*
 * Declares checks for showing a forbidden avatar or message, plus its URL.
 */
package com.garnenix.us.maga.api.entity

interface IAvatar {
    fun isShowForbidAvatar(): Boolean
    fun isShowForbidMessage(): Boolean
    val forbidAvatarUrl: String
}

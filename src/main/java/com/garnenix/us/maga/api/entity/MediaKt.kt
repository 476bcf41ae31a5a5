@file:JvmName("MediaKt")

package com.garnenix.us.maga.api.entity

/**
 * 作品ID为负数，一般是非法作品
 */
const val ILLEGAL_MEDIA_ID = -1L

package com.garnenix.us.maga.api

/**
 * The member keeps the posts they liked private.
 */
class LikePrivateException(message: String?, cause: Throwable?) : Exception(message, cause)

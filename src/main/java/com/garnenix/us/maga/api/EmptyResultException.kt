package com.garnenix.us.maga.api

/**
 * A request that returned no result; the message, when given, is shown to the user.
 */
class EmptyResultException @JvmOverloads constructor(message: String? = null) : Exception(message)

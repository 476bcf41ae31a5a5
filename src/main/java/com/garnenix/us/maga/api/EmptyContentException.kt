package com.garnenix.us.maga.api

/**
 * A list request that returned nothing, so the page shows its empty view (with the message, when
 * given).
 */
class EmptyContentException @JvmOverloads constructor(message: String? = null) : Exception(message)

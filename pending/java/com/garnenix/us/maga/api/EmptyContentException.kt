package com.garnenix.us.maga.api

/**
 * A list request that returned nothing, so the page shows its empty view.
 */
class EmptyContentException : Exception()

package com.garnenix.us.maga.api

import java.io.IOException

/**
 * The server could not be reached (no network, or the connection failed); the message, when
 * given, is shown to the user.
 */
class NoConnectivityException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) :
    IOException(message, cause)

package com.garnenix.us.maga

/**
 * The string resource of this id, as in R.string.x.string.
 */
val Int.string: String
    get() = getStringById()

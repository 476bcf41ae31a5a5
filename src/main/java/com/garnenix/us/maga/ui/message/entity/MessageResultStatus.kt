/*
 * Named string values for a result state, so every comparison uses one spelling.
 */
package com.garnenix.us.maga.ui.message.entity

object MessageResultStatus {
    const val CONTINUE = "CONTINUE"

    const val OVER = "OVER"
}

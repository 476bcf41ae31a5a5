/*
 * Runs the block immediately on the calling thread, without any dispatch.
 */
package com.garnenix.us.maga.ui.member.model

inline fun runMainCoroutine(crossinline block: () -> Unit) {
    block.invoke()
}

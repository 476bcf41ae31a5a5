/*
 * Reports a dislike failure through ErrorDispatch, then invokes the result callback.
 */
package com.garnenix.us.maga.ui.post.model

import com.garnenix.us.maga.api.ErrorDispatch

suspend fun ReviewViewModel.dislikeErrorThree(e: Throwable, result: () -> Unit) {
    ErrorDispatch.dispatch(e)
    result()
}

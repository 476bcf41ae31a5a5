/*
 * Adapts a pair of lambdas to ResponseCall, passing each vote result to onSuccess and each error
 * to onError with no handling of its own.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.api.entity.VoteResultJson

class VoteCallback(private val onSuccess: (VoteResultJson) -> Unit,
                   private val onError: (Throwable) -> Unit) : ResponseCall<VoteResultJson> {
    override fun call(t: VoteResultJson) {
        onSuccess(t)
    }

    override fun error(throwable: Throwable) {
        onError(throwable)
    }
}

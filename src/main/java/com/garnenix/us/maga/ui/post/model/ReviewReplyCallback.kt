/*
 * Relays the outcome of a review post. The listener is called on the main dispatcher inside
 * viewModelScope, while the draft follow-up (retryDraft on success, finishDraft on error) runs in
 * DraftManager.mainScope.
 */
package com.garnenix.us.maga.ui.post.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.draft.DraftManager
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReviewReplyCallback(val model: ReviewViewModel, val listener: OnPageLoadListener<ReviewCreateResult>?, val draft: Ref.ObjectRef<Draft>) :
    ResponseCall<ReviewCreateResult> {
    override fun call(t: ReviewCreateResult) {
        model.viewModelScope.launch(Dispatchers.Main) {
            listener?.onSuccess(listOf(t), false)
        }
        // This is launched separately from the listener call, so cancelling the ViewModel's scope
        // does not cancel this draft step, and the two launches run in no fixed order relative to
        // each other.
        DraftManager.mainScope.launch {
            model.retryDraft(draft.element)
        }
    }

    override fun error(throwable: Throwable) {
        model.viewModelScope.launch(Dispatchers.Main) {
            listener?.onFailed(throwable)
        }
        DraftManager.mainScope.launch {
            model.finishDraft(draft.element, throwable)
        }
    }
}

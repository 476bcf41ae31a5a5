/*
 * Receives the outcome of posting a review and splits it into two coroutines. The listener is
 * notified on the main dispatcher inside the view model's scope, while draft cleanup runs in
 * DraftManager.mainScope. The draft is read from draftRef only when the cleanup coroutine runs,
 * not when the callback is built.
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

class ReviewPostCallback(
    private val model: ReviewViewModel,
    private val listener: OnPageLoadListener<ReviewCreateResult>?,
    private val draftRef: Ref.ObjectRef<Draft?>
) : ResponseCall<ReviewCreateResult> {
    override fun call(t: ReviewCreateResult) {
        model.viewModelScope.launch(Dispatchers.Main) {
            notifyPostSuccess(listener, t)
        }
        DraftManager.mainScope.launch {
            finishDraftAfterSend(model, draftRef.element)
        }
    }

    override fun error(throwable: Throwable) {
        // Follows the same split as call, with the throwable passed to both the listener and the
        // draft cleanup.
        model.viewModelScope.launch(Dispatchers.Main) {
            notifyPostFailure(listener, throwable)
        }
        DraftManager.mainScope.launch {
            finishDraftAfterError(model, draftRef.element, throwable)
        }
    }
}

/*
 * Forwards a failed send's draft and its error to ReviewViewModel.finishDraft.
 */
package com.garnenix.us.maga.ui.post.model

import com.garnenix.us.maga.draft.entity.Draft

suspend fun finishDraftAfterError(
    model: ReviewViewModel,
    draft: Draft?,
    throwable: Throwable?
) {
    model.finishDraft(draft, throwable)
}

/*
 * Hands a successfully sent draft to ReviewViewModel.finishDraft without an error.
 */
package com.garnenix.us.maga.ui.post.model

import com.garnenix.us.maga.draft.entity.Draft

suspend fun finishDraftAfterSend(
    model: ReviewViewModel,
    draft: Draft?
) {
    model.finishDraft(draft)
}

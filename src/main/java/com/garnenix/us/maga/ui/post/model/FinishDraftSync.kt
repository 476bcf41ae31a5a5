/*
 * Settles a draft after its send. On error it stores status 4 and error 6 and updates the row. On
 * success it sets status 16 and deletes the row. Either way it then reports to
 * DraftManager.finishSync.
 */
package com.garnenix.us.maga.ui.post.model

import com.garnenix.us.maga.draft.DraftManager
import com.garnenix.us.maga.draft.database.DraftDB
import com.garnenix.us.maga.draft.entity.Draft
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun finishDraftSync(draft: Draft?, throwable: Throwable?) {
    draft?.let { draftObj ->
        // 标记草稿回传错误
        if (throwable != null) {
            draftObj.status = 4
            draftObj.error = 6
            DraftDB.getDatabase().draftDao().update(draftObj)
        } else {
            // 回传成功删除草稿
            draftObj.status = 16
            DraftDB.getDatabase().draftDao().deleteById(draftObj.id)
        }
        DraftManager.finishSync(draftObj, null, throwable)
    }

    // The user message is shown on the main dispatcher even when the draft is null.
    withContext(Dispatchers.Main) {
        notifyCommentResult(this, throwable)
    }
}

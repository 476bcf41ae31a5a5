/*
 * Marks a draft as being published. It attaches the media to the post data, resolves the Draft
 * into draftRef, sets its stored status to 1 and posts a DraftUpdateEvent on the default EventBus.
 * Callers read draftRef afterwards to get the resolved draft.
 */
package com.garnenix.us.maga.ui.post.model

import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.draft.database.DraftDB
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.draft.entity.DraftPost
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import com.garnenix.us.maga.upload.LocalMedia
import kotlin.jvm.internal.Ref
import unnamed.AppLogger
import org.greenrobot.eventbus.EventBus

suspend fun savePublishedDraft(
    draftData: DraftPost,
    medias: ArrayList<LocalMedia>,
    isFromResume: Boolean,
    draft: Draft?,
    draftRef: Ref.ObjectRef<Draft>,
    draftId: Long?,
) {
    draftData.medias = medias
    // When resuming with a given draft, that draft is used as is and its stored data is not
    // rewritten; resuming with a null draft falls through to the database lookup.
    if (isFromResume && draft != null) {
        draftRef.element = draft
    } else {
        draftRef.element = DraftDB.getDatabase().draftDao().findById(draftData.draftId)
        val element = draftRef.element
        if (element == null) {
            // A draft not found in the database gets the caller's draftId as its id, or the
            // current time in milliseconds when draftId is null, and is then inserted.
            draftRef.element = Draft(
                draftId ?: System.currentTimeMillis(),
                MemberProfileManager.getUserId(),
                0,
                0,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                null,
                draftData
            )
            DraftDB.getDatabase().draftDao().insert(draftRef.element!!)
        } else {
            element.data = draftData
            DraftDB.getDatabase().draftDao().updateData(element.id, draftData)
        }
    }
    DraftDB.getDatabase().draftDao().updateStatus(draftRef.element!!.id, 1)
    AppLogger.log("Draft", draftRef.element)
    EventBus.getDefault().post(DraftUpdateEvent(draftRef.element, true))
}

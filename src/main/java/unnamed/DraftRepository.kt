/*
 * Storage contract for drafts: listing, lookup by id alone or with a status, saving, updating
 * content and status, bulk status changes, and deletion by object or id.
 */
package unnamed

import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.draft.entity.DraftPost

interface DraftRepository {

    fun listDrafts(): MutableList<Draft>

    fun getDraft(draftId: Long): Draft?

    fun saveDraft(draft: Draft)

    fun updateDraftContent(draftId: Long, draftPost: DraftPost)

    fun listAllDrafts(): List<Draft>

    fun updateDraftStatus(draftId: Long, status: Int)

    fun removeDraft(draft: Draft)

    fun getDraftWithStatus(draftId: Long, status: Int): Draft?

    fun getLatestDraft():Draft?

    fun batchUpdateStatus(status: Int, byStatus: Int)

    fun deleteDraft(draftId:Long)

}

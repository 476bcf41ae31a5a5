/*
 * Each method maps to one SQL statement in DraftDao_Impl, run over the Draft table with draftId as
 * the row key.
 */
package unnamed

import androidx.room.Dao
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.draft.entity.DraftPost

/**
 * Access to the drafts table. Status: 0 saved in the draft box, 1 publishing, 4 failed, 16 sent.
 */
@Dao
interface DraftDao {
    fun findById(id: Long): Draft?

    fun findByIdAndStatus(id: Long, status: Int): Draft?

    /**
     * The latest draft kept in the draft box.
     */
    fun getDraft(): Draft?

    /**
     * The drafts still publishing or failed, oldest first.
     */
    fun getUnfinishedDrafts(): List<Draft>

    fun getAllDrafts(): List<Draft>

    fun insert(draft: Draft)

    fun update(draft: Draft)

    /**
     * It also sets updateTime to the current time in milliseconds, which is the value getDraft
     * orders by.
     */
    fun updateData(id: Long, data: DraftPost)

    fun updateStatus(id: Long, status: Int)

    /**
     * Moves every draft in oldStatus to newStatus.
     */
    fun resetStatus(newStatus: Int, oldStatus: Int)

    fun deleteById(id: Long)
}

/*
 * Queries drafts through the shared DraftDB, switching each DAO call to Dispatchers.IO. The
 * callback overloads launch on a Main-dispatcher scope, run the suspend query and then pass its
 * result to the caller's lambda.
 */
package com.garnenix.us.maga.draft.database

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.draft.entity.Draft
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DraftRepository : BaseRepository() {

    /**
     * Because this scope uses Dispatchers.Main, every callback given to the non-suspend methods is
     * invoked on the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    suspend fun getUnfinishedDrafts(): List<Draft> {
        return withContext(Dispatchers.IO) {
            DraftDB.getDatabase().draftDao().getUnfinishedDrafts()
        }
    }

    /**
     * Returns at once; the list reaches the callback only after the IO query finishes.
     */
    fun getUnfinishedDrafts(call: suspend (list: List<Draft>) -> Unit) {
        scope.launch {
            val list = getUnfinishedDrafts()
            call.invoke(list)
        }
    }

    suspend fun loadAllDrafts(): List<Draft> {
        return withContext(Dispatchers.IO) {
            DraftDB.getDatabase().draftDao().getAllDrafts()
        }
    }

    private suspend fun getDraftBox(): Draft? {
        return withContext(Dispatchers.IO) {
            DraftDB.getDatabase().draftDao().getDraft()
        }
    }

    /**
     * The callback receives whatever the DAO's getDraft returns, including null.
     */
    fun loadDraftBox(call: suspend (draft: Draft?) -> Unit) {
        scope.launch {
            val draft = getDraftBox()
            call.invoke(draft)
        }
    }

}

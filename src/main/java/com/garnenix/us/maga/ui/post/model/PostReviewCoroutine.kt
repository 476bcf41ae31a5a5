/*
 * Posts a review. It splits the media into IDs that are already uploaded and local files that
 * still need uploading, then builds the JSON request. When there is any media, it publishes a
 * draft and uploads the local files against that draft's id before calling the review repository.
 * The draft from publish is shared through draftRef with the response callback and with the
 * failure path. A throwable is reported to the listener and ends the draft, and the draft's sync
 * listener is removed in every case.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.draft.DraftManager
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.draft.entity.DraftPost
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import com.garnenix.us.maga.upload.LocalMedia
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.AppLogger

suspend fun ReviewViewModel.postReviewCoroutine(medias: List<LocalMedia>?, pid: Long, localId: Long?, content: String?, draft: Draft?, draftId: Long, listener: OnPageLoadListener<ReviewCreateResult>?) {
    val draftRef = Ref.ObjectRef<Draft?>()
    val postMediaTotal = mutableListOf<Long>()
    val toUploadMedias = mutableListOf<LocalMedia>()

    try {
        // postMediaTotal keeps one entry per input media, in input order; for example, [local A,
        // remote 42, local B] gives [-1, 42, -1], and toUploadMedias becomes [A, B].
        medias?.forEach {
            if (it.isLocalMedia) {
                // -1 marks a media entry that still has to be uploaded
                postMediaTotal.add(-1L)
                toUploadMedias.add(it)
                AppLogger.log(
                    "ReviewViewModel",
                    "publish---postReview, needUploadMedia path is 【${it.path}】"
                )
            } else {
                postMediaTotal.add(it.mediaID)
                AppLogger.log(
                    "ReviewViewModel",
                    "publish---postReview, NoUploadMedia ${it.mediaID}"
                )
            }
        }
        AppLogger.log(
            "ReviewViewModel",
            "publish---postReview, postMediaTotal : ${postMediaTotal.size}"
        )
        val params = JSONObject()
        params.put("pid", pid)
        params.put("localid", localId)
        params.put("review", content)

        // With null or empty media no draft is published, so draftRef stays null for both the
        // callback and finishDraft.
        if (!medias.isNullOrEmpty()) {
            val preDraft = draft?.data != null
            // An existing draft's data is reused; otherwise a new DraftPost of type 1 is built
            // from the request fields.
            val draftPost = draft?.data
                ?: DraftPost(draftType = 1, pid = pid, localId = localId, data = content)

            val uploadDraft = publish(draftPost, medias, preDraft, draft, draftId)
            draftRef.element = uploadDraft
            val uploadDraftId = uploadDraft?.id
            uploadMedias(uploadDraftId, toUploadMedias, params, postMediaTotal)
        }

        reviewRepository.postReview(
            params,
            ReviewPostCallback(this, listener, draftRef),
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        listener?.onFailed(e)
        finishDraft(draftRef.element, e)
        AppLogger.log("ReviewViewModel", "postReview, ${e.message}")
    } finally {
        DraftManager.syncListeners.remove(draftId)
    }
}

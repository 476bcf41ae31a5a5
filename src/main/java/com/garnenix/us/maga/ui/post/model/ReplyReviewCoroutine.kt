/*
 * Sends a reply to a review. When the reply has attachments, it first saves a draft and hands the
 * local media to uploadMedias. The request JSON and the media id list are built before anything is
 * sent. The repository callback then informs the listener and finishes the draft, with or without
 * an error. Whatever the outcome, the draft's entry in DraftManager.syncListeners is removed at
 * the end.
 */
package com.garnenix.us.maga.ui.post.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.draft.DraftManager
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.draft.entity.DraftPost
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import com.garnenix.us.maga.upload.LocalMedia
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AppLogger
import java.util.ArrayList

suspend fun ReviewViewModel.replyReviewCoroutine(
    medias: MutableList<LocalMedia>?,
    pid: Long,
    rid: Long,
    localId: Long?,
    content: String,
    postDraftRetry: Draft?,
    draftId: Long,
    listener: OnPageLoadListener<ReviewCreateResult>?
) {

    // Declared outside the try so the catch can still finish the draft; it stays null when there
    // are no media or the failure comes before publish returns.
    var draftReply: Draft? = null
    try {
        // Holds one entry per media, in order; for [local, remote 42, local] this gives [-1, 42,
        // -1], and mExtraFileParams then holds the two local items.
        val mediaIds = ArrayList<Long>()
        val mExtraFileParams: MutableList<LocalMedia> = ArrayList()

        val jsonObject: JSONObject = JSONObject()
        if (medias != null) {
            for (media in medias) {
                // Local media still has to be uploaded, so its id is -1 for now
                if (media.isLocalMedia) {
                    mediaIds.add(-1L)
                    mExtraFileParams.add(media)
                } else {
                    mediaIds.add(media.mediaID)
                }
            }
        }
        jsonObject.put("pid", pid)
        jsonObject.put("rid", rid)
        // Android's org.json removes a key when given null, so a null localId leaves localid out
        // of the request.
        jsonObject.put("localid", localId)
        jsonObject.put("review", content)

        if (!medias.isNullOrEmpty()) {
            var draftReplyData: DraftPost? = null
            var draftExists = false
            // A retry reuses the stored draft's data; if that data is null, a fresh DraftPost is
            // built below and the draft counts as new.
            if (postDraftRetry != null) {
                draftReplyData = postDraftRetry.data
                draftExists = true
            }
            if (draftReplyData == null) {
                draftReplyData = DraftPost()
                draftReplyData.rid = rid
                draftReplyData.localId = localId
                draftReplyData.draftType = 2
                draftReplyData.data = content
                draftExists = false
            }
            // uploadMedias receives the id of the draft just published (null if publish returned
            // null), together with the same jsonObject and mediaIds built above.
            draftReply = publish(draftReplyData, medias, draftExists, postDraftRetry, draftId)
            uploadMedias(draftReply?.id, mExtraFileParams, jsonObject, mediaIds)
        }

        reviewRepository.replyReview(jsonObject, object : ResponseCall<ReviewCreateResult> {
            override fun call(resp: ReviewCreateResult) {
                // A new result is built rather than passing resp on, and it carries only its
                // review.
                val reviewCreateResult = ReviewCreateResult()
                if (resp != null) {
                    reviewCreateResult.review = resp.review
                }
                listener?.let {
                    listener.onSuccess(listOf(reviewCreateResult), false)
                }

                // call is a plain, non-suspending override, so finishing the draft is launched on
                // viewModelScope; a null error marks success.
                if (draftReply != null) {
                    viewModelScope.launch { finishDraft(draftReply, null) }
                }

            }

            override fun error(t: Throwable) {
                t.printStackTrace()
                listener?.let {
                    listener.onFailed(t)
                }
                if (draftReply != null) {
                    viewModelScope.launch { finishDraft(draftReply, t) }
                }
            }
        })
    } catch (t: Throwable) {
        t.printStackTrace()
        listener?.let {
            listener.onFailed(t)
        }
        // Unlike the callback paths, this is called even when draftReply is still null.
        finishDraft(draftReply, t)
        AppLogger.e("ReviewViewModer", "replyReview " + t.message)
    } finally {
        // Runs whether the try returned normally or threw.
        DraftManager.syncListeners.remove(draftId)
    }
}

/*
 * Shows one saved draft (post or comment) in a list row, with a cover image, a state label, a
 * progress bar and delete and retry buttons. bindData stores the draft, registers publishListener
 * with PublishProgressManager and starts a ten-second animator that moves the bar toward 90. The
 * listener's callbacks rewrite draft.status, and updateStatus redraws the buttons from that
 * status. Real progress above 90 cancels the animator and takes over the bar. Success or a
 * confirmed delete removes the row through the flow adapter.
 */
package com.garnenix.us.maga.ui.widget.draft.holder

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.draft.DraftManager
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.ui.post.model.ReviewViewModel
import com.garnenix.us.maga.upload.LocalMedia
import com.xunzhijishu.ciyuanmao.R
import unnamed.ConfirmDialog
import unnamed.ConfirmDialogListener
import unnamed.DebugLogUtil
import unnamed.ActivityStackUtils
import unnamed.ItemDraftBinding
import unnamed.Logger
import unnamed.PublishListener
import unnamed.PublishProgressManager
import unnamed.SingleClickListener

class DraftViewHolder(view: View) :
    BaseMagaViewHolder<Draft>(view) {
    private val binding = ItemDraftBinding.bind(view)

    /**
     * Set only by bindData; the listener callbacks read it, so they must not fire before the first
     * bind.
     */
    private lateinit var draft: Draft

    /**
     * Recreated on every bind, so a recycled holder cancels the previous one before replacing it.
     */
    private lateinit var smoothAnimator: ValueAnimator

    private val reviewModel by lazy { ReviewViewModel() }

    /**
     * One listener per holder, shared across rebinds; it always acts on whichever draft was bound
     * last.
     */
    private var publishListener: PublishListener = object : PublishListener() {
        override fun onStart() {
            draft.status = 1
            updateSendingText()
            updateStatus()
            // The sending branch of updateStatus never touches draftCause, so a cause left visible
            // by an earlier failure would otherwise stay on screen.
            binding.draftCause.setVisibility(View.GONE)
            binding.draftRetry.setVisibility(View.GONE)
        }

        override fun onProcess(progress: Int) {
            updateSendingText()
            binding.draftCause.setVisibility(View.GONE)
            binding.draftRetry.setVisibility(View.GONE)
            draft.status = 1

            // Values of 90 or less only refresh the text, because the animator owns the bar up to
            // 90. For example, 95 cancels the animator, shows 95 and stores it, while 50 leaves
            // the bar as it is.
            if (progress > 90) {
                if (smoothAnimator.isRunning) {
                    smoothAnimator.cancel()
                }
                Log.d("DraftWYB", "publish---real onProcess: $progress")
                binding.progressBar.setProgress(progress)
                PublishProgressManager.updateProgress(draft.id, progress)
            }
            DebugLogUtil.log(ResourceUtils.getTag(this), "   onProcess=$progress")
        }

        override fun onSuccess(post: Post) {
            draft.status = 16
            updateStatus()
            binding.draftCause.setVisibility(View.GONE)
            binding.draftRetry.setVisibility(View.GONE)
            // The row is removed as soon as publishing succeeds, so no sent state remains shown.
            val adapter = getFlowAdapter()
            adapter.itemRemoved(draft)
            ResourceUtils.toast("发布成功")
        }

        override fun onFailed(e: Throwable) {
            draft.status = 4
            updateStatus()
        }

    }

    override fun onItemLongClick(data: Draft): Boolean {
        return false
    }

    override fun bindData(data: Draft) {
        // lateinit cannot be read before its first assignment, so the check guards the first bind.
        if (::smoothAnimator.isInitialized) {
            smoothAnimator.cancel()
        }
        draft = data
        loadCover(data)
        updateStatus()
        // Registers the listener before reading the stored progress, so the bar resumes from the
        // manager's last recorded value.
        PublishProgressManager.startPublish(draft, publishListener)
        val progressPair = PublishProgressManager.getProgress(draft)

        // Start and end values for the animator. With a stored 40 it animates 40 to 90; with a
        // stored 95 the first lower value (94) trips the check below, so the bar stays at the 95
        // set on the next line.
        val progress = intArrayOf(progressPair, 90)
        binding.progressBar.setProgress(progressPair)
        binding.draftDelete.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                val activity = ActivityStackUtils.findActivity(v.context)
                // findActivity may return null for a context with no activity; the assertion then
                // throws.
                val dialog = ConfirmDialog(activity!!)
                dialog.setCancelable(false)
                dialog.setup(
                    ResourceUtils.getString(R.string.publisher_title),
                    ResourceUtils.getString(R.string.publisher_cancel),
                    ResourceUtils.getString(R.string.publisher_ok),
                    object : ConfirmDialogListener {
                        override fun onPositiveClick(dialog: DialogInterface) {
                            Logger.d(TAG, "publish---user click deleteHolder draftId is【${draft.id}】")
                            // Deletes the draft, cancels and drops its sync listener, closes the
                            // dialog, removes the row and clears stored progress, in that order.
                            DraftManager.deleteDraft(draft)
                            DraftManager.syncListeners[draft.id]?.cancel()
                            DraftManager.syncListeners.remove(draft.id)
                            dialog.dismiss()
                            val adapter = getFlowAdapter()
                            adapter.itemRemoved(draft)
                            PublishProgressManager.delete(draft.id)
                        }

                        override fun onCancel(dialog: DialogInterface) {

                        }

                        override fun onNegativeClick(dialog: DialogInterface) {
                            dialog.dismiss()
                        }

                    })
                dialog.show()
            }

        })
        binding.draftRetry.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                // Comment drafts retry through the review model; every other draft retries through
                // DraftManager.
                if (draft.data.isDraftComment()) {
                    Logger.d(TAG, "publish--click draftRetry for comment")
                    reviewModel.retryDraft(draft)
                } else {
                    Logger.d(TAG, "publish--click draftRetry for post");
                    DraftManager.retryDraft(draft)
                }
            }

        })

        // Fakes steady progress up to 90% until real progress above 90 arrives
        smoothAnimator = ValueAnimator.ofInt(*progress).apply {
            duration = 10000L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                val value = anim.animatedValue as Int
                // Cancels as soon as the animated value falls below the starting value, which only
                // happens when the stored progress was already above 90.
                if (progress[0] > value) {
                    smoothAnimator.cancel()
                } else {
                    binding.progressBar.setProgress(value)
                    // Stores each animated value as well, so a later rebind resumes from it rather
                    // than from zero.
                    PublishProgressManager.updateProgress(draft.id, value)
                }
            }
        }
        smoothAnimator.start()
    }

    /**
     * Any draft that is not a post gets the comment wording.
     */
    fun updateSendingText() {
        if (draft.data.isDraftPost()) {
            binding.draftStateName.setText(ResourceUtils.getString(R.string.draft_sending))
        } else {
            binding.draftStateName.setText(ResourceUtils.getString(R.string.draft_sending_comment))
        }
    }

    /**
     * The cover comes from the first media item, and that item must be a LocalMedia or the cast
     * throws. With no media, a fixed drawable is shown instead.
     */
    private fun loadCover(draft: Draft) {
        val requestOption = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transform(
                CenterCrop(),
                RoundedCorners(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
            )
            .format(DecodeFormat.PREFER_ARGB_8888)
        val data = draft.data
        val medias = data.medias
        if (medias != null && !medias.isEmpty()) {
            // Uses the compressed file when it has a path and falls back to getDisplayPath
            // otherwise; both branches then load the same way.
            if (!TextUtils.isEmpty((medias[0] as LocalMedia).compressPath)) {
                val firstMedia = medias[0] as LocalMedia
                val path = firstMedia.compressPath

                // Case-insensitive, so mime types such as image/GIF also load as animated.
                val isGif = if (firstMedia.mimeType.contains("gif", true)) {
                    true
                } else {
                    false
                }
                if (isGif) {
                    Glide.with(getContext()).asGif().load(path).apply(requestOption)
                        .into(binding.draftCover)
                } else {
                    Glide.with(getContext()).asBitmap().load(path)
                        .apply(requestOption)
                        .into(binding.draftCover)
                }
            } else {
                val firstMedia = medias[0] as LocalMedia
                val path = firstMedia.getDisplayPath()
                val isGif = if (firstMedia.mimeType.contains("gif", true)) {
                    true
                } else {
                    false
                }
                if (isGif) {
                    Glide.with(getContext()).asGif().load(path).apply(requestOption)
                        .into(binding.draftCover)
                } else {
                    Glide.with(getContext())
                        .asBitmap()
                        .load(path)
                        .apply(requestOption)
                        .into(binding.draftCover)
                }
            }
        } else {
            Glide.with(getContext()).load(R.drawable.ic_post_draft).apply(requestOption)
                .into(binding.draftCover)
        }
    }

    private fun updateStatus() {
        // The mask is shown by default; only the failure branch hides it.
        binding.draftMask.setVisibility(View.VISIBLE)
        // 0 and 1: sending, 16: sent, anything else: failed
        when (draft.status) {
            0 -> {
                updateSendingText()
                binding.draftRetry.setVisibility(View.INVISIBLE)
                binding.draftDelete.setVisibility(View.VISIBLE)
            }
            1 -> {
                updateSendingText()
                binding.draftRetry.setVisibility(View.INVISIBLE)
                binding.draftDelete.setVisibility(View.VISIBLE)
            }
            16 -> {
                updateSendingText()
                binding.draftRetry.setVisibility(View.INVISIBLE)
                binding.draftDelete.setVisibility(View.INVISIBLE)
            }
            else -> {
                // A failed draft shows the cause text together with retry and delete.
                binding.draftCause.setText(ResourceUtils.getString(R.string.draft_send_failed))
                binding.draftMask.setVisibility(View.GONE)
                binding.draftCause.setVisibility(View.VISIBLE)
                binding.draftRetry.setVisibility(View.VISIBLE)
                binding.draftDelete.setVisibility(View.VISIBLE)
            }
        }
        Logger.d(TAG, "publish--status is 【${draft.status}】")
        // Uses a negative error code with its own text when both exist, so error -3 with "timeout"
        // gives "timeout[-3]". Otherwise DraftManager maps the code to a message. The result is
        // only logged.
        val message = if (draft.error < 0 && !TextUtils.isEmpty(draft.errorMessage)) {
            "${draft.errorMessage}[${draft.error}]"
        } else {
            DraftManager.errorCodeToMessage(draft.error)
        }
        if (!TextUtils.isEmpty(message)) {
            Logger.d(TAG, "publish--status is 【$message】 ${draft.error}")
        }
    }

    companion object {
        private const val TAG = "DraftViewHolder"
    }
}

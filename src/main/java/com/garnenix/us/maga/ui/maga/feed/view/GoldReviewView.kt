/*
 * Shows the first review of a list as a highlighted review card under a post, with the author's
 * avatar and name, like and dislike counts, the review text and an image grid. bind() fills every
 * part and wires the clicks: the card and text taps go to post detail through PostActionImp, and
 * the avatar and name open the member page. bind() also stores sourcePage, which toggleLike() and
 * toggleDislike() read to choose a feed type before calling the lazily built ReviewViewModel.
 * Their callbacks then redraw the like state through updateLikeView().
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.post.model.ReviewViewModel
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView
import com.xunzhijishu.ciyuanmao.R
import kotlin.properties.Delegates
import unnamed.ActivityStackUtils
import unnamed.CountFormatter
import unnamed.ImageLoader2
import unnamed.LikeAnimationHelper
import unnamed.Logger
import unnamed.GodReviewCallback
import unnamed.PushAlertView
import unnamed.ShareDialog
import unnamed.ViewReviewGoldMagaBinding

class GoldReviewView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with this view as the parent, so the card's layout is attached at construction.
     */
    val binding = ViewReviewGoldMagaBinding.inflate(LayoutInflater.from(context), this)
    private var sourcePage: String? = null

    /**
     * Every assignment updates the like icon's selected state.
     */
    private var liked: Boolean by Delegates.observable(false) { _, _, newValue ->
        binding.ivLike.isSelected = newValue
    }

    /**
     * Built on the first like or dislike tap, so cards that are never tapped never create it.
     */
    private val viewModel by lazy {
        ReviewViewModel(true)
    }

    /**
     * Holds the first element of the last non-empty list passed to bind().
     */
    var godReviewData: Review? = null

    fun bind(postAction: PostActionImp?, reviews: List<Review?>?, pid: Long?, tid: Long?, viewHolderCallback: GodReviewCallback?) {
        // A null or empty list hides the card and leaves all listeners and fields as they were.
        if (reviews.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        setOnClickListener {
            openReviewDetail(postAction, viewHolderCallback)
        }
        visibility = View.VISIBLE
        // Remembered so later taps can pick a feed type; a null postAction gives null here, which
        // selects the default of 8.
        sourcePage = postAction?.disgustType

        // If the first element is null, the block below is skipped and the card is left visible
        // with its earlier content.
        godReviewData = reviews[0]
        godReviewData?.let { comment ->
            binding.tvReviewName.text = if (TextUtils.isEmpty(comment.nickName)) "" else comment.nickName
            val avatarUrl = resolveAvatarUrl(comment)
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader2.loadAvatarUrl(binding.ivReviewHead, avatarUrl)
            }
            val headClick = View.OnClickListener {
                openMemberProfile(comment)
            }
            binding.tvReviewName.setOnClickListener(headClick)
            binding.ivReviewHead.setOnClickListener(headClick)

            // The like icon is set here and again by updateLikeView() from isLiked.
            liked = comment.isLiked
            binding.ivLike.setOnClickListener {
                toggleLike(comment)
            }
            binding.ivDislike.setOnClickListener {
                toggleDislike(comment)
            }
            updateLikeView(comment)

            val commentContent = comment.review
            if (TextUtils.isEmpty(commentContent)) {
                binding.tvReviewContent.visibility = View.GONE
            } else {
                binding.tvReviewContent.visibility = View.VISIBLE
                // The text gets the "god_review" tag and the author's mid, and is fixed at 10
                // lines with expansion turned off.
                binding.tvReviewContent.setFormattedText(commentContent, "god_review", comment.mid)
                binding.tvReviewContent.setMaxCollapsedLines(10)
                binding.tvReviewContent.setTextColor(R.color.CT_1)
                binding.tvReviewContent.setExpandable(false)
                binding.tvReviewContent.setTextSizeForAll(TypedValue.COMPLEX_UNIT_SP, 14f)
                // A tap on the text opens post detail, the same as a tap on the card. The other
                // gestures do nothing.
                binding.tvReviewContent.setExpandableAction(object : ExpandableTextView.ExpandListener {
                    override fun onTap() {
                        openReviewDetail(postAction, viewHolderCallback)
                    }

                    override fun onDoubleTap() {
                    }

                    override fun onExpandChanged(isApplyForVisibility: Boolean) {
                    }

                    override fun onLongPress() {
                    }
                })
            }
            // Hides the image list when there is no video source; it is shown again below when the
            // review has images.
            if (comment.videoSource == null) {
                binding.recyclerViewImage.visibility = View.GONE
            }
            // A new grid adapter is made on every bind.
            val imageAdapter = ShareDialog()
            imageAdapter.setGridMode(true)
            binding.recyclerViewImage.adapter = imageAdapter
            val imageList = comment.images
            // Links each image to its review before the list is handed to the grid.
            imageList?.forEach { image -> ShareDialog.attachReview(comment, image) }
            if (!imageList.isNullOrEmpty()) {
                binding.recyclerViewImage.visibility = View.VISIBLE
                binding.recyclerViewImage.setImages(imageList, true)
            }
        }
    }

    /**
     * Returns early when MemberActivity is already on top or starting, so fast repeated taps don't
     * open it twice.
     */
    private fun openMemberProfile(review: Review) {
        val context = context
        if (ActivityStackUtils.isTopActivity(context, MemberActivity::class.java)
                || ActivityStackUtils.isStartingActivity(context, MemberActivity::class.java)) {
            return
        }
        val intent = Intent(context, MemberActivity::class.java)
        // The member is built from the review's mid only.
        intent.putExtra("__intent_data", Member(review.mid))
        // 不是 Activity 的 context 需要新建任务栈
        if (ActivityUtils.findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent, null)
    }

    /**
     * Tries the first aspectLow URL, then the first origin URL, then builds one from avatarId. A
     * blank but non-null aspectLow URL skips origin and goes straight to avatarId.
     */
    fun resolveAvatarUrl(review: Review?): String? {
        if (review == null) {
            return null
        }
        val avatar = review.avatarUrl
        var selected: String? = avatar?.aspectLow?.urls?.firstOrNull()
        if (selected == null) {
            selected = avatar?.origin?.urls?.firstOrNull()
        }
        if (selected.isNullOrBlank()) {
            val avatarId = review.avatarId
            selected = ImageLoader2.buildAvatarUrl(avatarId)
        }
        return selected
    }

    fun openReviewDetail(postAction: PostActionImp?, postDetailCallback: GodReviewCallback?) {
        postAction?.enterPostDetailPageByGodReview(call = postDetailCallback)
    }

    /**
     * Maps sourcePage to a feed type: "topicdetail-hot" gives 256, and null or any unlisted page
     * gives 8.
     */
    fun toggleLike(item: Review?) {//点赞
        val feedType = when (sourcePage) {
            "index-image", "index-popular" -> 128
            "topicdetail-hot" -> 256
            "topicdetail-new" -> 512
            else -> 8
        }

        // A null item returns before the view model is called. The callback redraws from item's
        // fields and then may play the animation.
        viewModel.tryLikeWithLogin(context, item ?: return, feedType) {
            applyDelay()
            updateLikeView(item)
            //如果点赞成功，需要弹动画
            playLikeAnimation(item)
            try {
                Logger.log("ReviewViewHolder", "call like finish LikeData is " + it?.toString())
                // The push prompt appears only when likeMustLogin is false, the message is valid,
                // and the icon's context is an Activity that isn't finishing. Any error is logged
                // instead of thrown.
                if (it?.likeMustLogin == false) {
                    val message = it.notifyOpenPop
                    if (message != null && message.isValid() && binding.ivLike.context is Activity) {
                        val activity = binding.ivLike.context as Activity
                        if (!activity.isFinishing) {
                            PushAlertView.showForActivity(binding.ivLike.context as Activity, it.notifyOpenPop!!, "comment_like")
                        }
                    }
                }
            } catch (e: Throwable) {
                Logger.log("ReviewViewHolder", "show notify pop crash: ${e.message} ")
            }
        }
    }

    fun toggleDislike(item: Review?) {//点踩
        val feedType = when (sourcePage) {
            "index-image", "index-popular" -> 128
            "topicdetail-hot" -> 256
            "topicdetail-new" -> 512
            else -> 8
        }

        // Uses the same feed-type mapping as toggleLike(), but the callback has no animation or
        // popup.
        viewModel.tryDislikeWithLogin(context, item ?: return, feedType) {
            applyDelay()
            updateLikeView(item)
        }
    }

    fun applyDelay(mills: Long = 50L) {
        // 目前不做任何处理
    }

    /**
     * A likes value of 0 or less shows "0". Otherwise it goes through CountFormatter. The count
     * turns CH_3 only when the item is liked.
     */
    fun updateLikeView(item: Review?) {

        item ?: return
        val text = if (item.likes <= 0L) "0" else CountFormatter.formatCount(item.likes)
        binding.tvLike.text = text
        binding.ivLike.isSelected = item.isLiked
        binding.ivDislike.isSelected = item.isDisliked

        if (binding.ivLike.isSelected) {
            binding.tvLike.setTextColor(ResourceUtils.getColor(R.color.CH_3))
        } else {
            binding.tvLike.setTextColor(ResourceUtils.getColor(R.color.CT_1))
        }
    }

    fun playLikeAnimation(item: Review?) {
        item ?: return

        // Plays only when the item is now liked and the view's context is an Activity.
        if (item.isLiked && context is Activity) {
            val animInstance = LikeAnimationHelper.getInstance()
            animInstance.play(context as Activity, binding.ivLike)
        }
    }
}

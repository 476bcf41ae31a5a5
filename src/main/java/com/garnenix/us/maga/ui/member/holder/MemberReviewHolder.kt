/*
 * Binds one MemberReview list item, showing the member's review with its author, time, text,
 * media, an optional quoted sub-review, and a summary of the post it belongs to. bind stores the
 * item in memberReview, which the click handlers and the spans built by setTopicSpans read later,
 * so they act on the most recently bound item. A row tap opens either the comment detail screen or
 * the post detail screen. Taps inside the post text are routed by SpanTouchListener to a topic
 * link or a post link. The like handler updates the count locally and sends the like or dislike
 * through ReviewViewModel.
 */
package com.garnenix.us.maga.ui.member.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.maga.post.CommentDetail
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.member.entity.MemberReview
import com.garnenix.us.maga.ui.message.entity.PushJumpData
import com.garnenix.us.maga.ui.post.model.ReviewViewModel
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.CountFormatter
import unnamed.ActivityStackUtils
import unnamed.ShareDialog
import unnamed.MemberReviewBinding
import unnamed.TimeFormatter
import unnamed.ToastUtils

class MemberReviewHolder(view: View) : BaseMagaViewHolder<MemberReview>(view) {

    /**
     * Created lazily, so the view model is looked up only on the first like tap; context must be a
     * ViewModelStoreOwner or the cast throws ClassCastException.
     */
    private val viewModel: ReviewViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner).get(ReviewViewModel::class.java)
    }
    /**
     * Item from the latest bind call, read by the click handlers and by the post text spans.
     */
    private var memberReview: MemberReview? = null
    lateinit var binding: MemberReviewBinding
    init {
        binding = MemberReviewBinding.bind(view)
        // Listeners are set once here, not on each bind, because they read memberReview at tap
        // time instead of capturing an item.
        binding.likeIcon.setOnClickListener(::onLikeClick)
        binding.root.setOnClickListener(::onContentClick)
    }

    @SuppressLint("SetTextI18n")
    override fun bind(data: MemberReview) {
        memberReview = data
        // Hidden when review is null, because the null-safe check passes only for true.
        binding.godReviewMark.visibility = if (data.review?.isGodReview == true) View.VISIBLE else View.GONE
        data.review?.let {
            binding.avatar.updateAvatar(it.avatarUrl?.aspectLow?.url, it)
            binding.nickName.text = it.nickName
            // ct is multiplied by 1000 to get milliseconds before formatting, e.g. 1,000 becomes
            // 1,000,000.
            binding.timeText.text = TimeFormatter.format(it.ct * 1000L)

            // A zero count shows blank text rather than a zero; other counts go through
            // CountFormatter.
            binding.likeCount.text = if (it.likes > 0) CountFormatter.formatCount(it.likes) else ""
            binding.likeIcon.setSelected(it.isLiked)
            binding.likeCount.setSelected(it.isLiked)
            // TextUtils.isEmpty is true for both null and empty text, so either case hides the
            // view.
            if (TextUtils.isEmpty(it.review)) {
                binding.reviewText.visibility = View.GONE
            } else {
                binding.reviewText.text = it.review
                binding.reviewText.visibility = View.VISIBLE
            }
            binding.imageGrid.visibility = if (it.images?.isNotEmpty() == true) View.VISIBLE else View.GONE
            binding.reviewMedia.bindReview(it)
            // A new grid-mode adapter is created and attached on each bind rather than reused
            // across items.
            val listAdapter = ShareDialog().apply { setGridMode(true) }
            binding.imageGrid.adapter = listAdapter
            it.images?.forEach { image ->
                ShareDialog.attachReview(it, image)
            }
            // setImages runs only for a non-empty list, matching the visibility rule above.
            if (it.images?.isNotEmpty() == true) {
                binding.imageGrid.setImages(it.images, true)
            }

            if (it.isSubReview) {
                binding.subReviewText.visibility = View.VISIBLE
                binding.subReviewLayout.visibility = View.VISIBLE
                // Builds the name, a colon, then the content, and bolds only the name: sname Ann
                // with content hi gives Ann: hi, bold over characters 0 to 3. Missing content
                // becomes empty text.
                val builder = SpannableStringBuilder().apply {
                    append("${it.sname}: ${it.sReviewContent ?: ""}")
                    setSpan(StyleSpan(Typeface.BOLD), 0, it.sname?.length ?: 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                binding.subReviewText.text = builder

                if (it.sImages?.isNotEmpty() == true) {
                    // The media view takes a Review, so a temporary one is assembled from the
                    // sub-review's id, images and video map; it is built only when there are
                    // images.
                    val subReview = Review().apply {
                        id = it.sid!!.toLong()
                        images = it.sImages
                        sVideoMap = it.sVideoMap
                    }
                    binding.subReviewMedia.bindReview(subReview)
                }
                binding.subReviewMedia.visibility = if (it.sImages?.isNotEmpty() == true) View.VISIBLE else View.GONE
            } else {
                binding.subReviewMedia.visibility = View.GONE
                binding.subReviewText.visibility = View.GONE
                binding.subReviewLayout.visibility = View.GONE
            }
        }
        if (data.review == null) {
            binding.reviewText.visibility = View.GONE
        }

        val post = data.post
        if (post != null) {
            // Reassigning layoutParams, rather than only changing its width, makes the view
            // request a new layout. The spacer is 52dp wide when the post has videos and 0
            // otherwise.
            binding.postSpacer.layoutParams = binding.postSpacer.layoutParams.apply {
                if (!data.post?.videoSourceList.isNullOrEmpty()) {
                    binding.postVideoCover.setData(100, data.post, data.review)
                    binding.postVideoCover.visibility = View.VISIBLE
                    width = ResourceUtils.dp2px(52.0f)
                } else {
                    binding.postVideoCover.visibility = View.GONE
                    width = ResourceUtils.dp2px(0.0f)
                }
            }

            // Topic and content are joined into one text: topic Cats with content hi gives #Cats
            // followed by a space and hi, so the topic part covers characters 0 to 5.
            setTopicSpans("#${post.topicName}"," ${post.content}")
        }
        binding.postLayout.visibility = if (post == null) View.GONE else View.VISIBLE
        binding.likeIcon.visibility = View.GONE
        binding.likeCount.visibility = View.GONE
    }

    /**
     * Returns false for every item, so no item is ever reported as unchanged.
     */
    override fun areContentsTheSame(data: MemberReview): Boolean {
        return false
    }

    /**
     * updateLikes must run before the flip below, because it reads the icon's current selection to
     * decide between like and dislike.
     */
    private fun onLikeClick(view: View) {
        updateLikes(memberReview?.review)
        val selected = !binding.likeIcon.isSelected
        binding.likeIcon.isSelected = selected
        binding.likeCount.isSelected = selected
    }

    /**
     * Routes a row tap. A hidden post only shows a toast, a sub-review opens CommentDetail, and
     * anything else opens PostSlideDetailActivity. Each screen is skipped when it is already on
     * top or in the activity stack, so repeated taps don't stack copies.
     */
    private fun onContentClick(view: View) {
        if (memberReview?.post?.isInvisiable == true) {
            ToastUtils.show(ResourceUtils.getString(R.string.post_not_found))
            return
        }
        if (memberReview?.review?.isSubReview == true) { //评论的子评论
            if (ActivityStackUtils.isTopActivity(context, CommentDetail::class.java) || ActivityStackUtils.isInStack(context, CommentDetail::class.java)) {
                return
            }
            val intent = Intent(context, CommentDetail::class.java).apply {
                val review = Review()
                // The parent id prid is preferred, and a value of 0 or less falls back to the
                // review's own id, e.g. prid 0 with id 42 gives 42.
                memberReview?.review?.let { review.id = it.prid }
                if (review.id <= 0L) {
                    memberReview?.review?.let { review.id = it.id }
                }
                this.putExtra(CommentDetail.subPidKey(), memberReview?.post?.id)
                this.putExtra(CommentDetail.subTidKey(), memberReview?.post?.topicId)
                this.putExtra(CommentDetail.subReviewKey(), review)
                // Passes the tapped review itself, unlike the review extra above, which carries
                // the parent id.
                this.putExtra("__intent_extra", PushJumpData(0, 0, null, null, memberReview?.review))
                this.putExtra("__intent_from", "myreview")
                this.putExtra("from_comment", true)
            }
            // Starting from a context without an activity needs a new task
            if (ActivityUtils.findActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
            // Returning here keeps a sub-review tap from also opening the post screen.
            return
        }

        if (!ActivityStackUtils.isTopActivity(context, PostSlideDetailActivity::class.java) && !ActivityStackUtils.isInStack(context, PostSlideDetailActivity::class.java)) {
            val intent = Intent(context, PostSlideDetailActivity::class.java).apply {
                this.putExtra("__intent_data", memberReview?.post);
                this.putExtra("from_comment", true);
                if (memberReview?.review?.isSubReview == true) {
                    this.putExtra("__intent_extra", PushJumpData(0, 0, memberReview?.post, null, memberReview?.review))
                }
                this.putExtra("__intent_extra", PushJumpData(0, 0, memberReview?.post, memberReview?.review))
                this.putExtra("__intent_from", "myreview")
            }
            if (ActivityUtils.findActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }
    }

    /**
     * Applies the change locally before the request. A selected icon mirrors isLiked from bind, so
     * the count drops by one and a dislike is sent; otherwise it rises by one and a like is sent.
     * The count never goes below 0, e.g. 5 while selected gives 4, and 0 while selected stays 0.
     */
    private fun updateLikes(data: Review?) {
        data ?: return
        val isSelected = binding.likeIcon.isSelected();
        val likes = (data.likes + (if (isSelected) { -1 } else { 1 })).coerceAtLeast(0L)

        binding.likeCount.text = if (likes > 0) CountFormatter.formatCount(likes) else ""
        // Writes the new count back into the bound Review, so the next tap starts from it.
        data.likes = likes
        if (isSelected) {
            viewModel.reviewDislike(data.pid, data.id, 8, null);
        } else {
            viewModel.reviewLike(data.pid, data.id, 8)
        }
    }

    /**
     * Fills postText with the topic followed by the post content and attaches two ClickableSpans:
     * the content range opens the post and the topic range opens the topic. With #Cats and a space
     * plus hi, the topic span covers 0 to 5 and the content span covers 5 to 8. The exclusive
     * flags keep text inserted at either edge out of the spans.
     */
    fun setTopicSpans(topicName: String, content: String) {
        val topicNameLength = topicName.length
        val position = topicNameLength + content.length
        val builder = SpannableStringBuilder()
        builder.append(topicName).append(content)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Runs the same hidden-post toast and stack check as a row tap before opening the
                // post screen.
                if (memberReview?.post?.isInvisiable == true) {
                    ToastUtils.show(ResourceUtils.getString(R.string.post_not_found))
                    return
                }
                if (ActivityStackUtils.isTopActivity(context, PostSlideDetailActivity::class.java) || ActivityStackUtils.isInStack(context, PostSlideDetailActivity::class.java)) {
                    return
                }
                val intent = Intent(context, PostSlideDetailActivity::class.java).apply {
                    this.putExtra("__intent_data", memberReview?.post);
                    this.putExtra("from_comment", true);
                    this.putExtra("__intent_extra", PushJumpData(0, 0, memberReview?.post, memberReview?.review))
                    this.putExtra("__intent_from", "myreview")
                }
                if (ActivityUtils.findActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, null)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                // Removes the underline and paints the content in CT_1, while the topic span below
                // uses C_LINK, so the two parts look different.
                ds.color = ResourceUtils.getColor(R.color.CT_1)
            }
        }, topicNameLength, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val topic = memberReview?.post?.topic
                // Without a topic object the tap does nothing.
                topic ?: return
                if (!ActivityStackUtils.isTopActivity(context, TopicDetailActivity::class.java) && !ActivityStackUtils.isInStack(context, TopicDetailActivity::class.java)) {
                    val intent = Intent(context, TopicDetailActivity::class.java).apply {
                        this.putExtra("__intent_data", topic);
                    }
                    if (ActivityUtils.findActivity(context) == null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent, null)
                }
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getColor(R.color.C_LINK)
            }
        }, 0, topicNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Touches on postText go to SpanTouchListener, which finds the span under the finger and
        // calls its onClick.
        binding.postText.setMySetMovementMethod(SpanTouchListener());
        binding.postText.text = builder
    }
}

/*
 * Shows the action bar under a feed post: the topic name and cover, the like and dislike state
 * with the like count, the share count and the review count. Taps are passed on to a PostActions
 * handler. bind has to run before any tap or refresh, because every handler reads the lateinit
 * post. bind stores the post, the handler and the callback, then renders the counts, the topic and
 * the like state. onClick picks the branch by comparing view identity. Like and dislike lock
 * likeText while the handler works and read the post again when it reports back. Tapping the topic
 * name or the cover opens the topic detail screen unless an ActivityStackUtils check stops it.
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActions
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.CountFormatter
import unnamed.GodReviewCallback
import unnamed.ImageLoader2
import unnamed.Logger
import unnamed.ViewPostOperateBinding
import unnamed.PushAlertView
import unnamed.Analytics

class PostOperateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), View.OnClickListener {

    /**
     * Declared before the init block, so the binding and all child views exist by the time
     * bindClickListeners runs.
     */
    private val binding: ViewPostOperateBinding = ViewPostOperateBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set only by bind. A tap or a refresh before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPost: Post
    private var postAction:PostActions? = null

    /**
     * 取自 PostActionImp，点赞与踩时传给 PostActions
     */
    private var disGustType:String? = null

    /**
     * Overwritten on every bind and handed to refreshFeed when the refresh button is tapped.
     */
    var postDetailIntoCall:GodReviewCallback? = null

    init {
        bindClickListeners()
        // Sets 15dp of horizontal padding using the system display metrics. At a density of 3 that
        // is 45px on each side.
        binding.root.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt(), 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt(), 0)
    }

    private fun bindClickListeners() {
        binding.shareText.setOnClickListener(this)
        binding.shareButton.setOnClickListener(this)
        binding.refreshButton.setOnClickListener(this)

        binding.likeButton.setOnClickListener(this)
        binding.dislikeButton.setOnClickListener(this)
        binding.coverImage.setOnClickListener(this)
        binding.topicName.setOnClickListener(this)

        // 阻止事件穿透
        setOnClickListener {}
    }

    private fun bindTopic() {
        // With no topic, the text and the Glide image are cleared so an earlier bind's topic does
        // not stay on screen. Both views are made non-clickable, so a tap never reaches
        // openTopicDetail.
        if (mPost.topic == null) {
            binding.topicName.text = null
            Glide.with(context).clear(binding.coverImage)
            binding.topicName.isClickable = false
            binding.coverImage.isClickable = false
            return
        }

        // Clickability is switched back on here because an earlier bind with no topic may have
        // turned it off.
        binding.topicName.isClickable = true
        binding.coverImage.isClickable = true
        binding.topicName.text = mPost.topic?.name
        loadTopicCover(mPost.topic!!)
    }

    private fun refreshLikeState() {
        // Zero or negative counts show "0". Only positive counts go through CountFormatter.
        val likeText = if (mPost.likeCount <= 0) {
            "0"
        } else {
            CountFormatter.formatCount(mPost.likeCount)
        }

        binding.likeText.text = likeText
        binding.likeButton.isSelected = mPost.isLikedState
        binding.dislikeButton.isSelected = mPost.isDislikedState
    }

    fun onDislikeClick() {
        // Dislike goes through requireLogin with the disgust type. The first lambda blocks taps on
        // likeText while the request is pending, and the second unblocks them and redraws.
        postAction?.requireLogin(disGustType, {
            binding.likeText.isClickable = false
        }, {
            binding.likeText.isClickable = true
            refreshLikeState()
        })

        // Redraws as soon as the call returns, as well as in the completion lambda.
        refreshLikeState()
    }

    fun onLikeClick() {
        // Same locking pattern as dislike. The completion lambda also receives the like result,
        // which may be null.
        postAction?.toggleLike(disGustType, {
            binding.likeText.isClickable = false
        }, { _, likeData ->
            binding.likeText.isClickable = true
            refreshLikeState()

            // Any exception thrown while logging or showing the prompt is caught and logged, so it
            // never leaves the callback.
            try {
                Logger.log("PostOperateView", "call like finish LikeData is ${likeData?.toString()}")

                // The prompt needs all of these: a result, no login-required flag, a valid prompt,
                // a likeText context that is an Activity, and an Activity that is not finishing.
                if (likeData != null && !likeData.likeMustLogin) {
                    if (likeData.notifyOpenPop != null && likeData.notifyOpenPop!!.isValid() && binding.likeText.context is Activity) {
                        val activity = binding.likeText.context as Activity
                        if (!activity.isFinishing) {
                            PushAlertView.showForActivity(activity, likeData.notifyOpenPop!!, "post_like")
                        }
                    }
                }
            } catch (throwable: Throwable) {
                Logger.log("PostOperateView", "show notify pop crash: ${throwable.message} ")
            }
        })

        refreshLikeState()
    }

    private fun refreshShareText() {
        // Zero or negative counts show the plain label "分享" instead of a number.
        val shareText = if (mPost.shareCount <= 0) {
            "分享"
        } else {
            CountFormatter.formatCount(mPost.shareCount)
        }
        binding.shareText.text = shareText
    }

    fun bind(post:Post,  postAction: PostActions?, postDetailIntoCall: GodReviewCallback?) {
        this.postDetailIntoCall = postDetailIntoCall
        this.mPost = post
        this.postAction = postAction
        // disGustType only changes for a PostActionImp handler. Any other handler keeps the value
        // from an earlier bind.
        if (postAction is PostActionImp){
            disGustType = postAction.disgustType
        }

        // Zero or negative review counts show the label "评论".
        val reviewText = if (post.reviewCount <= 0) {
            "评论"
        } else {
            CountFormatter.formatCount(post.reviewCount)
        }
        binding.reviewText.text = reviewText

        bindTopic()
        refreshLikeState()
        refreshShareText()

        // The footer is hidden when the host is TopicDetailActivity. bind never makes it visible
        // again, so only setFooterVisible(true) restores it.
        if (context is TopicDetailActivity) {
            setFooterVisible(false)
        }
    }

    override fun onClick(v: View) {
        if (v === binding.refreshButton) {
            postAction?.refreshFeed(postDetailIntoCall)
        } else if (v === binding.shareButton || v === binding.shareText) {
            // Both share views open the post options and log a "Post_Share" analytics event.
            postAction?.openPostOptions(v.context, mPost)
            Analytics.onEvent(context, "Post_Share")
        } else if (v === binding.likeButton) {
            onLikeClick()
        } else if (v === binding.dislikeButton) {
            onDislikeClick()
        } else if (v === binding.topicName) {
            openTopicDetail()
        } else if (v === binding.coverImage) {
            openTopicDetail()
        }
    }


    fun openTopicDetail() {
        val ctx = context
        // If either ActivityStackUtils check returns true, the navigation is cancelled.
        if (ActivityStackUtils.shouldSkipForYoungProtection(ctx, TopicDetailActivity::class.java)) {
            return
        }

        if (ActivityStackUtils.handlePublishPhoneBinding(ctx, TopicDetailActivity::class.java)) {
            return
        }

        val intent = Intent(ctx, TopicDetailActivity::class.java)
        intent.putExtra("__intent_data", mPost.topic)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (ActivityUtils.findActivity(ctx) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent, null)
    }

    private fun loadTopicCover(topic: Topic) {
        // Uses getTopicCover when it is non-empty, and otherwise a URL built from topic.cover. If
        // loading fails, the default topic cover drawable is shown.
        val cover = if (topic.getTopicCover().isNullOrEmpty()) {
            ImageLoader2.buildOriginUrl(topic.cover)
        } else {
            topic.getTopicCover()
        }
        Glide.with(context).load(cover).error(R.drawable.ic_topic_cover_default).into(binding.coverImage)
    }

    /**
     * 启用或禁用点赞与踩，禁用后点击不再生效
     */
    fun setLikeEnabled(enabled: Boolean) {
        binding.likeButton.isEnabled = enabled
        binding.dislikeButton.isEnabled = enabled
    }

    /**
     * 启用或禁用分享按钮与分享文字
     */
    fun setShareEnabled(enabled: Boolean) {
        binding.shareButton.isEnabled = enabled
        binding.shareText.isEnabled = enabled
    }

    /**
     * 显示或隐藏 header 部分
     */
    fun setHeaderVisible(show: Boolean) {
        binding.header.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 显示或隐藏 footer 部分
     */
    fun setFooterVisible(show: Boolean) {
        binding.footer.visibility = if (show) View.VISIBLE else View.GONE
    }
}

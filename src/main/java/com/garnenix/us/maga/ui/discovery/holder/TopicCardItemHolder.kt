/*
 * Binds a Topic to a discovery card that shows either a fixed create-topic tile or a cover image,
 * a post-type icon and a creator tag. Clicks on the card open the topic detail screen, and clicks
 * on the follow button follow the topic. The cover URL is picked from the first hot post's images
 * first, then from the topic's own covers, and last from a URL built from an ID. Following needs a
 * login first, then updates the bound Topic, calls TopicViewModel and posts a TopicEvent. The
 * ViewModel is resolved lazily from the holder's context.
 */
package com.garnenix.us.maga.ui.discovery.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.garnenix.us.maga.ui.topic.model.TopicViewModel
import com.xunzhijishu.ciyuanmao.R

import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.ActivityStackUtils
import unnamed.AppLogger
import unnamed.BaseActivity
import unnamed.BaseViewHolder
import unnamed.ImageLoader2
import unnamed.LoginFailureHandler
import unnamed.ItemTopicCardBinding
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.TopicEvent

class TopicCardItemHolder(view: View) : BaseViewHolder<Topic>(view) {

    private val binding = ItemTopicCardBinding.bind(view)
    /**
     * Lazy, so the ViewModelProvider lookup runs only on the first follow; at that point the
     * context must be a ViewModelStoreOwner or the cast in viewModelOf throws.
     */
    private val viewModelLazy = lazy { viewModelOf(this) }

    override fun interceptBindData(data: Topic) = false

    @SuppressLint("SetTextI18n")
    override fun bindData(data: Topic) {
        // A create card has its whole look set in bindCreateCard, so the rest of the binding is
        // skipped.
        if (bindCreateCard(data)) return
        // Hidden first because holders are reused; only setTypeIcon shows it again, and only when
        // the first hot post has a video source.
        binding.postTypeIcon.visibility = View.GONE

        if (data.name.isNotEmpty()){
            binding.topicName.text = data.name
        }

        setupFollowButton()

        val hotPostList = data.hotPostList
        if (!hotPostList.isNullOrEmpty()) {
            val firstVideoSource = hotPostList[0].videoSource
            if (firstVideoSource != null) {
                setTypeIcon(firstVideoSource)

                val imageDataList = firstVideoSource.imageDataList

                // The 360 aspect list wins over the 540 one; for example, an empty aspect360 list
                // and a 540 list of [u] give u, and both empty give null.
                val coverUrl : String? = if (!imageDataList?.aspect360?.urls.isNullOrEmpty()) {
                    imageDataList?.aspect360?.urls?.get(0)
                } else if (!imageDataList?.aspect540?.urls.isNullOrEmpty()) {
                    imageDataList?.aspect540?.urls?.get(0)
                } else {
                    null
                }

                if (coverUrl.isNullOrEmpty()) {
                    // With no usable image URL, the video source's ID becomes the fallback cover
                    // ID, though loadCover still prefers the topic's own cover URLs.
                    loadCover(data, firstVideoSource.id)
                } else{
                    setCoverImage(data, coverUrl)
                    return
                }
            } else {
                loadCover(data, data.cover)
            }
        }else {
            loadCover(data, data.cover)
        }

        // The tag shows only when the current user's ID is among the topic's creator IDs and
        // isFocusTopic() holds; otherwise it is hidden so a reused holder doesn't keep it.
        val createMids = data.createMids
        if (!createMids.isNullOrEmpty() && createMids.contains(MemberProfileManager.getUserId())
            && data.isFocusTopic()
        ) {
            binding.creatorTag.visibility = View.VISIBLE
        } else {
            binding.creatorTag.visibility = View.GONE
        }


    }

    private val viewModel: TopicViewModel
        get() {
            return viewModelLazy.value
        }

    /**
     * Returns true only for a create topic shown in an Activity context, telling bindData to stop.
     */
    private fun bindCreateCard(topicInfo: Topic): Boolean {
        if (topicInfo.isCreateTopic && context is Activity) {

            // The 6 dp corner radius is turned into pixels with the system display metrics, not
            // the view's own.
            val requestOptions: RequestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .transform(
                    FitCenter(),
                    RoundedCorners(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            6f,
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                )
            Glide.with(this.context)
                .asDrawable()
                .apply(requestOptions)
                .load(R.drawable.ic_discovery_topic_create)
                .placeholder(R.drawable.image_placeholder)
                .fallback(R.drawable.image_placeholder)
                .transition(withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                .into(binding.coverImage)
            binding.topicName.text = ""
            // The create card consumes clicks without doing anything
            binding.cardRoot.setOnClickListener { }


            return true
        }
        return false
    }


    /**
     * The click listener is set again on each call, so the card always opens the topic from the
     * latest bind.
     */
    private fun setCoverImage(topicInfo: Topic, coverUrl: String?) {
        AppLogger.i(ResourceUtils.tagOf(this), "setCoverImage url = $coverUrl")

        val transform = RoundedCorners(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                Resources.getSystem().displayMetrics
            ).toInt()
        )

        // The fallback drawable is used when coverUrl is null.
        Glide.with(context).load(coverUrl).fallback(R.drawable.ic_topic_cover_default).transform(transform)
            .into(binding.coverImage)

        binding.cardRoot.setOnClickListener {
            openTopicDetail(topicInfo)
        }
    }

    private fun setupFollowButton() {
        val followImageView = binding.followButton
        // Hidden on every bind, so the listener below only fires if other code makes the button
        // visible.
        followImageView.visibility = View.GONE

        followImageView.setOnClickListener {
            onFollowClick(followImageView)
        }
    }


    private fun setTypeIcon(serverImage: Image) {
        // GIF checks come first, so a GIF that is also a video gets the GIF icon; long pictures
        // and unknown types share the picture icon.
        if (serverImage.isGifMp4 || serverImage.isGif) {
            binding.postTypeIcon.setImageResource(R.drawable.ic_post_type_gif)
        } else {
            when {
                serverImage.isLongPic -> {
                    binding.postTypeIcon.setImageResource(R.drawable.ic_post_type_picture)
                }
                serverImage.isVideo -> {
                    binding.postTypeIcon.setImageResource(R.drawable.ic_post_type_video)
                }
                else -> {
                    binding.postTypeIcon.setImageResource(R.drawable.ic_post_type_picture)
                }
            }
        }
        binding.postTypeIcon.visibility = View.VISIBLE
    }


    /**
     * For example, with topicCovers holding an empty aspectLow list and an origin list of [o], the
     * result is o; with topicCovers null, the URL built from topicCoverID is used.
     */
    private fun loadCover(topicInfo: Topic, topicCoverID: Long) {
        val rawUrl = ImageLoader2.buildOriginUrl(topicCoverID)

        // Default to the URL built from the cover ID if the topic lists no cover URLs
        var coverUrl: String = rawUrl

        // Prefer the low-resolution cover, then the original one
        val topicCovers = topicInfo.topicCovers
        if (topicCovers != null) {
            if (!topicCovers.aspectLow?.urls.isNullOrEmpty()) {
                // The non-empty check above guarantees that get(0) exists here.
                coverUrl = topicCovers.aspectLow?.urls?.get(0)!!
            } else if (!topicCovers.origin?.urls.isNullOrEmpty()) {
                coverUrl = topicCovers.origin?.urls?.get(0)!!
            }
        }

        setCoverImage(topicInfo, coverUrl)
    }

    private fun openTopicDetail(topicInfo: Topic) {
        val launcher = { intent: Intent ->
            putTopicExtra(topicInfo ,intent)
        }

        // Skips the launch when a TopicDetailActivity is already in the stack or on top, so
        // tapping from a list doesn't stack a second detail screen.
        if (!ActivityStackUtils.isActivityInStack(context, TopicDetailActivity::class.java)
            && !ActivityStackUtils.isActivityOnTop(context, TopicDetailActivity::class.java)
        ) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            launcher.invoke(intent)
            // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (ActivityUtils.findFragmentActivity(context) == null) { // 没有找到 Activity，
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }
    }

    private fun onFollowClick(followImageView: ImageView) {
        val context: Context = followImageView.context
        // When logged out, only a host that is a BaseActivity can start the login flow; in any
        // other context the click does nothing.
        if (!AuthManager.isLoggedIn()) {
            try {
                when (val activity: Activity? = ActivityUtils.findFragmentActivity(context)) {
                    is BaseActivity -> {
                        val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                        intent.putExtra("from", "follow")

                        // Once the login screen returns logged in, the follow is applied the same
                        // way as the logged-in branch.
                        LoginLauncher.launch(activity, intent) {
                            it.consume()
                            // The login screen may return without a login, so the state is checked
                            // again before following.
                            if (!AuthManager.isLoggedIn()) return@launch
                            // Marks the bound Topic as followed locally, so the change shows
                            // without waiting for the request.
                            getData().atted = 1
                            viewModel.followTopic(getData().id)
                            followImageView.visibility = View.GONE
                            EventBus.getDefault().post(TopicEvent(1, 0, getData()))
                        }.onFailure(LoginFailureHandler())
                    }
                }
            } catch (e: Throwable) {
                // Any error while starting the login flow is printed and logged instead of
                // crashing the click.
                e.printStackTrace()
                Logger.error("tryActionWithLogin", e)
            }
        } else {
            // Same steps as the post-login callback above; the two branches must stay in step.
            getData().atted = 1
            viewModel.followTopic(getData().id)
            followImageView.visibility = View.GONE
            EventBus.getDefault().post(TopicEvent(1, 0, getData()))
        }
    }

    companion object {
        private fun viewModelOf(holder: TopicCardItemHolder): TopicViewModel {
            // Uses the holder's context as the store owner, so cards in the same screen share one
            // TopicViewModel.
            return ViewModelProvider(holder.context as ViewModelStoreOwner)[TopicViewModel::class.java]
        }

        private fun putTopicExtra(topic: Topic, intent: Intent) {
            // Putting the topic directly in the Intent only works when Topic is Serializable or
            // Parcelable.
            intent.putExtra("__intent_data", topic)
        }

    }
}

/*
 * Binds a discovery topic card. A create-topic entry inside an Activity shows a fixed local image
 * and has no click action. Any other topic gets its name, description, follow button and a cover.
 * The cover comes from the first hot post's video thumbnails, or through bindTopicCover from the
 * game icon, the topic's own covers or a URL built from an id. bindCover always makes the card
 * open TopicDetailActivity. Follow clicks pass a login gate, flip topic.atted in place, call the
 * shared TopicViewModel and post a TopicEvent on EventBus.
 */
package com.garnenix.us.maga.ui.discovery.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.garnenix.us.maga.ui.topic.model.TopicViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.AuthResult
import unnamed.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import unnamed.TopicEvent
import unnamed.ImageLoader2
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.TopicCardData
import unnamed.TopicHotCardBinding

class TopicHotCardItemHolder(view: View) : BaseViewHolder<TopicCardData>(view) {

    val binding: TopicHotCardBinding = TopicHotCardBinding.bind(view)
    /**
     * Created lazily on the first follow toggle. The holder's context must be a
     * ViewModelStoreOwner or the cast throws. Because the model is scoped to that owner, every
     * holder in the same activity gets the same instance.
     */
    private val viewModel by lazy {
        createViewModel()
    }

    private fun createViewModel(): TopicViewModel {
        val viewModel =
            ViewModelProvider(context as ViewModelStoreOwner)[TopicViewModel::class.java]
        return viewModel
    }

    override fun accepts(data: TopicCardData): Boolean {
        return false
    }

    /**
     * Returns true when it has fully bound the card, so bindData stops. The context must be an
     * Activity, otherwise a create topic falls through to normal binding.
     */
    private fun bindCreateCard(topicInfo: Topic): Boolean {
        if (topicInfo.isCreateTopic && context is Activity) {
            val transitionOptions: DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
            // Corners are 6 dp converted with system display metrics, for example 18 px at density
            // 3. CenterCrop runs before rounding so the corners apply to the cropped image.
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .transform(
                CenterCrop(),
                RoundedCorners(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
            )
            Glide.with(context)
                .asDrawable()
                .apply(options)
                .load(R.drawable.ic_discovery_topic_create)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade(transitionOptions))
                .into(binding.ivCover)
            // An empty name keeps a recycled view from showing the previous topic's title.
            binding.tvTopicName.bindTopic(null, "")
            binding.cardContainer.setOnClickListener {
                onCreateClick(it)
            }
            return true
        }
        return false
    }

    private fun bindCover(topicInfo: Topic, coverUrl: String?) {
        Glide.with(context)
            .load(
                coverUrl
            )
            .error(R.drawable.ic_topic_cover_default)
            .transform(
                RoundedCorners(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
            )
            .into(binding.ivCover)
        // The listener is replaced on every bind, so the click always opens the topic bound now
        // rather than one from an earlier recycle.
        binding.cardContainer.setOnClickListener {
            onCoverClick(this, topicInfo, it)
        }
    }

    private fun bindFollowButton() {
        // Reads the holder's data property instead of the topic passed to bindData, and returns
        // without setting a listener when that topic is null.
        val topic = data.topic ?: return
        val tvFollow = binding.tvFollow
        // Overwrites the selection set in bindData, treating any positive atted as followed.
        tvFollow.isSelected = topic.atted > 0
        tvFollow.setOnClickListener {
            onFollowClick(tvFollow, topic, this, it)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(disTopic: TopicCardData) {
        val topic = disTopic.topic
        // A card without a topic is hidden with GONE, so it takes no space while staying in the
        // adapter.
        if (topic == null) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        if (bindCreateCard(topic)) {
            return
        }
        if (topic.name.isNotEmpty()) {
            binding.tvTopicName.bindBadgeTopic(topic.targetIconUrls, topic.name)
        }
        // Prefers brief, then the game's shortDesc, else an empty string. For example, a null
        // brief with shortDesc "RPG" shows "RPG".
        binding.tvDesc.text = (if (!topic.brief.isNullOrEmpty()) {
            topic.brief.toString()
        } else {
            val gameInfo = topic.gameInfo
            if (!gameInfo?.shortDesc.isNullOrEmpty()) {
                topic.gameInfo?.shortDesc.toString()
            } else {
                ""
            }
        })
        binding.tvFollow.run {
            text = if (topic.atted == 1) {
                ResourceUtils.getString(R.string.followers_btnFollowing)
            } else {
                ResourceUtils.getString(R.string.followers_btn_follow)
            }
            isSelected = topic.atted == 1
        }
        bindFollowButton()

        val hotPostList = topic.hotPostList
        // Only the first hot post is used.
        val hotPost: Post? = if (hotPostList.isNullOrEmpty()) {
            null
        } else {
            hotPostList.first()
        }
        val videoSource = hotPost?.videoSource
        // With no hot post, the cover is built from the topic's cover id. With a video, the first
        // 360 thumbnail URL wins, then the first 540 one; if neither exists, the video id is
        // passed to bindTopicCover as a cover id.
        if (hotPost == null) {
            bindTopicCover(topic, topic.cover)
        } else if (videoSource != null) {
            val imageDataList = videoSource.imageDataList
            val coverUrl = if (imageDataList == null) {
                null
            } else if (!imageDataList.aspect360?.urls.isNullOrEmpty()) {
                imageDataList.aspect360?.urls?.get(0)
            } else if (!imageDataList.aspect540?.urls.isNullOrEmpty()) {
                imageDataList.aspect540?.urls?.get(0)
            } else {
                null
            }
            if (coverUrl.isNullOrEmpty()) {
                bindTopicCover(topic, videoSource.id)
            } else {
                bindCover(topic, coverUrl)
            }
        }
    }

    private fun bindTopicCover(topicInfo: Topic, topicCoverID: Long) {
        // Starts from a URL built from the id. When the id-1 rule below does not apply, the first
        // aspectLow URL wins, then the first origin URL, and otherwise the built URL is kept.
        var coverUrl: String? = ImageLoader2.buildOriginUrl(topicCoverID)
        val gameInfo = topicInfo.gameInfo
        val iconImage = gameInfo?.getIconImage()
        // Cover id 1 uses the game's icon when the topic has one
        coverUrl = if (topicCoverID == 1L && gameInfo != null && iconImage != null && iconImage.isNotEmpty()) {
            gameInfo.getIconImage()
        } else {
            val topicCovers = topicInfo.topicCovers
            if (topicCovers == null) {
                coverUrl
            } else {
                //降级
                if (!topicCovers.aspectLow?.urls.isNullOrEmpty()) {
                    // The !! holds because the isNullOrEmpty check just above guarantees a first
                    // element; the same reasoning applies to the origin branch.
                    topicCovers.aspectLow?.urls?.get(0)!!
                } else if (!topicCovers.origin?.urls.isNullOrEmpty()) {
                    topicCovers.origin?.urls?.get(0)!!
                } else {
                    coverUrl
                }

            }
        }
        bindCover(topicInfo, coverUrl)
    }

    companion object {
        private fun onCreateClick(view: View) {
            // The create card has no click action
        }

        /**
         * Does nothing when TopicDetailActivity is already on top or is being started, so quick
         * repeated taps don't stack duplicate screens.
         */
        private fun onCoverClick(holder: TopicHotCardItemHolder, topic: Topic, view: View) {
            val context = holder.context
            val putExtra: (Intent) -> Unit = {
                putTopicExtra(topic, it)
            }
            if (ActivityStackUtils.isActivityOnTop(context, TopicDetailActivity::class.java)) {
                return
            } else if (ActivityStackUtils.isActivityStarting(context, TopicDetailActivity::class.java)) {
                return
            } else {
                val intent = Intent(context, TopicDetailActivity::class.java)
                putExtra.invoke(intent)
                // When no Activity can be found behind the context, Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (ActivityUtils.RefreshActions.findActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, null)
            }
        }

        private fun putTopicExtra(topic: Topic, intent: Intent) {
            // The receiving screen must read the same "__intent_data" key. Topic must be
            // Parcelable or Serializable for this putExtra overload to accept it.
            intent.putExtra("__intent_data", topic)
        }

        private fun onFollowClick(view: TextView, topic: Topic, holder: TopicHotCardItemHolder, clickedView: View) {
            val context = view.context
            // Runs act at once when logged in. Otherwise it opens LoginMultiPlatformActivity with
            // from=follow and runs act after the login result, but only if the found Activity is
            // LoginCapable; any other host gets neither login nor action. Throwables from the
            // launch are printed and logged, not rethrown.
            val tryActionWithLogin: (Context, () -> Unit) -> Unit = { ctx, act ->
                if (AuthManager.isLoggedIn()) {
                    act()
                } else {
                    try {
                        val activity = ActivityUtils.RefreshActions.findActivity(ctx)
                        if (activity is LoginCapable) {
                            val intent = Intent(ctx, LoginMultiPlatformActivity::class.java)
                            intent.putExtra("from", "follow")
                            LoginLauncher
                                .launch(activity, intent) { result: AuthResult ->
                                    result.consume()
                                    act()
                                }
                                .onFailure(LoginFailureHandler())
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Logger.error("tryActionWithLogin", e)
                    }
                }
            }

            tryActionWithLogin(context) {
                // Toggles atted to 1 only from 0; any other value, such as 2, becomes 0 and
                // unfollows.
                topic.atted = if (topic.atted == 0) 1 else 0
                if (topic.atted == 1) {
                    holder.viewModel.followTopic(topic.id)
                    view.text = ResourceUtils.getString(R.string.followers_btnFollowing)
                    view.isSelected = true
                    // The Topic object is changed in place, so a rebind of this card shows the new
                    // state. Subscribers get a TopicEvent with 1 for follow and 2 for unfollow.
                    EventBus.getDefault().post(TopicEvent(1, 0, topic))
                } else {
                    view.isSelected = false
                    view.text = ResourceUtils.getString(R.string.followers_btn_follow)
                    holder.viewModel.unfollowTopic(topic.id)
                    EventBus.getDefault().post(TopicEvent(2, 0, topic))
                }
            }

        }
    }
}

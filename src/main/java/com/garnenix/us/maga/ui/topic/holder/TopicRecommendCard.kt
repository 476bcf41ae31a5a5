/*
 * Binds a recommended Topic into a card and handles taps on its join button and on the card
 * itself. bind fills the title, cover, counts and join button from the Topic, then routes the
 * button to onFollowClick and the card to onCardClick. A follow tap flips the Topic's atted flag
 * in place, calls the shared TopicViewModel and posts a TopicEvent on EventBus. When the user is
 * logged out, FollowLoginCallback repeats that same toggle after the login screen reports back. A
 * card tap opens TopicDetailActivity unless one is already on the stack or on top.
 */
package com.garnenix.us.maga.ui.topic.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.string
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.garnenix.us.maga.ui.topic.model.TopicViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.AuthResult
import org.greenrobot.eventbus.EventBus
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.TopicCardBinding
import unnamed.TopicCardClickEvent
import unnamed.TopicEvent

class TopicRecommendCard(view: View) : BaseMagaViewHolder<Topic>(view) {
    private val binding = TopicCardBinding.bind(view)

    private fun fragmentViewModel(): TopicViewModel {
        // The ViewModel is looked up from the context on every call, so the context must be a
        // ViewModelStoreOwner or the cast throws; cards under the same owner share one
        // TopicViewModel instance.
        return ViewModelProvider(getContext() as ViewModelStoreOwner).get(TopicViewModel::class.java)
    }

    @SuppressLint("SetTextI18n")
    override fun bind(data: Topic) {
        this.binding.titleText.text = data.name
        val coverImage = this.binding.coverImage
        coverImage.visibility = View.VISIBLE
        // A missing cover URL becomes an empty string, and both placeholder and error use the
        // default cover drawable, so a card without a cover still shows an image. The 6dp corner
        // radius is converted with the system display metrics, e.g. 18px at density 3.
        Glide.with(getContext()).load(data.topicCovers?.aspectLow?.url.orEmpty())
            .placeholder(R.drawable.ic_topic_cover_default)
            .error(R.drawable.ic_topic_cover_default)
            .transform(RoundedCorners(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt())).into(this.binding.coverImage)
        // A null postCount yields an empty label, which hides the view below; e.g. 12 gives "12
        // 帖子".
        val it = data.postCount?.let { "$it 帖子" }.orEmpty()
        this.binding.postCountText.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        this.binding.postCountText.text = it
        val text = "${data.atts} 关注者"
        this.binding.attsText.text = text
        // Only atted == 1 counts as joined; any other value shows the join text and the unselected
        // state.
        this.binding.joinButton.isSelected = data.atted == 1
        this.binding.joinButton.text = if (data.atted == 1) R.string.topic_detail_btn_joined.string else R.string.topic_detail_btn_join.string
        // Listeners are set again on every bind, so a recycled holder acts on the Topic it
        // currently shows.
        this.binding.joinButton.setOnClickListener { view -> onFollowClick(this, data, view) }
        this.itemView.setOnClickListener { view->
            onCardClick(this,data,view)
        }
    }

    override fun isFullSpan(data: Topic): Boolean {
        return false
    }

    companion object {
        /**
         * For a logged-in user the ViewModel call, the local atted flip and the TopicEvent (1 on
         * follow, 2 on unfollow) all happen at once without waiting for a server reply. The button
         * is then redrawn from the new flag.
         */
        private fun onFollowClick(t: TopicRecommendCard, it: Topic, view: View) {
            val context = t.getContext()
            if (AuthManager.isLoggedIn()) {
                if (it.atted == 1) {
                    getViewModel(t).unfollowTopic(it.id)
                    it.atted = 0
                    EventBus.getDefault().post(TopicEvent(2, 0, it))
                } else {
                    getViewModel(t).followTopic(it.id)
                    it.atted = 1
                    EventBus.getDefault().post(TopicEvent(1, 0, it))
                }
                getBinding(t).joinButton.isSelected = it.atted == 1
                getBinding(t).joinButton.text =
                    if (it.atted == 1) R.string.topic_detail_btn_joined.string else R.string.topic_detail_btn_join.string
            } else {
                try {
                    // Login is offered only when the context resolves to an activity that
                    // implements LoginCapable; otherwise the tap does nothing. Any exception
                    // thrown while launching is logged and printed rather than rethrown.
                    ActivityUtils.getActivity(context)?.let { activity ->
                        if (activity is LoginCapable) {
                            val intent = Intent(
                                context, LoginMultiPlatformActivity::class.java
                            )
                            intent.putExtra("from", "follow")
                            LoginLauncher.launch(
                                activity as LoginCapable,
                                intent,
                                FollowLoginCallback(it, t)
                            )
                                .setFailureHandler(LoginFailureHandler())
                        }
                    }
                } catch (th: Throwable) {
                    th.printStackTrace()
                    Logger.error("tryActionWithLogin", th)
                }
            }
        }

        /**
         * Runs when the login flow reports back. It consumes the result, stops if the user is
         * still logged out, and otherwise applies the same toggle as onFollowClick to the Topic
         * and card captured at tap time. The toggle reads atted at that moment, so a topic whose
         * atted is already 1 gets unfollowed.
         */
        private class FollowLoginCallback(it: Topic, t: TopicRecommendCard) :
            Function1<AuthResult, Unit> {
            private val topic = it
            private val card = t
            override fun invoke(p1: AuthResult) {
                p1.consume()
                if (!AuthManager.isLoggedIn()) return
                if (topic.atted == 1) {
                    getViewModel(card).unfollowTopic(topic.id)
                    topic.atted = 0
                    EventBus.getDefault().post(TopicEvent(2, 0, topic))
                } else {
                    getViewModel(card).followTopic(topic.id)
                    topic.atted = 1
                    EventBus.getDefault().post(TopicEvent(1, 0, topic))
                }
                getBinding(card).joinButton.isSelected = topic.atted == 1
                getBinding(card).joinButton.text =
                    if (topic.atted == 1) R.string.topic_detail_btn_joined.string else R.string.topic_detail_btn_join.string
            }
        }

        private fun getViewModel(t: TopicRecommendCard): TopicViewModel {
            return t.fragmentViewModel()
        }

        private fun getBinding(t: TopicRecommendCard): TopicCardBinding {
            return t.binding
        }

        private fun onCardClick(t: TopicRecommendCard, topic: Topic, view: View) {
            // The click event is posted before the stack check, so listeners receive it even when
            // no screen opens.
            EventBus.getDefault().post(TopicCardClickEvent())
            val context = t.getContext()
            val putTopicExtra: (Intent) -> Unit =
                { intent -> intent.putExtra("__intent_data", topic) }

            // Opening is skipped when a TopicDetailActivity is already in the stack or on top, so
            // taps here do not add a second detail screen.
            if (ActivityStackUtils.isActivityInStack(context, TopicDetailActivity::class.java)
                || ActivityStackUtils.isActivityOnTop(context, TopicDetailActivity::class.java)
            ) {
                return
            } else {
                val intent = Intent(context, TopicDetailActivity::class.java)
                // The whole Topic is attached as the "__intent_data" extra.
                putTopicExtra.invoke(intent)
                // Without a hosting activity the start needs its own task
                if (ActivityUtils.getActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, null)
            }
        }
    }
}

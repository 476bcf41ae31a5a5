/*
 * Binds a MessageBundle notification row for comments, replies and mentions. It fills the avatar,
 * time, content preview and one text line: the sender's name, a colored phrase chosen by subType
 * and type, then the reply text. Tapping the row or the text opens the post detail, or shows a
 * toast when the post is invisible, and then marks the bundle read through a lazily created
 * MessageViewModel. Tapping the avatar opens MemberActivity, and a long press passes the bundle to
 * a MessageOperator from the adapter's extend map. The read flag drives the background color
 * through refreshState, which runs at bind time and again after marking read.
 */
package com.garnenix.us.maga.ui.message.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.entity.PushJumpData
import com.garnenix.us.maga.ui.message.model.MessageOperator
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.ImageLoader2
import unnamed.MessageBundle
import unnamed.MessageReviewBinding
import unnamed.TimeFormatter
import unnamed.ToastUtils

class MessageReviewHolder(view: View) : BaseMagaViewHolder<MessageBundle>(view), View.OnClickListener {

    private val binding : MessageReviewBinding = MessageReviewBinding.bind(view)

    /**
     * Created on first use in markRead; it requires getContext() to be a ViewModelStoreOwner,
     * otherwise the cast in createViewModel throws ClassCastException.
     */
    private val viewModelLazy by lazy {
        createViewModel()
    }

    /**
     * Rebuilt on every bind, and unlike the like holder it also carries the reply.
     */
    private lateinit var jumpData : PushJumpData

    @SuppressLint("SetTextI18n")
    override fun bindData(data: MessageBundle) {
        val member = data.member
        ImageLoader2.loadAvatar(binding.avatar, member)
        binding.timeText.text = TimeFormatter.format(data.createTime * 1000)
        binding.messageView.setData(data.type, data.post, data.review)
        val name = member?.name ?: ""
        val builder = SpannableStringBuilder(name)
        // subType 90 adds the mention phrase plus the signed-in user's @name; subType 40 adds a
        // phrase chosen by type 100 or 110; any other subType adds no phrase, so the reply text
        // follows the name directly.
        if (data.subType == 90){
            appendColoredText(builder," 在评论中@了你: ")
            appendMention(builder)
        }else if(data.subType == 40) {
            val msg = when (data.type) {
                100 -> " 评论: "
                110 -> " 回复: "
                else -> ""
            }
            appendColoredText(builder,msg)
        }
        // The reply text is appended uncolored and is empty when the reply or its review is null.
        builder.append(data.reply?.review ?: "")
        binding.contentText.text = builder
        binding.contentText.movementMethod = LinkMovementMethod()
        jumpData = PushJumpData(data.type,data.subType,data.post,data.review,data.reply)
        // The same long-press handler is attached to both the text view and the root.
        listOf(binding.contentText, binding.root).forEach { view ->
            view.setOnLongClickListener {
                onReviewLongClick(data,it)
            }
        }
        // The holder itself is the click listener; onClick tells these three views apart by
        // identity.
        binding.contentText.setOnClickListener(this)
        binding.root.setOnClickListener(this)
        binding.avatar.setOnClickListener(this)
        // Runs on every bind so a recycled row takes this bundle's background rather than the
        // previous one's.
        refreshState(data)
    }

    private fun onReviewLongClick(data: MessageBundle,view: View) : Boolean{
        // When no MessageOperator is stored, the long press is consumed without any action.
        val w = getHolderAdapter().getMExtend()["extent_message_op"] as? MessageOperator
        w?.operate(data, itemView) {
            removeReview(data)
        }
        return true
    }

    private fun removeReview(data: MessageBundle) {
        getHolderAdapter().itemRemoved(data)
    }

    fun appendMention(ssb: SpannableStringBuilder) {
        // When no profile is signed in, nothing is appended; otherwise "@name " is added with a
        // trailing space and colored with C_LINK.
        val profile = AuthManager.profile
        profile?.let {
            val start = ssb.length
            ssb.append("@${it.name} ")
            ssb.setSpan(
                ForegroundColorSpan(
                    ResourceUtils.getColor(R.color.C_LINK)
                ), start, ssb.length, Spanned.SPAN_COMPOSING
            )
        }
    }

    fun appendColoredText(ssb: SpannableStringBuilder, msg: String) {
        // The span starts at the builder's length before appending, so only msg is colored and any
        // earlier text stays as it was.
        val start = ssb.length
        ssb.append(msg)
        ssb.setSpan(
            ForegroundColorSpan(
                ResourceUtils.getColor(
                    R.color.CT_2
                )
            ), start, ssb.length, Spanned.SPAN_COMPOSING
        )
    }

    override fun refreshState(data: MessageBundle): Boolean {
        // haveRead 0 gives the CP_6 background; any other value, such as 1 after markRead, gives
        // white.
        itemView.setBackgroundColor(
            ResourceUtils.getColor(
                when (data.haveRead) {
                    0 -> R.color.CP_6
                    else -> R.color.white
                }
            )
        )
        return true
    }

    override fun onClick(v: View?) {
        // Any other view that reaches onClick is ignored.
        when (v) {
            binding.root, binding.contentText -> {
                openReviewTarget()
            }
            binding.avatar -> {
                openMemberPage()
            }
        }
    }

    private fun openMemberPage() {
        val context = getContext()
        if (ActivityStackUtils.isTopActivity(context, MemberActivity::class.java) ||
            ActivityStackUtils.isInStack(context, MemberActivity::class.java)) {
            return
        }
        val intent = Intent(context, MemberActivity::class.java)
        fillMemberExtras(intent)
        if (ActivityUtils.getTopActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent, null)
    }

    private fun fillMemberExtras(intent: Intent) {
        // The member may be null, in which case a null extra is put.
        intent.putExtra("__intent_data", getData().member)
    }

    fun openReviewTarget() {
        val reviewData = getData()
        // Falls back to a Post holding only the review's pid; when both are null, the method
        // returns early and the bundle is not marked read.
        val post = reviewData.post ?: reviewData.review?.let { Post(it.pid) } ?: return
        // An invisible post shows a toast instead of opening, yet the bundle is still marked read
        // below.
        if (post.isInvisiable) {
            ToastUtils.show(ResourceUtils.getString(R.string.post_not_found))
        } else {
            val context = getContext()
            if (ActivityStackUtils.isTopActivity(context, PostSlideDetailActivity::class.java) ||
                ActivityStackUtils.isInStack(context, PostSlideDetailActivity::class.java)
            ) {
                //当前activity在栈顶或已存在
            } else {
                val intent = Intent(context, PostSlideDetailActivity::class.java)
                fillPostExtras(post, intent)
                if (ActivityUtils.getTopActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, null)
            }
        }
        // Reached after the toast, after a launch, and also when the launch was skipped because
        // the activity was already open.
        markRead(getData())
    }

    private fun fillPostExtras(post: Post,intent: Intent) {
        intent.putExtra("__intent_data", post)
        intent.putExtra("from_comment",true)
        intent.putExtra("__intent_extra",jumpData)
        // These extras differ from the like holder's: "from_comment" is set and the origin is
        // "notify".
        intent.putExtra("__intent_from", "notify")
    }

    private fun createViewModel(): MessageViewModel {
        return ViewModelProvider(getContext() as ViewModelStoreOwner).get(MessageViewModel::class.java)
    }

    /**
     * Only unread (0) bundles change: the flag is set locally to 1, persisted through the view
     * model, and then the background is repainted; a second call does nothing.
     */
    fun markRead(bundle: MessageBundle) {
        if (bundle.haveRead == 0) {
            bundle.haveRead = 1
            viewModelLazy.updateReadStateByData(bundle)
            refreshState(bundle)
        }
    }
}

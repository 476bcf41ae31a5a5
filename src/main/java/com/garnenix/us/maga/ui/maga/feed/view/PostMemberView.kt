/*
 * Draws a post's author row: the avatar, nickname, a label for featured posts and a "more" button.
 * A tap on the avatar opens the member page, and a tap on the nickname opens the post detail. The
 * "more" button opens the share popup, with the disgustType passed when the action is a
 * PostActionImp. A post with no member hides the whole row.
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.config.IndexTabItem
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActions
import com.garnenix.us.maga.ui.member.MemberActivity
import unnamed.ActivityStackUtils
import unnamed.ViewPostMemberBinding

class PostMemberView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewPostMemberBinding.inflate(LayoutInflater.from(context), this, true)

    private var postAction: PostActions? = null

    fun bind(post: Post?, postAction: PostActions?, showMore: Boolean) {
        val member = post?.member ?: kotlin.run {
            visibility = View.GONE
            return
        }
        // The label shows only when isFeatured is exactly 30.
        binding.ivPosterLabel.visibility = if (post.isFeatured == 30) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
        this.postAction = postAction

        // The avatar uses the aspectLow URL and may get null when that image is absent.
        binding.ivHead.updateAvatar(member.avatarUrl?.aspectLow?.url, member)
        binding.tvNickname.setNick(member)

        listOf(binding.ivHead).forEach {
            it.setOnClickListener {
                openMemberProfile(member)
            }
        }

        // Opens post detail, not the member page.
        binding.tvNickname.setOnClickListener {
            onNickClick(postAction, it)
        }

        // The time is always hidden in this row.
        binding.tvMemberTime.visibility = View.GONE

        binding.ivPostOperate.setOnClickListener { view ->
            onMoreClick(postAction, post, view)
        }
        // With showMore false, the button is hidden only for a PostActionImp whose disgustType is
        // not from an index tab. In every other case it keeps the visibility it already had.
        if (showMore) {
            binding.ivPostOperate.visibility = View.VISIBLE
        } else {
            if (postAction is PostActionImp) {
                if (!IndexTabItem.isFromIndex(postAction.disgustType)) {
                    binding.ivPostOperate.visibility = View.GONE
                }
            }
        }
    }

    private fun openMemberProfile(member: Member) {
        val context = context
        // Skips the launch when MemberActivity is already on top or starting, to avoid duplicates.
        if (ActivityStackUtils.isTopActivity(context, MemberActivity::class.java)
                || ActivityStackUtils.isStartingActivity(context, MemberActivity::class.java)) {
            return
        }
        val intent = Intent(context, MemberActivity::class.java)
        intent.putExtra("__intent_data", member)
        // 不是 Activity 的 context 需要新建任务栈
        if (ActivityUtils.findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent, null)
    }

    private fun onNickClick(postAction: PostActions?, view: View) {
        postAction?.enterPostDetailPage()
    }

    /**
     * A null post returns before the popup is shown. Any other PostActions implementation gets an
     * empty disgustType.
     */
    private fun onMoreClick(postAction: PostActions?, post: Post?, view: View) {
        postAction?.showSharePopup(context, view, post ?: return,
                if (postAction is PostActionImp) postAction.disgustType else "")
    }
}

/*
 * Binds an action-card chat message whose avatar comes from MemberProfileManager.loadMember()
 * instead of from the message. onBind shows the timestamp, then parses the content JSON to choose
 * a big-image card or a thumbnail-with-button layout. Avatar taps go to
 * openMemberProfileIfLoggedIn, and link taps go through openCardLink or openLinkButton to
 * SchemeUtil, with no feedback when a link is not handled. Holders are recycled, so each bind
 * resets visibilities and click listeners.
 */
package com.garnenix.us.maga.ui.message.holder

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.SchemeUtil
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.HyperLinks
import unnamed.ActivityStackUtils
import unnamed.ImageLoader2
import unnamed.JsonUtil
import unnamed.MessageActionRightBinding
import unnamed.TimeFormatter

class MessageActionRightHolder(itemView: View) : BaseMagaViewHolder<ChatMessage>(itemView) {
    val binding = MessageActionRightBinding.bind(itemView)

    /**
     * Guests get no profile screen. For everyone else it skips when MemberActivity is already
     * current or on top, and it adds NEW_TASK when no Activity is found, because Android requires
     * that flag for a non-Activity context.
     */
    private fun openMemberProfileIfLoggedIn(data: ChatMessage, view: View) {
        if (!AuthManager.isGuest) {
            val context = this.context
            if (!ActivityStackUtils.isSameActivity(context, MemberActivity::class.java) &&
                    !ActivityStackUtils.isTopActivity(context, MemberActivity::class.java)) {
                val intent = Intent(context, MemberActivity::class.java)
                buildMemberIntent(data, intent)
                if (ActivityUtils.RefreshActions.findActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, null)
            }
        }
    }

    private fun buildMemberIntent(data: ChatMessage, intent: Intent) {
        // Only the fromUser id is carried. The avatar shown comes from MemberProfileManager, while
        // the profile opened comes from the message sender.
        intent.putExtra("__intent_data", Member(id = data.fromUser))
    }

    private fun openCardLink(link: String, v: View) {
        val activity = this.context
        if (activity is Activity) {
            SchemeUtil.handleSchemeFrom(activity, link, "msg")
        }
    }

    /**
     * This is the same call as openCardLink. The handled result is dropped, so unlike the left
     * holder no toast appears for an unsupported link.
     */
    private fun openLinkButton(link: String, view: View) {
        val activity = this.context
        if (activity is Activity) {
            SchemeUtil.handleSchemeFrom(activity, link, "msg")
        }
    }


    override fun onBind(data: ChatMessage) {
        val content = data.content;
        ImageLoader2.loadAvatar(binding.avatar, MemberProfileManager.loadMember());
        bindTime(data);

        listOf(binding.avatar).forEach {
            it.setOnClickListener { view -> openMemberProfileIfLoggedIn(data, view) }
        }

        // With null or empty content, only the avatar and time are bound, and the card views are
        // not touched.
        if (content?.isNotEmpty() == true) {
            val jo = JsonUtil.parseJsonObject(content)
            val title = jo.optString("title")
            val link = jo.optString("link")
            val img = jo.optString("img")

            val msg = jo.optString("msg")
            val hyperlinks: String = jo.optString("hyperlinks")
            if (!TextUtils.isEmpty(hyperlinks)) {
                JsonUtil.parseObject(hyperlinks, HyperLinks::class.java)
            }
            // Resets to the thumbnail layout first, so a recycled holder does not carry over
            // big-image state from an earlier message.
            binding.linkCard.setVisibility(View.GONE)
            binding.bigModeLayout.setVisibility(View.VISIBLE)

            val linkBigImg = jo.optString("link_big_img")
            // optInt returns 0 when link_ui_style is missing or not numeric. That chooses the
            // thumbnail layout unless a style constant is 0.
            val linkUiStyle = jo.optInt("link_ui_style")

            //大图模式如果没有大图就使用普通模式
            if ((linkUiStyle == ChatMessage.MessageType.STYLE_BIG_IMAGE || linkUiStyle == ChatMessage.MessageType.STYLE_CARD_IMAGE) && !TextUtils.isEmpty(linkBigImg)) {

                binding.bigModeLayout.setVisibility(View.GONE)
                binding.linkCard.setVisibility(View.VISIBLE)
                binding.linkButton.setVisibility(View.GONE)
                binding.bigModeTitle.setVisibility(View.VISIBLE)
                binding.bigModeTitle.text = title;

                // The visibility depends on linkBigImg, which is also the image loaded.
                binding.bigModeImageContainer.setVisibility(
                        if (linkBigImg.isNotEmpty()) {
                            ImageLoader2.loadUrlWithPlaceholder(binding.bigmodeImage, linkBigImg, ResourceUtils.dpToPx(6));
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                )

                binding.linkButton.setVisibility(View.GONE)
                // In big-image mode the whole item is clickable, and linkButton stays hidden.
                binding.root.setOnClickListener { v -> openCardLink(link, v) }
            } else {
                // Clears any item click left from a big-image bind, so only linkButton opens the
                // link here.
                binding.root.setOnClickListener(null)
                binding.bigModeImageContainer.setVisibility(View.GONE)
                binding.linkButton.setVisibility(View.VISIBLE)
                binding.bigModeTitle.setVisibility(View.GONE)

                binding.thumb.setVisibility(
                        if (img.isNotEmpty()) {
                            // The thumbnail loads through loadUrlWithPlaceholder here, where the
                            // left holder uses loadUrl. It is hidden when img is empty.
                            ImageLoader2.loadUrlWithPlaceholder(binding.thumb, img, ResourceUtils.dpToPx(6));
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                )

                binding.title.text = if (title.isNotEmpty()) title else "";

                binding.linkButton.setOnClickListener { v -> openLinkButton(link, v) }

            }

            binding.message.text = if (msg.isNotEmpty()) msg else ""

            binding.cardView.showNote(data);

        }
    }

    /**
     * Hides the time when showTime is 0. Otherwise time is scaled by 1000 before formatting, so
     * 1700000000 becomes 1700000000000. Always returns true.
     */
    override fun bindTime(message: ChatMessage): Boolean {
        if (message.showTime == 0L) {
            binding.time.setVisibility(View.GONE)
        } else {
            binding.time.setVisibility(View.VISIBLE)
            binding.time.setText(
                    TimeFormatter.formatter.format(message.time * 1000)
            )
        }

        return true
    }

}

/*
 * Binds an action-card chat message: it loads the avatar, shows the timestamp, then parses the
 * content JSON to choose between a big-image card and a thumbnail-with-button layout. Click
 * handlers set in onBind send avatar taps to openMemberProfile and link taps to openCardLink or
 * openLinkOrShowError, which pass the link to SchemeUtil. Holders are recycled, so each bind
 * resets visibilities and click listeners before it picks a layout.
 */
package com.garnenix.us.maga.ui.message.holder

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.SchemeUtil
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.HyperLinks
import unnamed.ActivityStackUtils
import unnamed.DebugLogUtil
import unnamed.ImageLoader2
import unnamed.JsonUtil
import unnamed.MessageActionLeftBinding
import unnamed.TimeFormatter
import unnamed.ToastUtils

open class MessageActionLeftHolder(itemView: View) : BaseMagaViewHolder<ChatMessage>(itemView) {
    val binding = MessageActionLeftBinding.bind(itemView)

    /**
     * Read on first access and then cached for the holder's lifetime. It is null when the
     * adapter's extras have no __intent_from entry or that entry is not a String.
     */
    protected val intentFrom by lazy {
        adapter.mExtend["__intent_from"] as? String
    }

    /**
     * Returns early when MemberActivity is already the current or top activity, so tapping an
     * avatar from a profile screen does not stack another profile.
     */
    fun openMemberProfile(data: ChatMessage, view: View) {

        var context = this.context

        if (ActivityStackUtils.isSameActivity(context, MemberActivity::class.java) ||
                ActivityStackUtils.isTopActivity(context, MemberActivity::class.java)) {
            return
        }
        val intent = Intent(context, MemberActivity::class.java)
        buildMemberIntent(data, intent)

        // When no Activity can be found for this context, NEW_TASK is added, because Android will
        // not start an activity from a non-Activity context without that flag.
        var refreshContext = ActivityUtils.RefreshActions.findActivity(context)
        if (refreshContext == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent, null)

    }

    /**
     * The profile screen receives a Member that carries only the sender id (fromUser) under
     * __intent_data.
     */
    private fun buildMemberIntent(data: ChatMessage, intent: Intent) {
        val member = Member(id = data.fromUser)
        intent.putExtra("__intent_data", member)
    }

    /**
     * Used in big-image mode. The handled flag that SchemeUtil returns is ignored, so an
     * unsupported link gives no feedback, and nothing happens when the context is not an Activity.
     */
    private fun openCardLink(link: String, v: View) {
        val activity = this.context
        if (activity is Activity) {
            SchemeUtil.handleSchemeFrom(activity, link, "msg")
        }
    }

    /**
     * Used by the link button in thumbnail mode. When SchemeUtil reports that it did not handle
     * the url, the url is logged and a toast is shown.
     */
    private fun openLinkOrShowError(url: String, view: View) {
        val activity = this.context
        if (activity is Activity) {
            val handled = SchemeUtil.handleSchemeFrom(activity, url, "msg")
            if (!handled) {
                DebugLogUtil.i("MessageActionLeftHolder", "url = $url")
                ToastUtils.show("不支持该跳转协议")
            }
        }
    }

    override fun onBind(data: ChatMessage) {
        val content = data.content
        // When extMemberInfo is non-empty, it is parsed as Member JSON and used for the avatar
        // instead of targetMember.
        val extMemberInfo = data.targetMember?.extMemberInfo
        if (!TextUtils.isEmpty(extMemberInfo)) {
            val member = JsonUtil.fromJson(extMemberInfo, Member::class.java)
            ImageLoader2.loadAvatar(binding.avatar, member)
        } else {
            ImageLoader2.loadAvatar(binding.avatar, data.targetMember)
        }

        listOf(binding.avatar).forEach {
            it.setOnClickListener { view -> openMemberProfile(data, view) }
        }

        bindTime(data);

        // With null or empty content, only the avatar and time are bound here, and the card views
        // are not touched.
        if (content?.isNotEmpty() == true) {
            val jo = JsonUtil.toJSONObject(content)
            val title = jo.optString("title", "")
            val link = jo.optString("link", "")
            val img = jo.optString("img", "")

            val msg = jo.optString("msg", "")
            val hyperlinks: String = jo.optString("hyperlinks", "")
            if (!TextUtils.isEmpty(hyperlinks)) {
                JsonUtil.parseObject(hyperlinks, HyperLinks::class.java)
            }

            // Resets to the thumbnail layout first, so a recycled holder does not keep the
            // previous message's big-image state.
            binding.linkCard.setVisibility(View.GONE)
            binding.bigModeLayout.setVisibility(View.VISIBLE)

            val linkBigImg = jo.optString("link_big_img")
            // optInt returns 0 when link_ui_style is missing or not numeric. That selects the
            // thumbnail layout unless one of the style constants equals 0.
            val linkUiStyle = jo.optInt("link_ui_style")

            //大图模式如果没有大图就使用普通模式
            if ((linkUiStyle == ChatMessage.MessageType.STYLE_BIG_IMAGE || linkUiStyle == ChatMessage.MessageType.STYLE_CARD_IMAGE) && !TextUtils.isEmpty(linkBigImg)) {

                binding.bigModeLayout.setVisibility(View.GONE)
                binding.linkCard.setVisibility(View.VISIBLE)
                binding.linkButton.setVisibility(View.GONE)
                binding.bigModeTitle.setVisibility(View.VISIBLE)
                binding.bigModeTitle.text = title;

                // The visibility test and the image loaded both use linkBigImg.
                binding.bigModeImageContainer.setVisibility(
                        if (linkBigImg.isNotEmpty()) {
                            ImageLoader2.loadUrlWithPlaceholder(binding.bigmodeImage, linkBigImg, ResourceUtils.dpToPx(6));
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                )

                binding.linkButton.setVisibility(View.GONE)
                // In big-image mode the whole item is the click target, and linkButton stays
                // hidden.
                binding.root.setOnClickListener { v -> openCardLink(link, v) }
            } else {
                binding.bigModeImageContainer.setVisibility(View.GONE)
                binding.linkButton.setVisibility(View.VISIBLE)
                binding.bigModeTitle.setVisibility(View.GONE)
                // Clears any item click left over from a big-image bind, so only linkButton opens
                // the link in this layout.
                binding.root.setOnClickListener(null)

                // The thumbnail is hidden when img is empty. Otherwise it loads with a 6 dp value
                // converted to pixels.
                binding.thumb.setVisibility(
                        if (img.isNotEmpty()) {
                            ImageLoader2.loadUrl(binding.thumb, img, ResourceUtils.dpToPx(6));
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                )

                binding.title.text = if (title.isNotEmpty()) title else "";

                binding.linkButton.setOnClickListener { v -> openLinkOrShowError(link, v) }

            }

            binding.message.text = if (msg.isNotEmpty()) msg else "";

            binding.cardView.showNote(data);

        }
    }

    /**
     * Hides the time when showTime is 0. Otherwise time is multiplied by 1000 before formatting,
     * so 1700000000 becomes 1700000000000. Always returns true.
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

    companion object
}

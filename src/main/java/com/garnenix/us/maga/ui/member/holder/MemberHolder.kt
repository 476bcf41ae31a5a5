/*
 * Binds a Member to a follow-list row, showing avatar, nick and follow-button state. A tap on the
 * row opens MemberActivity, and a tap on the follow button follows the member. Following goes
 * through MemberViewModel.attMember, with a RefreshAction handed in to redraw the button for that
 * member. When the user is not logged in, the follow tap instead launches
 * LoginMultiPlatformActivity for a result, and LoginResultAction repeats the follow after login.
 * The companion opens the private view model and the button update to those two helper classes.
 */
package com.garnenix.us.maga.ui.member.holder

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import unnamed.LoginCapable
import unnamed.LoginLauncher
import unnamed.ActivityStackUtils
import unnamed.FollowItemBinding
import unnamed.ImageLoader2
import unnamed.Logger
import unnamed.ResultErrorHandler

class MemberHolder(view: View) : BaseMagaViewHolder<Member>(view) {
    private val binding = FollowItemBinding.bind(view)
    override fun onBindData(member: Member) {
        // Listeners are set again on every bind, so a recycled row acts on its current member, not
        // the one it showed before.
        itemView.setOnClickListener {
            openMemberPage(member, it)
        }

        binding.apply {
            // Prefers avatarUrl.aspectLow.url; if any step of that chain is null, it builds the
            // URL from member.avatar instead.
            image.updateAvatar(member.avatarUrl?.aspectLow?.url ?: ImageLoader2.buildAvatarUrl(member.avatar), member)
            nick.setNick(member)
            nick.setFakeBold(true)
        }
        updateFollowState(member)

        binding.follow.setOnClickListener {
            onFollowClicked(member, it)
        }
    }

    override fun isHandled(data: Member): Boolean {
        return false
    }

    private fun updateFollowState(member: Member?) {
        // A null member leaves the button unchanged.
        val m = member ?: return
        binding.follow.updateFollowState(m.atted)
    }

    private fun openMemberPage(member: Member, view: View) {
        val context = getContext()
        // Do not open the page again if it is already shown
        if (ActivityStackUtils.isInStack(context, MemberActivity::class.java) ||
            ActivityStackUtils.isTopActivity(context, MemberActivity::class.java)) {
            return
        }
        context.startActivity(Intent(context, MemberActivity::class.java).apply {
            putMemberExtra(member)
            if (ActivityUtils.refreshActions.findActivity(context) == null) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }, null)
    }

    private fun Intent.putMemberExtra(member: Member) {
        putExtra("__intent_data", member)
    }

    private fun onFollowClicked(member: Member, view: View) {
        val context = getContext()
        if (AuthManager.isLoggedIn()) {
            viewModelOf(this@MemberHolder).attMember(member, RefreshAction(this@MemberHolder, member)) { e: Throwable ->
                ResourceUtils.reportError(this@MemberHolder, e)
            }
            return
        }
        // Not logged in: open the login page and follow once it returns
        try {
            val activity = ActivityUtils.refreshActions.findActivity(context)
            // If the found activity is not a LoginCapable, nothing happens and the tap is
            // dropped without a message.
            if (activity is LoginCapable) {
                val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                intent.putExtra("from", "follow")
                LoginLauncher.startForResult(activity, intent, LoginResultAction(this@MemberHolder, member))
                    .onError(ResultErrorHandler())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.error("tryActionWithLogin", e)
        }
    }
    companion object {
        internal fun viewModelOf(holder: MemberHolder) = holder.viewModel

        internal fun refreshMember(holder: MemberHolder, member: Member) {
            holder.updateFollowState(member)
        }
    }
    /**
     * The view model is looked up again on every read. The holder's context must be a
     * ViewModelStoreOwner or the cast throws, and the provider returns the same MemberViewModel
     * for the same owner.
     */
    private val viewModel: MemberViewModel
        private get() = ViewModelProvider(getContext() as ViewModelStoreOwner).get(
            MemberViewModel::class.java)

}

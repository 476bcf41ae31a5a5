/*
 * Binds a member row in search results: avatar, name, fan count and a follow button. Clicking the
 * row opens MemberActivity with the member as "__intent_data" unless one is already in the stack,
 * then hides the keyboard and posts SaveHistoryEvent on EventBus. The follow button calls
 * MemberViewModel.attMember directly when logged in; otherwise it goes through the login screen
 * and follows after a successful login. Both paths redraw the button on success and show an error
 * on failure.
 */
package com.garnenix.us.maga.ui.search.holder

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.member.model.MemberViewModel

import unnamed.ActivityStackUtils
import org.greenrobot.eventbus.EventBus
import unnamed.ImageLoader2
import unnamed.DeviceStateUtils
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.SaveHistoryEvent
import unnamed.SearchMemberBinding

class SearchMemberHolder(view: View) : BaseMagaViewHolder<Member>(view) {

    var binding = SearchMemberBinding.bind(view)

    override fun matchesFilter(filter: Member): Boolean {
        return false
    }

    override fun onBindData(member: Member) {

        itemView.setOnClickListener {
            val context = getContext()
            val setupIntent: ((Intent) -> Unit) = {
                it.putExtra("__intent_data", member)
            }
            // Skips the launch when a member screen is already in the stack, so the click only
            // hides the keyboard and asks for the search to be saved.
            if (ActivityStackUtils.isActivityInStack(
                    context,
                    MemberActivity::class.java
                ) || ActivityStackUtils.isActivityInStackTop(context, MemberActivity::class.java)
            ) {
                // already open, nothing to launch
            } else {
                val intent = Intent(context, MemberActivity::class.java)
                setupIntent?.invoke(intent)
                // Starting an activity from a context with no Activity behind it needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (ActivityUtils.RefreshActions.findActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, null)
            }
            // Runs whether or not a screen was launched.
            DeviceStateUtils.hideKeyboard(binding.root)
            EventBus.getDefault().post(SaveHistoryEvent())

        }
        ImageLoader2.loadAvatar(binding.image, member)
        binding.nameText.text = member.name

        updateFollowButton(member)
        updateFansText(member)

        binding.followButton.setOnClickListener {
            val context = getContext()
            if (AuthManager.isLoggedIn()) {
                // On success the button is redrawn from the member object; on failure the error is
                // shown against this holder.
                getViewModel().attMember(member, {
                    updateFollowButton(member)
                }, {
                    ResourceUtils.showError(this@SearchMemberHolder, it)
                })
                // Returning here keeps the logged-in path from ever opening the login screen.
                return@setOnClickListener
            }
            // Not logged in: open the login screen and follow once it succeeds
            try {
                val activity = ActivityUtils.RefreshActions.findActivity(context)
                // When no activity is found, or it is not LoginCapable, the click does nothing.
                if (activity is LoginCapable) {
                    val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                    intent.putExtra("from", "follow")
                    LoginLauncher.launch(activity, intent) { result ->
                        result.finish()
                        // Login can finish without signing in, so the state is checked again
                        // before following.
                        if (!AuthManager.isLoggedIn()) return@launch
                        getViewModel().attMember(member, {
                            updateFollowButton(member)
                        }, {
                            ResourceUtils.showError(this@SearchMemberHolder, it)
                        })
                    }.onFailure(LoginFailureHandler())
                }
            } catch (e: Throwable) {
                // Any exception from finding the activity or launching login is printed and
                // logged, then swallowed, leaving the button unchanged.
                e.printStackTrace()
                Logger.e("tryActionWithLogin", e)
            }
        }

    }

    /**
     * Shows the fan count followed by a fixed label, e.g. fans 0 gives "0 粉丝" and fans 42 gives
     * "42 粉丝"; every branch renders the same format, and a null member leaves the text untouched.
     */
    fun updateFansText(member: Member?) {
        if (member != null) {
            if (member?.fans == 0L) {
                binding.fansText.setText("0 ${"粉丝"}")
            } else if (member?.fans == 1L) {
                binding.fansText.setText("${member.fans.toString()} ${"粉丝"}")
            } else {
                binding.fansText.setText("${member.fans.toString()} ${"粉丝"}")
            }
        }
    }

    private fun getViewModel(): MemberViewModel {
        // ViewModelProvider returns the same instance for the same owner, so repeated calls share
        // one MemberViewModel.
        return ViewModelProvider(getContext() as ViewModelStoreOwner).get(MemberViewModel::class.java)
    }

    private fun updateFollowButton(member: Member?) {

        // Hides the button on the signed-in user's own row, e.g. when member.id equals
        // MemberProfileManager.getUserId().
        if (member != null && member.id == MemberProfileManager.getUserId()) {
            binding.followButton.visibility = View.GONE
            return
        }
        // Visibility is set explicitly because an earlier bind may have hidden the button.
        binding.followButton.visibility = View.VISIBLE
        // A null member leaves the button visible with its previous follow state.
        member?.apply {
            binding.followButton.updateFollowState(atted)
        }
    }

}

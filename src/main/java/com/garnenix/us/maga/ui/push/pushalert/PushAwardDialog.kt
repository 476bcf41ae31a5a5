/*
 * Shows a popup that cannot be cancelled by back press or outside touch and asks the user to
 * enable push notifications for an award. show wraps this view in a CommonDialog and fills in the
 * texts, avatar and award image. It then starts two main-thread coroutine jobs: a countdown that
 * relabels the open button and a flipper that cycles award members with slide-and-fade animations.
 * Dismissing the dialog cancels both jobs. The open button leads either to PushSettingsActivity or
 * to NotificationSettings, marks an award as pending and sends a click event, while show sends an
 * expose event.
 */
package com.garnenix.us.maga.ui.push.pushalert

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.NotifyOpenPop
import com.garnenix.us.maga.api.entity.PushAwardMember
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.setting.PushSettingsActivity
import com.garnenix.us.maga.ui.widget.push.MemberAwardView
import com.xunzhijishu.ciyuanmao.R

import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import unnamed.ActivityStackUtils
import unnamed.CommonDialog
import unnamed.EventTracker
import unnamed.NotificationSettings
import unnamed.PushAwardDialogBinding

class PushAwardDialog(context: Context) : RelativeLayout(context) {

    /**
     * Inflating with this as the root attaches the layout to this view, so the view handed to the
     * dialog carries the whole layout.
     */
    private var binding: PushAwardDialogBinding? =
        PushAwardDialogBinding.bind(inflate(context, R.layout.layout_push_award_alert_dialog, this))

    private var dialog: CommonDialog? = null
    private var countDownJob: Job? = null
    private var flipperJob: Job? = null
    val DEFAULT_AVATAR_URL = "http://img.example/account/view/id/1000000000/sz/src"
    private var scene: String? = ""

    fun show(notifyPop: NotifyOpenPop, scene: String?) {
        this.scene = scene
        // The dialog is built only on the first call; later calls reuse it and its dismiss
        // listener, and only refresh the content below.
        dialog ?: let {
            dialog = CommonDialog.DialogBuilder(context)
                .setView(this)
                .setOnDismissListener {
                    // Any throwable from cancelling is swallowed so the dismiss path is not
                    // interrupted.
                    try {
                        countDownJob?.cancel()
                        flipperJob?.cancel()
                    } catch (throwable: Throwable) {
                    }
                }
                .setCancelable(false)
                .create()
        }
        bindClickListeners(notifyPop)
        binding?.descText?.text = notifyPop.desc
        binding?.openButton?.text = notifyPop.buttonText
        // A logged-in user sees their own profile avatar, and everyone else sees the fixed default
        // URL.
        if (AuthManager.isLoggedIn()) {
            binding?.avatarView?.setAvatar(AuthManager.profile)
        } else {
            binding?.avatarView?.updateAvatar(DEFAULT_AVATAR_URL, null)
        }
        binding?.imageView?.apply {
            notifyPop.awardUrl?.let { img ->
                Glide.with(context)
                    .asBitmap()
                    .load(Uri.parse(img))
                    .into(this)
            }
        }
        // Both jobs are stored in fields before the dialog is shown, so the dismiss listener can
        // cancel them.
        startCountDown(notifyPop)
        flipperJob = fillFlipperView(notifyPop)
        dialog!!.show()
        EventTracker.trackCustom("expose", "pushpopup", "openpush_award_dialog", null, null, LinkedHashMap<String, Any>().also {
            // A null or empty scene is reported as an empty string.
            it["scene"] = this.scene?.takeIf { s -> s.isNotEmpty() } ?: ""
        })
    }

    /**
     * Runs only when countDownSeconds is non-null, and it is turned into milliseconds: 5 seconds
     * becomes total 5000, so the first label is "OPEN (00:05:0)" and the next is "OPEN (00:04:9)".
     */
    fun startCountDown(notifyPop: NotifyOpenPop) {
        // the fallback lambda below is only created, never invoked
        notifyPop.countDownSeconds?.also { countDownSeconds ->
            countDownJob = countDownCoroutines(
                countDownSeconds.toLong().times(1000),
                scope = CoroutineScope(Dispatchers.Main),
                onTick = {
                    binding?.openButton?.text = "OPEN ($it)"
                },
                onStart = {

                },
                onFinish = {

                }
            )
        } ?: {
            binding?.openButton?.text = "OPEN"
        }
    }

    // emits the remaining time as mm:ss:t every 100 ms
    fun countDownCoroutines(
        total: Long,
        scope: CoroutineScope,
        onTick: (String) -> Unit,
        onStart: (() -> Unit)?,
        onFinish: (() -> Unit)?
    ): Job {
        // flowOn moves only the emitting loop to IO; onStart, onEach and onCompletion run in the
        // given scope, which is Main here, so onTick may update views.
        return flow {
            // The range is inclusive and steps by 100 ms, so a total of 5000 gives 51 emissions,
            // from 5000 down to 0.
            for (remain in total downTo 0L step 100) {
                // Worked example: remain 65300 gives tenths 3, seconds 65, second 5 and minute 1,
                // producing "01:05:3".
                val tenths = remain % 1000 / 100
                val seconds = remain / 1000
                val second = seconds % 60
                val minute = seconds / 60
                var text = ""
                text += when {
                    minute == 0L -> "00:"
                    minute < 10L -> "0$minute:"
                    else -> "$minute:"
                }
                text += when {
                    second == 0L -> "00:"
                    second < 10L -> "0$second:"
                    else -> "$second:"
                }
                emit(text + tenths)
                delay(100)
            }
        }.flowOn(Dispatchers.IO)
            .onStart { onStart?.invoke() }
            .onCompletion { onFinish?.invoke() }
            .onEach { onTick.invoke(it) }
            .launchIn(scope)
    }

    fun fillFlipperView(notifyPop: NotifyOpenPop): Job? {
        // When the member list is null or empty, the member view is hidden and no job is returned,
        // so flipperJob stays null. Otherwise the first member is shown at once.
        if (!notifyPop.awardMemberList.isNullOrEmpty()) {
            binding?.memberView?.bindData(notifyPop.awardMemberList?.get(0)?.avatarUrl, notifyPop.awardMemberList?.get(0)?.desc)
        } else {
            binding?.memberView?.visibility = View.GONE
            return null
        }
        return flow<PushAwardMember?> {
            // There are 1001 ticks spaced 2500 ms apart, and the index wraps with prog % count:
            // three members give 0, 1, 2, 0 and so on. The first emission comes before any delay
            // and repeats the member already bound above.
            repeat(1001) { prog ->
                val count = notifyPop.awardMemberList?.size
                // The size is read on each tick; if the list is null, nothing is emitted but the
                // delay still runs.
                if (count != null) {
                    emit(notifyPop.awardMemberList?.get(prog % count))
                }
                delay(2500)
            }
        }.flowOn(Dispatchers.IO)
            .onStart {

            }.onCompletion {

            }.onEach {
                // Members that are null are skipped, and so is a tick where the binding or the
                // member view is null.
                it?.let { member ->
                    binding?.memberView?.let { view ->
                        showFlipperMember(view, member)
                    }
                }
            }.launchIn(CoroutineScope(Dispatchers.Main))
    }

    /**
     * Slides the view up by half its height while fading it out over 500 ms; the listener swaps in
     * the new member when this ends.
     */
    fun showFlipperMember(view: MemberAwardView, member: PushAwardMember) {
        val translate = TranslateAnimation(
            0f,
            0f,
            0f,
            -(view.height / 2).toFloat()
        )
        translate.duration = 500L
        // fillAfter keeps the raised position until the enter animation replaces it.
        translate.fillAfter = true

        val alpha = AlphaAnimation(1f, 0f)
        alpha.duration = 500L

        val group = AnimationSet(true)
        group.addAnimation(translate)
        group.addAnimation(alpha)

        view.startAnimation(group)
        group.setAnimationListener(AwardAnimationListener(view, member, this))
    }

    /**
     * Brings the view in from one full height below to its resting place while fading from 0 to 1,
     * matching the 500 ms exit animation.
     */
    private fun showMemberView(view: MemberAwardView) {
        val translate = TranslateAnimation(
            0f,
            0f,
            view.height.toFloat(),
            0f
        )
        translate.duration = 500L
        translate.fillAfter = true

        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = 500L

        val group = AnimationSet(true)
        group.addAnimation(translate)
        group.addAnimation(alpha)

        view.startAnimation(group)
        group.setAnimationListener(NoOpAnimationListener())
    }

    fun bindClickListeners(notifyPop: NotifyOpenPop) {
        val onButtonClick = { viewId: Int ->
            when (viewId) {
                R.id.dialog_close -> dialog?.dismiss()
                R.id.dialog_open -> {
                    // openType 1 opens the in-app PushSettingsActivity; any other value, including
                    // null, opens NotificationSettings.
                    if (notifyPop.openType == 1) {
                        context?.systemPage()
                    } else {
                        NotificationSettings.open(context)
                    }
                    // Dismissing also fires the dismiss listener, which stops the countdown and
                    // flipper jobs.
                    dialog?.dismiss()
                    PushAwardRecorder.markAwardPending()
                    EventTracker.trackCustom("click", "pushpopup", "openpush_award_dialog", null, null, LinkedHashMap<String, Any>().also {
                        it["scene"] = scene?.takeIf { s -> s.isNotEmpty() } ?: ""
                    })
                }
                else -> {}
            }
        }
        // The lambda receives the clicked View, and its id selects the branch, so each button
        // works only while its id matches the ids in the when.
        binding?.closeButton?.setOnClickListener { viewId -> onButtonClick(viewId.id) }
        binding?.openButton?.setOnClickListener { viewId -> onButtonClick(viewId.id) }
    }

    private fun AwardAnimationListener(
        view: MemberAwardView,
        member: PushAwardMember,
        dialog: PushAwardDialog
    ) =
        object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // The new member's data is bound only after the exit animation ends, so the old
            // content stays visible while it slides out.
            override fun onAnimationEnd(animation: Animation) {
                view.bindData(member.avatarUrl, member.desc)
                dialog.showMemberView(view)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        }

    private fun NoOpAnimationListener() = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {

        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    /**
     * Does nothing when PushSettingsActivity is already on top or anywhere in the activity stack,
     * so a second copy is not opened.
     */
    private fun Context.systemPage() {
        val activityContext = this
        if (ActivityStackUtils.isActivityOnTop(
                activityContext,
                PushSettingsActivity::class.java
            ) || ActivityStackUtils.isActivityInStack(activityContext, PushSettingsActivity::class.java)
        ) return
        val intent = Intent(activityContext, PushSettingsActivity::class.java).apply {
            // FLAG_ACTIVITY_NEW_TASK is added only when findActivity yields null; Android requires
            // that flag when an activity is started from a context that is not an activity.
            ActivityUtils.refreshActions.findActivity(activityContext) ?: let {
                flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
        activityContext.startActivity(intent, null)
    }

}

/*
 * Handles the review input panel's callbacks on the post detail screen. Sending posts a reply when
 * a target review is set and a top-level review otherwise, then closes the panel. Signed-out users
 * go to login first, and the same send runs only if they come back signed in.
 */
package com.garnenix.us.maga.ui.maga.post

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.ModifyReviewData
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.post.review.ReviewInputController
import com.garnenix.us.maga.upload.LocalMedia
import com.xunzhijishu.ciyuanmao.R

import unnamed.AuthResult
import unnamed.LoginFailureHandler
import unnamed.LoginCapable
import unnamed.LoginLauncher
import unnamed.Logger

internal class ReviewSubmitListener(private val activity: PostDetailActivity) : ReviewInputController.Listener{
    override fun onSend(content: String, medias: List<LocalMedia>) {
        // Only empty text together with no attachments is rejected, so an image-only review
        // passes.
        if (TextUtils.isEmpty(content) && medias.isEmpty()) {
            ResourceUtils.toast(this, "Content can't be empty!")
            return
        }
        if (AuthManager.isLoggedIn()) {
            // A positive targetReviewId makes this a reply to that review; 0 or below posts on the
            // post itself.
            if (activity.targetReviewId > 0) {
                activity.publishReply(content, medias)
            } else {
                activity.publishReview(content, medias)
            }
            activity.reviewInputController.close()
        } else {
            try {
                // Login starts only when the host activity is LoginCapable; otherwise the content
                // stays unsent.
                val topLevelActivity = ActivityUtils.getHostActivity(activity)
                if (topLevelActivity is LoginCapable) {
                    val intent = Intent(activity, LoginMultiPlatformActivity::class.java)
                    intent.putExtra("from", "create_review")
                    LoginLauncher.launch(
                        topLevelActivity as LoginCapable,
                        intent
                    ) { authResult: AuthResult ->
                        authResult.consume()
                        // Returning from login without a session drops the send, while a real
                        // sign-in replays the same content and medias.
                        if (!AuthManager.isLoggedIn()) return@launch
                        if (activity.targetReviewId > 0) {
                            activity.publishReply(content, medias)
                        } else {
                            activity.publishReview(content, medias)
                        }
                        activity.reviewInputController.close()
                    }.subscribe(LoginFailureHandler())
                }
            } catch (e: Throwable) {
                // Failures on the login path are logged and swallowed rather than passed on.
                e.printStackTrace()
                Logger.error("tryActionWithLogin", e)
            }
        }
    }

    override fun onModify(modifyData: ModifyReviewData?) {
        if (modifyData == null || TextUtils.isEmpty(modifyData.afterContent)) {
            ResourceUtils.toast(this, ResourceUtils.getString(R.string.error))
            return
        }
        // Both ids must be positive: pid 5 with rid 0 shows the parameter error and leaves the
        // panel open.
        if (modifyData.pid > 0 && modifyData.rid > 0) {
            activity.modifyReview(modifyData)
            activity.reviewInputController.close()
        } else {
            ResourceUtils.toast(this, ResourceUtils.getString(R.string.parameter_error))
        }
    }

    override fun onInputShowChanged(isShow: Boolean) {
        // Autoplay is turned off while the input is open, and the bottom bar becomes
        // INVISIBLE, so the layout keeps its space.
        activity.imageLoader.setEnabled(!isShow)
        activity.binding.bottomBar.setVisibility(if (isShow) View.INVISIBLE else View.VISIBLE)
    }
}

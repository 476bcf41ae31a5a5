package com.garnenix.us.maga.util

import android.app.Activity
import android.content.Intent
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.draft.database.DraftRepository
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.draft.entity.DraftPost
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.publish.PublishActivity
import com.garnenix.us.maga.ContextUtils
import unnamed.Logger
import unnamed.ActivityStackUtils
import unnamed.LoginLauncher
import unnamed.LoginCapable

val draftRepository = DraftRepository()



/**
 * 尝试跳转到发布页面
 *
 * @param context context
 * @param topic topic
 * @param from 指定发布入口
 * @param extra 发布入口的额外信息
 */
fun launchPublishActivity(context: Activity, topic: Topic? = null, from: String? = null, extra: String? = null) {
    // A draft's payload is reused with its id attached so publishing continues that draft; with no
    // draft a fresh DraftPost is used.
    val tryAction: suspend (Draft?) -> Unit = block@ { draft ->
        val data1 = draft?.let { d -> d.data?.apply { this.draftId = d.id } } ?: DraftPost()
        data1.from = from
        data1.extra = extra
        // Returns without opening anything if a publish page is already in the stack or on top, so
        // no second copy is stacked.
        if (ContextUtils.isActivityInStack(context, PublishActivity::class.java) || ContextUtils.isActivityOnTop(context, PublishActivity::class.java)) {
            return@block
        }
        val intent = Intent(context, PublishActivity::class.java)
        intent.putExtra("__intent_extra", data1)
        if (topic != null) {
            intent.putExtra("__intent_data", topic)
        }
        context.startActivityForResult(intent, -1, null)

    }

    if (AuthManager.isLoggedIn()) {
        draftRepository.loadDraftBox(tryAction)
    } else {
        // not logged in, ask for login.
        try {
            val activity = ActivityStackUtils.findActivity(context)
            // Only a host of type LoginCapable can receive the login result; with any other host nothing
            // happens.
            if (activity is LoginCapable) {
                val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                // continue to the publish page once the login page returns
                LoginLauncher.launch(activity, intent) {
                    it.consume()
                    // The draft box is loaded after the login page returns whatever its result,
                    // and tryAction then opens the publish page.
                    draftRepository.loadDraftBox(tryAction)
                }.onError { }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            Logger.e("tryActionWithLogin", t)
        }
    }
}

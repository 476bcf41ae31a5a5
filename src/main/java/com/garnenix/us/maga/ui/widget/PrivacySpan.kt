/*
 * A link span that opens its URL and title in BrowserActivity when tapped, and draws the link text
 * in a fixed color with no underline.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ui.webview.BrowserActivity
import unnamed.ActivityStackUtils

class PrivacySpan(private val title: String, url: String) : URLSpan(url) {
    override fun onClick(widget: View) {
        val activityContext: Context = widget.context
        val putExtras: (Intent) -> Unit = { intent ->
            intent.putExtra("url", url)
            intent.putExtra("Title", title)
        }
        // 判断当前页面是否已经在堆栈中
        if (ActivityStackUtils.containsActivity(
                activityContext, BrowserActivity::class.java
            ) || ActivityStackUtils.isActivityTop(
                activityContext, BrowserActivity::class.java
            )
        ) {
            // Nothing opens while a BrowserActivity is already in the stack or on top, so repeated
            // taps do not stack more browser pages.
            return
        }
        val intent = Intent(activityContext, BrowserActivity::class.java)
        putExtras(intent)
        // When no top activity is found, a new-task flag is added, which Android requires to start
        // an activity from a context that is not an Activity.
        if (ActivityUtils.RefreshActions.findTopActivity(activityContext) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activityContext.startActivity(intent, null)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Sets the color directly and does not call super, so the default link color and underline
        // are not applied.
        ds.color = Color.parseColor("#2DA5FF")
        ds.isUnderlineText = false
    }
}

/*
 * Builds a dark bar of a close icon, a hint text and a login button, and on each attach to a
 * window decides whether to show it. The decision combines a counter in preferences, the guest
 * state from AuthManager, and a process-wide dismissed flag in the companion object that every
 * instance shares and hintDismissed exposes. Closing the bar or tapping login sets that flag,
 * hides the bar and tells the UpdateRefreshListener.
 */
package com.garnenix.us.maga.ui.widget.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.xunzhijishu.ciyuanmao.R

/**
 * The bar at the bottom of the home feed that asks a guest to log in. It shows itself at most
 * three times (counted under "show_login_hint_cnt" in the LoginGuide preferences) and not again
 * in this run once it has been closed.
 */
class LoginGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface UpdateRefreshListener {
        fun onHintDismissed()
    }

    companion object {
        /**
         * Companion state lasts as long as the process, so once set it hides every LoginGuideView
         * until the app restarts; nothing here resets it.
         */
        private var dismissed = false

        @JvmStatic
        fun hintDismissed(): Boolean = dismissed
    }

    private var updateRefreshListener: UpdateRefreshListener? = null

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        // ARGB alpha 0xCC over black gives a mostly opaque dark backdrop.
        row.setBackgroundColor(0xCC000000.toInt())
        row.setPadding(ActivityUtils.dp(15f), 0, ActivityUtils.dp(10f), 0)
        val close = ImageView(context)
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        close.setOnClickListener { dismiss() }
        row.addView(close, LinearLayout.LayoutParams(ActivityUtils.dp(24f), ActivityUtils.dp(24f)))
        val hint = TextView(context)
        hint.text = "登录后发现更多精彩内容"
        hint.setTextColor(Color.WHITE)
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Zero width with weight 1 lets the hint fill the space between the icon and the
        // fixed-size button.
        row.addView(hint, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
            leftMargin = ActivityUtils.dp(10f)
        })
        val login = TextView(context)
        login.text = "登录"
        login.gravity = Gravity.CENTER
        login.setTextColor(Color.WHITE)
        login.background = ResourceUtils.getDrawable(R.drawable.bg_login_button)
        login.setOnClickListener { openLogin() }
        row.addView(login, LinearLayout.LayoutParams(ActivityUtils.dp(64f), ActivityUtils.dp(30f)))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, ActivityUtils.dp(48f)))
    }

    fun setUpdateRefreshListener(listener: UpdateRefreshListener?) {
        updateRefreshListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val prefs = ActivityUtils.getPreferences(MagaSharedPreferences.LoginGuide)
        val shown = prefs.getInt("show_login_hint_cnt", 0)
        // Each qualifying attach counts as one showing: with shown = 2 the bar appears and the
        // stored count becomes 3, and from then on it stays hidden. Detaching and reattaching the
        // same view counts again.
        if (shown < 3 && AuthManager.isGuest && !dismissed) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs.edit().putInt("show_login_hint_cnt", shown + 1).apply()
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    private fun dismiss() {
        dismissed = true
        visibility = View.GONE
        // Called after hiding, so the listener sees the bar already gone.
        updateRefreshListener?.onHintDismissed()
    }

    private fun openLogin() {
        val intent = Intent(context, LoginMultiPlatformActivity::class.java)
        intent.putExtra("from", "login_guide")
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // Going to login counts as closing, so the bar stays hidden for the rest of the process.
        dismiss()
    }
}
